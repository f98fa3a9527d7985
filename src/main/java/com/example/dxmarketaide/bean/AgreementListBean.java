/*
 * Holds a parsed response whose data object carries eight text fields, each filled from the JSON
 * key with the same name, such as the tariff description, incentive policy, user agreement and
 * agent rule.
 */
package com.example.dxmarketaide.bean;

public class AgreementListBean {

    private int code;
    private String msg;
    private DataBean data;

    /**
     * code is an int, so a missing key parses as 0, the value that callers in HomeActivity treat
     * as success.
     */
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
         * Each string stays null when its key is absent from the response, so callers must check
         * before display.
         */
        private String tariffDescription;
        private String incentivePolicy;
        private String userAgreement;
        private String policy;
        private String problem;
        private String agentRule;
        /**
         * gerenxinxi and disanfangxinxi are matched to JSON keys by these exact names, so renaming
         * either field stops that key from being read.
         */
        private String gerenxinxi;
        private String disanfangxinxi;

        public String getTariffDescription() {
            return tariffDescription;
        }

        public void setTariffDescription(String tariffDescription) {
            this.tariffDescription = tariffDescription;
        }

        public String getIncentivePolicy() {
            return incentivePolicy;
        }

        public void setIncentivePolicy(String incentivePolicy) {
            this.incentivePolicy = incentivePolicy;
        }

        public String getUserAgreement() {
            return userAgreement;
        }

        public void setUserAgreement(String userAgreement) {
            this.userAgreement = userAgreement;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getAgentRule() {
            return agentRule;
        }

        public void setAgentRule(String agentRule) {
            this.agentRule = agentRule;
        }

        public String getGerenxinxi() {
            return gerenxinxi;
        }

        public void setGerenxinxi(String gerenxinxi) {
            this.gerenxinxi = gerenxinxi;
        }

        public String getDisanfangxinxi() {
            return disanfangxinxi;
        }

        public void setDisanfangxinxi(String disanfangxinxi) {
            this.disanfangxinxi = disanfangxinxi;
        }
    }
}
