/*
 * Pairs a date and a duration as Strings, set either through the two-argument constructor or
 * through setters after the no-argument one; both fields stay null until assigned.
 */
package com.example.dxmarketaide.bean;

public class ContentResolverBean {

    private String date;
    private String duration;

    public ContentResolverBean() {
    }

    public ContentResolverBean(String date, String duration) {
        this.date = date;
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
