/*
 * Pairs the nested NewsListBean with two int counters, one for categories and one for news items.
 */
package com.ixrivik.gameleader.bean.news;

import java.io.Serializable;

public class NewsListData implements Serializable {

    /**
     * Both counters are ints that default to 0 and are stored apart from the lists, so nothing
     * here keeps them equal to the list sizes.
     */
    private int categoryTotal;
    private int newsListTotal;
    private NewsListBean totalList;

    public int getCategoryTotal() {
        return categoryTotal;
    }

    public int getNewsListTotal() {
        return newsListTotal;
    }

    public NewsListBean getTotalList() {
        return totalList;
    }

    public void setCategoryTotal(int categoryTotal) {
        this.categoryTotal = categoryTotal;
    }

    public void setNewsListTotal(int newsListTotal) {
        this.newsListTotal = newsListTotal;
    }

    public void setTotalList(NewsListBean totalList) {
        this.totalList = totalList;
    }
}
