/*
 * Describes one news item with its title, summary, picture, link, id, label and deploy time, all
 * plain strings except the label colour. No setter checks or converts its input.
 */
package com.ixrivik.gameleader.bean.news;

import java.io.Serializable;

public class NewsBean implements Serializable {

    /**
     * Kept as the string it was given; any date parsing or ordering is left to the caller.
     */
    private String deployTime;
    /**
     * An int rather than a string, so it reads as 0 when never set, and callers cannot tell a
     * missing colour from a stored 0.
     */
    private int labelColor;
    private String labelName;
    private String linkUrl;
    private String newsDesc;
    private String newsId;
    private String picUrl;
    private String title;

    public String getDeployTime() {
        return deployTime;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDeployTime(String deployTime) {
        this.deployTime = deployTime;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
