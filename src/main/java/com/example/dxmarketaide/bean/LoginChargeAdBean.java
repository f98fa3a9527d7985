/*
 * Holds a server reply as an int code, a msg text and one nested DataBean with a url string and an
 * int type. Both levels are plain getter and setter holders with no logic or checks.
 */
package com.example.dxmarketaide.bean;

public class LoginChargeAdBean {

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

    /**
     * Nested payload. url stays null and type stays 0 until they are set.
     */
    public static class DataBean {

        private String url;
        private int type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
