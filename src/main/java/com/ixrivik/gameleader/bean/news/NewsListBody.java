/*
 * Carries the body of a news-list reply: respCode and respDesc report the result, log is a free
 * string, and data holds the NewsListData with the totals and lists.
 */
package com.ixrivik.gameleader.bean.news;

import java.io.Serializable;

public class NewsListBody implements Serializable {

    /**
     * Null until set, so check it before reading the totals or lists.
     */
    private NewsListData data;
    private String log;
    private String respCode;
    private String respDesc;

    public NewsListData getData() {
        return data;
    }

    public String getLog() {
        return log;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setData(NewsListData data) {
        this.data = data;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }
}
