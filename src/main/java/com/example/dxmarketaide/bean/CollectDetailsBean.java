/*
 * Nests one CollectBean summary and a list of DetailListBean entries under a DataBean, wrapped
 * with an int code and a String msg. Each layer is a plain holder; reaching a detail entry takes
 * getData, then getDetailList, then an index, and either of the first two can return null if its
 * setter never ran. Summary fields are all Strings, while a detail entry mixes int fields (type,
 * resourceId, callLong) with String ones.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class CollectDetailsBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called, so getData().getCollect() throws a NullPointerException on a
     * bean whose data was never set.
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

    public static class DataBean {

        private CollectBean collect;
        /**
         * Returned as the same list object, so sorting or filtering it through the getter changes
         * the bean's own contents.
         */
        private List<DetailListBean> detailList;

        public CollectBean getCollect() {
            return collect;
        }

        public void setCollect(CollectBean collect) {
            this.collect = collect;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        /**
         * Four String fields for a single record, with no checking of phone format or grade
         * values.
         */
        public static class CollectBean {

            private String name;
            private String phone;
            private String grade;
            private String alarmClock;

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
        }

        public static class DetailListBean {

            /**
             * int fields default to 0, so an entry built without setType reads as type 0 and
             * cannot be distinguished from one explicitly given 0.
             */
            private int type;
            private String time;
            private int resourceId;
            /**
             * Stored as a plain int with no unit conversion; whatever number is set is returned
             * unchanged.
             */
            private int callLong;
            private String content;
            private String annotate;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getResourceId() {
                return resourceId;
            }

            public void setResourceId(int resourceId) {
                this.resourceId = resourceId;
            }

            public int getCallLong() {
                return callLong;
            }

            public void setCallLong(int callLong) {
                this.callLong = callLong;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAnnotate() {
                return annotate;
            }

            public void setAnnotate(String annotate) {
                this.annotate = annotate;
            }
        }
    }
}
