/*
 * Holds a parsed response whose data is a list of bonus entries, each with a name, a bonus amount
 * and a creation time as strings.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class BonusDetailBean {

    private int code;
    private String msg;
    /**
     * Null when the response has no data key.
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

        private String name;
        /**
         * The amount is a string, so sums or comparisons need conversion by the caller.
         */
        private String bonus;
        private String createTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
