/*
 * Holds a server reply of int code, msg text and one nested DataBean of six strings: month,
 * sensitive, check, back, trade and time.
 */
package com.example.dxmarketaide.bean;

public class TradeListBean {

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
     * All six payload values are Strings, so any arithmetic or comparison on them needs parsing by
     * the caller first. Each reads null until set, and there is no constructor beyond the default
     * one.
     */
    public static class DataBean {

        /**
         * No field is derived from another. Each setter stores its value alone, with no checks on
         * format or range.
         */
        private String month;
        private String sensitive;
        private String check;
        private String back;
        private String trade;
        private String time;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getSensitive() {
            return sensitive;
        }

        public void setSensitive(String sensitive) {
            this.sensitive = sensitive;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public String getBack() {
            return back;
        }

        public void setBack(String back) {
            this.back = back;
        }

        public String getTrade() {
            return trade;
        }

        public void setTrade(String trade) {
            this.trade = trade;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
