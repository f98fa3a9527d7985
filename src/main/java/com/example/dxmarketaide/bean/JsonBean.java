/*
 * Models a three-level tree: each JsonBean carries a title, a code and a list of CityBean, and
 * each CityBean does the same with a list of AreaBean leaves. getPickerViewText and getPickerArea
 * give the same values as getTitle and getCode under a second pair of names. Walking to a leaf
 * takes getCity().get(i).getArea().get(j), and any list left unset is null rather than empty.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class JsonBean {

    private String title;
    private String code;
    private List<CityBean> city;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 选择器显示的省份名称
     */
    public String getPickerViewText() {
        // Same reference as getTitle, so it is null whenever the title was never set.
        return this.title;
    }

    /**
     * 省份的地区编码
     */
    public String getPickerArea() {
        // Returns the code field untouched; codes are Strings, so leading zeros are kept.
        return this.code;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public static class CityBean {

        private String title;
        private String code;
        private List<AreaBean> area;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        public static class AreaBean {

            private String title;
            private String code;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
