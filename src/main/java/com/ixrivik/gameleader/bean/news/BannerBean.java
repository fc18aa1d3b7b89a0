/*
 * Holds one banner entry as three strings: a description, a link and a picture address; each
 * getter returns exactly what its setter last stored, or null before any set.
 */
package com.ixrivik.gameleader.bean.news;

import java.io.Serializable;

public class BannerBean implements Serializable {

    private String bannerDesc;
    private String linkUrl;
    private String picUrl;

    public String getBannerDesc() {
        return bannerDesc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setBannerDesc(String bannerDesc) {
        this.bannerDesc = bannerDesc;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
