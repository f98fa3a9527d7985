/*
 * Wraps an int code and a String msg around a DataBean that holds a list of ListBean task rows.
 * Each row mixes String id, name and createTime with three int counters, so missing counters read
 * as 0 rather than null. Nothing is derived between the fields; companyNum and mobileNum are
 * stored independently.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class CustomerImportTaskBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setList runs; getList returns this list itself, not a copy.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String name;
            /**
             * createTime is text, so comparing tasks by time needs parsing first unless every
             * value shares one format.
             */
            private String createTime;
            /**
             * companyNum and mobileNum are separate ints with no relation enforced, and being ints
             * each is capped at 2147483647.
             */
            private int companyNum;
            private int mobileNum;
            /**
             * An int flag with no range check, so any int value, negative included, is accepted by
             * the setter.
             */
            private int importFlag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getCompanyNum() {
                return companyNum;
            }

            public void setCompanyNum(int companyNum) {
                this.companyNum = companyNum;
            }

            public int getMobileNum() {
                return mobileNum;
            }

            public void setMobileNum(int mobileNum) {
                this.mobileNum = mobileNum;
            }

            public int getImportFlag() {
                return importFlag;
            }

            public void setImportFlag(int importFlag) {
                this.importFlag = importFlag;
            }
        }
    }
}
