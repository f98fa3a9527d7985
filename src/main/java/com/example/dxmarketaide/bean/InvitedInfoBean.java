/*
 * Wraps an int code and a String msg around a DataBean that pairs two summary Strings with a list
 * of InviteDetailBean entries. The summary counts are stored separately from the list, and nothing
 * here keeps inviteGoldenNum or invitePersonNum in step with the list's size or bonuses. Every
 * entry field is a String.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class InvitedInfoBean {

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
         * Both counts are Strings, so showing them needs no conversion but adding to them needs
         * parsing first.
         */
        private String inviteGoldenNum;
        private String invitePersonNum;
        /**
         * Null until setInviteDetail runs; the getter returns this list itself, so edits through
         * it change the bean.
         */
        private List<InviteDetailBean> inviteDetail;

        public String getInviteGoldenNum() {
            return inviteGoldenNum;
        }

        public void setInviteGoldenNum(String inviteGoldenNum) {
            this.inviteGoldenNum = inviteGoldenNum;
        }

        public String getInvitePersonNum() {
            return invitePersonNum;
        }

        public void setInvitePersonNum(String invitePersonNum) {
            this.invitePersonNum = invitePersonNum;
        }

        public List<InviteDetailBean> getInviteDetail() {
            return inviteDetail;
        }

        public void setInviteDetail(List<InviteDetailBean> inviteDetail) {
            this.inviteDetail = inviteDetail;
        }

        public static class InviteDetailBean {

            private String id;
            private String inviteTime;
            private String beInvitedName;
            /**
             * bonus is text; totalling bonuses across entries means parsing each one, and a null
             * bonus must be handled.
             */
            private String bonus;
            /**
             * Free-form String with no allowed-value check.
             */
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getInviteTime() {
                return inviteTime;
            }

            public void setInviteTime(String inviteTime) {
                this.inviteTime = inviteTime;
            }

            public String getBeInvitedName() {
                return beInvitedName;
            }

            public void setBeInvitedName(String beInvitedName) {
                this.beInvitedName = beInvitedName;
            }

            public String getBonus() {
                return bonus;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
