/*
 * Holds the data part of a news list response: a category count, the total number of news items,
 * and a NewsListBean whose banner and news lists the list screen reads; the total drives the empty
 * state and the load-more decision.
 */
package com.ixrivik.gameleader.bean.response.news;

import java.io.Serializable;

/**
 * 功能：分类列表的data
 */
public class NewsListData implements Serializable {

    // 类别数量
    private int categoryTotal;

    // 新闻列表
    private NewsListBean totalList;

    // 新闻列表总数量
    private int newsListTotal;

    public int getCategoryTotal() {
        return categoryTotal;
    }

    public void setCategoryTotal(int categoryTotal) {
        this.categoryTotal = categoryTotal;
    }

    public NewsListBean getTotalList() {
        return totalList;
    }

    public void setTotalList(NewsListBean totalList) {
        this.totalList = totalList;
    }

    public int getNewsListTotal() {
        return newsListTotal;
    }

    public void setNewsListTotal(int newsListTotal) {
        this.newsListTotal = newsListTotal;
    }
}
