package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.news.GetNewsListResponse;

/**
 * Reply of a news page, parsed into GetNewsListResponse. Callers override onResponse(Object, int), so the
 * class extends the raw type.
 */
public abstract class GetNewsListCallback extends BaseCallback {
    @Override
    protected GetNewsListResponse getResponse() {
        return new GetNewsListResponse();
    }

    @Override
    protected GetNewsListResponse getResponse(String json) {
        return new Gson().fromJson(json, GetNewsListResponse.class);
    }
}
