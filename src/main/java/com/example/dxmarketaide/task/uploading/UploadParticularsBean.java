/*
 * Holds a title, a name and an optional type as plain strings; the constructors set two or all
 * three of them, and any field left out stays null until its setter is called.
 */
package com.example.dxmarketaide.task.uploading;

public class UploadParticularsBean {

    private String title;
    private String name;
    private String type;

    public UploadParticularsBean() {
    }

    public UploadParticularsBean(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public UploadParticularsBean(String title, String name, String type) {
        this.title = title;
        this.name = name;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
