/*
 * Plain record of an int id, a type string and a phone string. It is built either empty and filled
 * through setters, or all at once through the three-argument constructor.
 */
package com.example.dxmarketaide.bean;

public class OptimizeDetailsBean {

    private int id;
    private String type;
    private String phone;

    public OptimizeDetailsBean() {
    }

    public OptimizeDetailsBean(int id, String type, String phone) {
        this.id = id;
        this.type = type;
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
