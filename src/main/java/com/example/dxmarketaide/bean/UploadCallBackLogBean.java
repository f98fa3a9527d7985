/*
 * Holds a server reply of int code, msg text and a nested DataBean carrying an int callLong and a
 * time string.
 */
package com.example.dxmarketaide.bean;

public class UploadCallBackLogBean {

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
         * callLong is an int, so it reads 0 when the payload leaves it out. time stays a String
         * and is not parsed here.
         */
        private int callLong;
        private String time;

        public int getCallLong() {
            return callLong;
        }

        public void setCallLong(int callLong) {
            this.callLong = callLong;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
