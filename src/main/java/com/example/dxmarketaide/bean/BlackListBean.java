/*
 * Holds a parsed response whose data is a list of entries. Each entry has an id, a phone number, a
 * remark and a creation time, all kept as strings.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class BlackListBean {

    private int code;
    private String msg;
    /**
     * Null rather than empty when the response has no data key, so callers must check it before
     * iterating.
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
        /**
         * Kept as text, so any leading zeros or a plus sign in the number are preserved.
         */
        private String phone;
        private String remark;
        /**
         * The server's time text is kept as it is; no date parsing happens here.
         */
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
