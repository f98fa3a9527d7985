/*
 * Holds a ranking list in which each entry has a numeric id plus a nickname, a head image URL and
 * a bonus, the last three as strings.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class BonusRankListBean {

    private int code;
    private String msg;
    /**
     * Null when the response has no data key; the order of entries is the order the server sends.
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

        /**
         * An int, unlike the string ids in the other beans, so a missing id reads as 0.
         */
        private int id;
        private String nickName;
        private String headImageUrl;
        /**
         * The bonus is a string, so ranking by value would need conversion by the caller.
         */
        private String bonus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }
    }
}
