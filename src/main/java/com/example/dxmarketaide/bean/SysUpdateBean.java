/*
 * Holds a server reply of int code, msg text and a nested DataBean with three strings:
 * forceUpdate, downloadUrl and updateContent.
 */
package com.example.dxmarketaide.bean;

public class SysUpdateBean {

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
     * All three payload fields default to null. Nothing here parses or checks them.
     */
    public static class DataBean {

        /**
         * forceUpdate is kept as a String, not a boolean, so callers must compare it as text.
         */
        private String forceUpdate;
        private String downloadUrl;
        private String updateContent;

        public String getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }
    }
}
