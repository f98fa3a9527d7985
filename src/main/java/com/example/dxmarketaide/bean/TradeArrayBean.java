/*
 * Carries one list entry with a title, a progress value and a maximum progress, all as strings,
 * plus optional content and residue. The three-argument constructor leaves content and residue
 * null, while the five-argument one sets every field; setters allow later changes.
 */
package com.example.dxmarketaide.bean;

public class TradeArrayBean {

    private String title;
    /**
     * progress and progressMax are strings, so any numeric use must parse both and handle a null
     * or zero maximum before dividing.
     */
    private String progress;
    private String progressMax;
    private String content;
    private String residue;

    public TradeArrayBean(String title, String progress, String progressMax) {
        this.title = title;
        this.progress = progress;
        this.progressMax = progressMax;
    }

    public TradeArrayBean(String title, String progress, String progressMax, String content, String residue) {
        this.title = title;
        this.progress = progress;
        this.progressMax = progressMax;
        this.content = content;
        this.residue = residue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(String progressMax) {
        this.progressMax = progressMax;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }
}
