/*
 * Holds a server reply with three levels. The envelope has code, msg and data; data is a DataBean
 * wrapping one seaList; each SeaListBean item gives an int id, a name, an int sumNum and an int
 * quota.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class TaskSeaListBean {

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

    /**
     * Extra wrapping layer: the list sits inside data rather than being data itself. Callers go
     * through getData().getSeaList() and must check both steps for null.
     */
    public static class DataBean {

        private List<SeaListBean> seaList;

        public List<SeaListBean> getSeaList() {
            return seaList;
        }

        public void setSeaList(List<SeaListBean> seaList) {
            this.seaList = seaList;
        }

        /**
         * The three int fields read 0 when unset, which cannot be told apart from a real zero.
         */
        public static class SeaListBean {

            private int id;
            private String name;
            private int sumNum;
            private int quota;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSumNum() {
                return sumNum;
            }

            public void setSumNum(int sumNum) {
                this.sumNum = sumNum;
            }

            public int getQuota() {
                return quota;
            }

            public void setQuota(int quota) {
                this.quota = quota;
            }
        }
    }
}
