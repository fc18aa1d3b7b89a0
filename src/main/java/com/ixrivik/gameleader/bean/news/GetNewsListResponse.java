/*
 * Wraps a news-list reply: the body is a NewsListBody with the result codes and payload, the
 * header is a Header, and the session-expiry fields come from BaseResponse.
 */
package com.ixrivik.gameleader.bean.news;

import com.ixrivik.gameleader.bean.base.Header;
import com.ixrivik.gameleader.bean.response.BaseResponse;

import java.io.Serializable;

public class GetNewsListResponse extends BaseResponse implements Serializable {

    private NewsListBody body;
    private Header header;

    public NewsListBody getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(NewsListBody body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
