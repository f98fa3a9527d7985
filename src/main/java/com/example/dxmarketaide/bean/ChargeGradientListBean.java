/*
 * Wraps an int code, a String msg and a list of DataBean entries, each entry carrying eight String
 * fields. Nothing is parsed or checked: money, goldenBean, endTime and isDefault stay text, so any
 * caller that compares or sums them must convert them first.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class ChargeGradientListBean {

    /**
     * Zero until set, so a bean whose code was never set cannot be told apart from one explicitly
     * given 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs; getData hands back this same list, so changes a caller makes to it
     * show up in the bean.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String money;
        private String goldenBean;
        private String remark;
        private String endTime;
        private String type;
        /**
         * Held as a String rather than a boolean, so a caller must compare it against whatever
         * text marks the default entry.
         */
        private String isDefault;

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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGoldenBean() {
            return goldenBean;
        }

        public void setGoldenBean(String goldenBean) {
            this.goldenBean = goldenBean;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
