/*
 * Wraps an int code and a String msg around a DataBean that gathers six separate sections: user
 * info, user config, permissions, system config, IP-call config and a call rank with its own list.
 * Each section is a plain nested holder, and no section reads or updates another, so a value
 * changed in one is not reflected anywhere else. Reaching a field takes two getters, such as
 * getData().getUserInfo().getToken(), and either can return null if its setter never ran. Many
 * switch- and count-like values are Strings while others are ints, so callers compare them
 * differently.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class LoginBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs; getData returns this object itself, so setters called through it
     * change this bean.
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
     * Holds one reference per section; each starts null and is set independently, so a DataBean
     * can carry, say, userInfo without userConfig.
     */
    public static class DataBean {

        /**
         * userInfo holds the token and the account fields; setUserInfo replaces the whole object
         * rather than merging field by field.
         */
        private UserInfoBean userInfo;
        /**
         * userConfig, permission, sysConfig and ipCallConfig are likewise single references, so
         * setting a new section object drops every value of the old one.
         */
        private UserConfigBean userConfig;
        private PermissionBean permission;
        private SysConfigBean sysConfig;
        private IpCallConfigBean ipCallConfig;
        /**
         * callRank pairs an int rank with a list of entries; the rank is not derived from the
         * list.
         */
        private CallRankBean callRank;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public UserConfigBean getUserConfig() {
            return userConfig;
        }

        public void setUserConfig(UserConfigBean userConfig) {
            this.userConfig = userConfig;
        }

        public PermissionBean getPermission() {
            return permission;
        }

        public void setPermission(PermissionBean permission) {
            this.permission = permission;
        }

        public SysConfigBean getSysConfig() {
            return sysConfig;
        }

        public void setSysConfig(SysConfigBean sysConfig) {
            this.sysConfig = sysConfig;
        }

        public IpCallConfigBean getIpCallConfig() {
            return ipCallConfig;
        }

        public void setIpCallConfig(IpCallConfigBean ipCallConfig) {
            this.ipCallConfig = ipCallConfig;
        }

        public CallRankBean getCallRank() {
            return callRank;
        }

        public void setCallRank(CallRankBean callRank) {
            this.callRank = callRank;
        }

        /**
         * Per-user record mixing types: id, isCustomer, callType and ocrNum are ints that read as
         * 0 when unset, while the rest, including isProxy and remainder, are Strings that read as
         * null.
         */
        public static class UserInfoBean {

            /**
             * id is an int, so it is limited to the int range and reads 0 when unset, which a
             * caller cannot tell apart from a real id of 0.
             */
            private int id;
            /**
             * The token is stored as given; this bean neither checks nor expires it.
             */
            private String token;
            private String nickName;
            private String state;
            private String type;
            /**
             * isProxy is a String but isCustomer is an int, so a check on the first compares text
             * while a check on the second compares numbers.
             */
            private String isProxy;
            private int isCustomer;
            private String customerTime;
            /**
             * mobile and email are stored as text with no format check.
             */
            private String mobile;
            /**
             * remainder and bonus are Strings; any arithmetic on them, such as deducting a cost,
             * needs parsing first and a null check, since unset values are null.
             */
            private String remainder;
            private String bonus;
            private String myTrade;
            /**
             * expireTime and customerTime are plain text; nothing in this class compares them with
             * the current time.
             */
            private String expireTime;
            private String headImgUrl;
            private String companyTeam;
            /**
             * companyTeam and teamRole are free-form Strings; no allowed values are enforced here.
             */
            private String teamRole;
            private String email;
            /**
             * emailCode is stored alongside email with no link between them; setting one leaves
             * the other untouched.
             */
            private String emailCode;
            private String areaCityCode;
            /**
             * callType is an int with no range check; the setter stores any value, and 0 is also
             * what an unset bean returns.
             */
            private int callType;
            /**
             * ocrNum is an int that accepts any value, negative included; nothing here decrements
             * it or checks it against costPerOcr in SysConfigBean.
             */
            private int ocrNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIsProxy() {
                return isProxy;
            }

            public void setIsProxy(String isProxy) {
                this.isProxy = isProxy;
            }

            public int getIsCustomer() {
                return isCustomer;
            }

            public void setIsCustomer(int isCustomer) {
                this.isCustomer = isCustomer;
            }

            public String getCustomerTime() {
                return customerTime;
            }

            public void setCustomerTime(String customerTime) {
                this.customerTime = customerTime;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getRemainder() {
                return remainder;
            }

            public void setRemainder(String remainder) {
                this.remainder = remainder;
            }

            public String getBonus() {
                return bonus;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public String getMyTrade() {
                return myTrade;
            }

            public void setMyTrade(String myTrade) {
                this.myTrade = myTrade;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public void setHeadImgUrl(String headImgUrl) {
                this.headImgUrl = headImgUrl;
            }

            public String getCompanyTeam() {
                return companyTeam;
            }

            public void setCompanyTeam(String companyTeam) {
                this.companyTeam = companyTeam;
            }

            public String getTeamRole() {
                return teamRole;
            }

            public void setTeamRole(String teamRole) {
                this.teamRole = teamRole;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getEmailCode() {
                return emailCode;
            }

            public void setEmailCode(String emailCode) {
                this.emailCode = emailCode;
            }

            public String getAreaCityCode() {
                return areaCityCode;
            }

            public void setAreaCityCode(String areaCityCode) {
                this.areaCityCode = areaCityCode;
            }

            public int getCallType() {
                return callType;
            }

            public void setCallType(int callType) {
                this.callType = callType;
            }

            public int getOcrNum() {
                return ocrNum;
            }

            public void setOcrNum(int ocrNum) {
                this.ocrNum = ocrNum;
            }
        }

        /**
         * Per-user settings: chargeSwitch is an int, while every other switch, time and template
         * field is a String, so a caller testing chargeSwitch compares numbers and one testing,
         * for example, dayRemindSwitch compares text.
         */
        public static class UserConfigBean {

            /**
             * Being an int, chargeSwitch reads 0 on a bean where it was never set.
             */
            private int chargeSwitch;
            /**
             * seriesCall and blankTime each have a cb-prefixed twin stored separately; setting one
             * of a pair does not touch the other.
             */
            private String seriesCall;
            private String cbSeriesCall;
            private String blankTime;
            private String cbBlankTime;
            private String autoCollectSwitch;
            /**
             * autoCollectTime is text with no parsing here, and it is kept independent of
             * autoCollectSwitch.
             */
            private String autoCollectTime;
            private String autoSendWechatSwitch;
            /**
             * The template is stored as given; no placeholders in it are checked or filled in by
             * this class.
             */
            private String autoSendMsgTemplate;
            private String cardSelect;
            private String dayRemindSwitch;
            private String hourRemindSwitch;
            /**
             * The three remind switches are independent Strings; nothing forces at most one of
             * them to be on.
             */
            private String monthRemindSwitch;

            public int getChargeSwitch() {
                return chargeSwitch;
            }

            public void setChargeSwitch(int chargeSwitch) {
                this.chargeSwitch = chargeSwitch;
            }

            public String getSeriesCall() {
                return seriesCall;
            }

            public void setSeriesCall(String seriesCall) {
                this.seriesCall = seriesCall;
            }

            public String getCbSeriesCall() {
                return cbSeriesCall;
            }

            public void setCbSeriesCall(String cbSeriesCall) {
                this.cbSeriesCall = cbSeriesCall;
            }

            public String getBlankTime() {
                return blankTime;
            }

            public void setBlankTime(String blankTime) {
                this.blankTime = blankTime;
            }

            public String getCbBlankTime() {
                return cbBlankTime;
            }

            public void setCbBlankTime(String cbBlankTime) {
                this.cbBlankTime = cbBlankTime;
            }

            public String getAutoCollectSwitch() {
                return autoCollectSwitch;
            }

            public void setAutoCollectSwitch(String autoCollectSwitch) {
                this.autoCollectSwitch = autoCollectSwitch;
            }

            public String getAutoCollectTime() {
                return autoCollectTime;
            }

            public void setAutoCollectTime(String autoCollectTime) {
                this.autoCollectTime = autoCollectTime;
            }

            public String getAutoSendWechatSwitch() {
                return autoSendWechatSwitch;
            }

            public void setAutoSendWechatSwitch(String autoSendWechatSwitch) {
                this.autoSendWechatSwitch = autoSendWechatSwitch;
            }

            public String getAutoSendMsgTemplate() {
                return autoSendMsgTemplate;
            }

            public void setAutoSendMsgTemplate(String autoSendMsgTemplate) {
                this.autoSendMsgTemplate = autoSendMsgTemplate;
            }

            public String getCardSelect() {
                return cardSelect;
            }

            public void setCardSelect(String cardSelect) {
                this.cardSelect = cardSelect;
            }

            public String getDayRemindSwitch() {
                return dayRemindSwitch;
            }

            public void setDayRemindSwitch(String dayRemindSwitch) {
                this.dayRemindSwitch = dayRemindSwitch;
            }

            public String getHourRemindSwitch() {
                return hourRemindSwitch;
            }

            public void setHourRemindSwitch(String hourRemindSwitch) {
                this.hourRemindSwitch = hourRemindSwitch;
            }

            public String getMonthRemindSwitch() {
                return monthRemindSwitch;
            }

            public void setMonthRemindSwitch(String monthRemindSwitch) {
                this.monthRemindSwitch = monthRemindSwitch;
            }
        }

        /**
         * Permission flags of mixed type: deleteCollect and showCalled are ints (0 when unset)
         * while showMaskPhone and seaImport are Strings (null when unset).
         */
        public static class PermissionBean {

            private int deleteCollect;
            private int showCalled;
            private String showMaskPhone;
            private String seaImport;

            public int getDeleteCollect() {
                return deleteCollect;
            }

            public void setDeleteCollect(int deleteCollect) {
                this.deleteCollect = deleteCollect;
            }

            public int getShowCalled() {
                return showCalled;
            }

            public void setShowCalled(int showCalled) {
                this.showCalled = showCalled;
            }

            public String getShowMaskPhone() {
                return showMaskPhone;
            }

            public void setShowMaskPhone(String showMaskPhone) {
                this.showMaskPhone = showMaskPhone;
            }

            public String getSeaImport() {
                return seaImport;
            }

            public void setSeaImport(String seaImport) {
                this.seaImport = seaImport;
            }
        }

        /**
         * System values: deleteLogForce is an int, while costPerOcr and goldenPerInvite are
         * Strings that must be parsed before use in arithmetic.
         */
        public static class SysConfigBean {

            /**
             * deleteLogForce reads 0 when unset, like every other int field in these nested beans.
             */
            private int deleteLogForce;
            /**
             * costPerOcr is not combined with UserInfoBean's ocrNum or remainder anywhere in these
             * beans; they do no charge calculation.
             */
            private String costPerOcr;
            private String goldenPerInvite;

            public int getDeleteLogForce() {
                return deleteLogForce;
            }

            public void setDeleteLogForce(int deleteLogForce) {
                this.deleteLogForce = deleteLogForce;
            }

            public String getCostPerOcr() {
                return costPerOcr;
            }

            public void setCostPerOcr(String costPerOcr) {
                this.costPerOcr = costPerOcr;
            }

            public String getGoldenPerInvite() {
                return goldenPerInvite;
            }

            public void setGoldenPerInvite(String goldenPerInvite) {
                this.goldenPerInvite = goldenPerInvite;
            }
        }

        /**
         * Fourteen Strings: looped and fixed, then three groups of four, namely fixedNumber,
         * cardOneNum and cardTwoNum, each followed by One, Two and Three variants.
         */
        public static class IpCallConfigBean {

            /**
             * looped and fixed are Strings, not booleans, so each test on them compares text.
             */
            private String looped;
            private String fixed;
            /**
             * The four fixedNumber fields are independent; setting fixedNumber does not fill or
             * clear the One, Two or Three variants.
             */
            private String fixedNumber;
            private String fixedNumberOne;
            private String fixedNumberTwo;
            private String fixedNumberThree;
            /**
             * cardOneNum and its three variants form a group mirrored by the cardTwoNum group
             * below; each field is set and read on its own, with no index-based access.
             */
            private String cardOneNum;
            private String cardOneNumOne;
            private String cardOneNumTwo;
            private String cardOneNumThree;
            /**
             * Same layout as the cardOne group; a caller choosing a group by some card index has
             * to map that index to these named getters itself.
             */
            private String cardTwoNum;
            private String cardTwoNumOne;
            private String cardTwoNumTwo;
            private String cardTwoNumThree;

            public String getLooped() {
                return looped;
            }

            public void setLooped(String looped) {
                this.looped = looped;
            }

            public String getFixed() {
                return fixed;
            }

            public void setFixed(String fixed) {
                this.fixed = fixed;
            }

            public String getFixedNumber() {
                return fixedNumber;
            }

            public void setFixedNumber(String fixedNumber) {
                this.fixedNumber = fixedNumber;
            }

            public String getFixedNumberOne() {
                return fixedNumberOne;
            }

            public void setFixedNumberOne(String fixedNumberOne) {
                this.fixedNumberOne = fixedNumberOne;
            }

            public String getFixedNumberTwo() {
                return fixedNumberTwo;
            }

            public void setFixedNumberTwo(String fixedNumberTwo) {
                this.fixedNumberTwo = fixedNumberTwo;
            }

            public String getFixedNumberThree() {
                return fixedNumberThree;
            }

            public void setFixedNumberThree(String fixedNumberThree) {
                this.fixedNumberThree = fixedNumberThree;
            }

            public String getCardOneNum() {
                return cardOneNum;
            }

            public void setCardOneNum(String cardOneNum) {
                this.cardOneNum = cardOneNum;
            }

            public String getCardOneNumOne() {
                return cardOneNumOne;
            }

            public void setCardOneNumOne(String cardOneNumOne) {
                this.cardOneNumOne = cardOneNumOne;
            }

            public String getCardOneNumTwo() {
                return cardOneNumTwo;
            }

            public void setCardOneNumTwo(String cardOneNumTwo) {
                this.cardOneNumTwo = cardOneNumTwo;
            }

            public String getCardOneNumThree() {
                return cardOneNumThree;
            }

            public void setCardOneNumThree(String cardOneNumThree) {
                this.cardOneNumThree = cardOneNumThree;
            }

            public String getCardTwoNum() {
                return cardTwoNum;
            }

            public void setCardTwoNum(String cardTwoNum) {
                this.cardTwoNum = cardTwoNum;
            }

            public String getCardTwoNumOne() {
                return cardTwoNumOne;
            }

            public void setCardTwoNumOne(String cardTwoNumOne) {
                this.cardTwoNumOne = cardTwoNumOne;
            }

            public String getCardTwoNumTwo() {
                return cardTwoNumTwo;
            }

            public void setCardTwoNumTwo(String cardTwoNumTwo) {
                this.cardTwoNumTwo = cardTwoNumTwo;
            }

            public String getCardTwoNumThree() {
                return cardTwoNumThree;
            }

            public void setCardTwoNumThree(String cardTwoNumThree) {
                this.cardTwoNumThree = cardTwoNumThree;
            }
        }

        /**
         * Pairs an int rank with a list of ListBean rows; rank defaults to 0 when unset, and
         * nothing here checks that it fits within the list's size.
         */
        public static class CallRankBean {

            private int rank;
            /**
             * Null until setList runs; getList returns this list itself, so sorting it through the
             * getter reorders the bean's own rows.
             */
            private List<ListBean> list;

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One ranking row of four Strings; callnum and collect are text, so ordering rows by
             * them as numbers needs parsing, because string order puts "10" before "9".
             */
            public static class ListBean {

                /**
                 * The underscore names carry through to the accessors, so callers use getNick_name
                 * and getHead_img_url rather than camel-case names.
                 */
                private String nick_name;
                private String head_img_url;
                /**
                 * A null callnum or collect has to be handled before parsing, since unset fields
                 * are null.
                 */
                private String callnum;
                private String collect;

                public String getNick_name() {
                    return nick_name;
                }

                public void setNick_name(String nick_name) {
                    this.nick_name = nick_name;
                }

                public String getHead_img_url() {
                    return head_img_url;
                }

                public void setHead_img_url(String head_img_url) {
                    this.head_img_url = head_img_url;
                }

                public String getCallnum() {
                    return callnum;
                }

                public void setCallnum(String callnum) {
                    this.callnum = callnum;
                }

                public String getCollect() {
                    return collect;
                }

                public void setCollect(String collect) {
                    this.collect = collect;
                }
            }
        }
    }
}
