/*
 * Groups a String time label and three int totals with a list of records whose nested type adds
 * nothing to ChargeConsumeBean.DataBean, so each record carries exactly what that parent defines;
 * the totals are stored on their own and never computed from the list.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class ChargeConsumeDataBean {

    private String time;
    private int income;
    private int expenditure;
    private int recharge;
    /**
     * Typed with the nested subclass, so the list cannot hold plain ChargeConsumeBean.DataBean
     * instances; it stays null until setData runs.
     */
    private List<DataBean> data;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(int expenditure) {
        this.expenditure = expenditure;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    //一条收支记录，字段同 ChargeConsumeBean.DataBean
    public static class DataBean extends ChargeConsumeBean.DataBean {
    }
}
