/*
 * Holds a server reply with an int code, a msg text and a nested DataBean of four strings: type,
 * appCode, secretId and secretKey. Setters store values as given with no checks, and getters
 * return them unchanged. Any unset field reads as null, or 0 for code.
 */
package com.example.dxmarketaide.bean;

public class OCRAccountBean {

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
     * type here is a String, unlike the int type fields in some sibling beans, so callers must
     * treat it as text.
     */
    public static class DataBean {

        private String type;
        private String appCode;
        private String secretId;
        private String secretKey;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAppCode() {
            return appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public String getSecretId() {
            return secretId;
        }

        public void setSecretId(String secretId) {
            this.secretId = secretId;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }
    }
}
