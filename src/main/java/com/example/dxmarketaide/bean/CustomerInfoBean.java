/*
 * Wraps an int code and a String msg around a DataBean of four Strings: appid, url, name and
 * subName.
 */
package com.example.dxmarketaide.bean;

public class CustomerInfoBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called, so callers reading getData().getUrl() must check getData()
     * first.
     */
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
     * Every field here is text with no format check; url is not parsed and appid is not validated,
     * and each reads as null until set.
     */
    public static class DataBean {

        private String appid;
        private String url;
        private String name;
        private String subName;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }
    }
}
