/*
 * Groups the three lists of a news page: banners, categories and news items. Each getter returns
 * the stored list reference itself, so a caller that changes it changes this bean, and an unset
 * list is null, not empty.
 */
package com.ixrivik.gameleader.bean.news;

import java.io.Serializable;
import java.util.List;

public class NewsListBean implements Serializable {

    private List<BannerBean> banner;
    private List<CategoryBean> category;
    private List<NewsBean> newsList;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<NewsBean> getNewsList() {
        return newsList;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setNewsList(List<NewsBean> newsList) {
        this.newsList = newsList;
    }
}
