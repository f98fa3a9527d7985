/*
 * A plain getter/setter bean filled by a JSON library: code and msg sit at the top level, and data
 * nests the payment fields for both payment paths. The reply may be parsed by either fastjson or
 * Gson, which is why the one field whose key is a Java keyword carries both libraries'
 * annotations.
 */
package com.example.dxmarketaide.wxapi;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * 充值下单（/charge/prepay）的返回：msg 是订单号（之后查询充值结果用），data 是支付参数。
 * 微信支付用 appid、partnerid、prepayid、package、noncestr、timestamp、sign 组成 PayReq，
 * 支付宝用 aliRsp（下单后的订单串）。
 */
public class WXParam {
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
        private String aliRsp;
        private String appid;
        private String partnerid;
        private String prepayid;
        @JSONField(name = "package")
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        /**
         * Kept as a String because WXPayHelper copies it straight into PayReq.timeStamp, which is
         * a String.
         */
        private String timestamp;
        private String sign;

        public String getAliRsp() {
            return aliRsp;
        }

        public void setAliRsp(String aliRsp) {
            this.aliRsp = aliRsp;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        /**
         * The key is repeated on the getter and the setter so that fastjson maps "package" whether
         * it goes through the field or through the accessors.
         */
        @JSONField(name = "package")
        public String getPackageValue() {
            return packageValue;
        }

        @JSONField(name = "package")
        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
