/*
 * Holds four display strings (title, content, number and button) with no response envelope. It can
 * be built empty and filled by setters, or in one step by the constructor.
 */
package com.example.dxmarketaide.bean;

public class RecommendBean {

    private String title;
    private String content;
    private String number;
    private String button;

    public RecommendBean() {
    }

    /**
     * Argument order is title, content, number, button. Swapping two strings still compiles, so
     * callers must keep this order.
     */
    public RecommendBean(String title, String content, String number, String button) {
        this.title = title;
        this.content = content;
        this.number = number;
        this.button = button;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
