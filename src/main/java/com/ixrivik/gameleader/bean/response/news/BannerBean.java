/*
 * Carries one banner slide from the news list response: the picture to show, its description and
 * the link it points to, each held as a plain string with a getter and setter.
 */
package com.ixrivik.gameleader.bean.response.news;

import java.io.Serializable;

/**
 * 功能：轮播图
 */
public class BannerBean implements Serializable {

    // 轮播图URL
    private String linkUrl;

    // 轮播图描述
    private String bannerDesc;

    // 轮播图图片
    private String picUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public void setBannerDesc(String bannerDesc) {
        this.bannerDesc = bannerDesc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
