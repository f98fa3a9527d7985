/*
 * Plain pair of a title and a content string, with no envelope. It is filled either by setters
 * after the empty constructor, or at once by the two-argument one, title first.
 */
package com.example.dxmarketaide.bean;

public class TaskDataReductionBean {

    private String title;
    private String content;

    public TaskDataReductionBean() {
    }

    public TaskDataReductionBean(String title, String content) {
        this.title = title;
        this.content = content;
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
}
