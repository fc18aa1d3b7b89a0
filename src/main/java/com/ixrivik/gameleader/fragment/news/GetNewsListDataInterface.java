/*
 * Contract for supplying NewsFragment with its initial NewsListData.
 */
package com.ixrivik.gameleader.fragment.news;

import com.ixrivik.gameleader.bean.news.NewsListData;

public interface GetNewsListDataInterface {
    NewsListData getNewsListData();
}
