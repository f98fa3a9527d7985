/*
 * Carries an int code, a String msg and a list of DataBean rows, each row holding eleven String
 * fields. Every value, including the times and lastCallLong, stays text exactly as set, so
 * ordering or arithmetic needs a conversion by the caller, and any field left unset reads as null.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class CollectListBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs; the getter returns this list itself, so callers that add or remove
     * rows change the bean.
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

    /**
     * One row; it has no equals or hashCode, so two rows with the same id are still different
     * objects in a set or as map keys.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String phone;
        /**
         * status, grade, alarmClock and flash are free-form Strings with no allowed-value checks,
         * so a setter accepts any text, including null.
         */
        private String status;
        private String grade;
        private String alarmClock;
        private String flash;
        /**
         * updateTime and lastCallTime are kept as text, so sorting rows by them as strings is only
         * chronological when every value uses one fixed-width format.
         */
        private String updateTime;
        private String lastCallTime;
        private String lastCallLong;
        private String lastRemark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getAlarmClock() {
            return alarmClock;
        }

        public void setAlarmClock(String alarmClock) {
            this.alarmClock = alarmClock;
        }

        public String getFlash() {
            return flash;
        }

        public void setFlash(String flash) {
            this.flash = flash;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getLastCallTime() {
            return lastCallTime;
        }

        public void setLastCallTime(String lastCallTime) {
            this.lastCallTime = lastCallTime;
        }

        public String getLastCallLong() {
            return lastCallLong;
        }

        public void setLastCallLong(String lastCallLong) {
            this.lastCallLong = lastCallLong;
        }

        public String getLastRemark() {
            return lastRemark;
        }

        public void setLastRemark(String lastRemark) {
            this.lastRemark = lastRemark;
        }
    }
}
