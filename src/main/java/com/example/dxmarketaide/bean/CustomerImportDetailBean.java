/*
 * Wraps an int code and a String msg around a DataBean whose only content is a list of ListBean
 * rows, each a phone, userName and company String. Reaching a row takes
 * getData().getList().get(i), and either of the first two steps yields null if its setter was
 * never called.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class CustomerImportDetailBean {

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
         * The getter returns this same list, so a caller editing it edits the bean; an empty list
         * and a null one are different states here.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String phone;
            private String userName;
            private String company;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }
        }
    }
}
