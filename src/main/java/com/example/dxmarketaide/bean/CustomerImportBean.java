/*
 * Wraps an int code and a String msg around a DataBean holding one url String and an int
 * currentCount.
 */
package com.example.dxmarketaide.bean;

public class CustomerImportBean {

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
         * Kept as an unchecked String; no URL parsing happens here.
         */
        private String url;
        /**
         * Zero both when never set and when explicitly set to 0; the bean keeps no separate flag
         * to tell these apart.
         */
        private int currentCount;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getCurrentCount() {
            return currentCount;
        }

        public void setCurrentCount(int currentCount) {
            this.currentCount = currentCount;
        }
    }
}
