package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetSingleCommentListResponse;

/**
 * Reply of a news item's comments, parsed into GetSingleCommentListResponse. Callers override
 * onResponse(Object, int), so the class extends the raw type.
 */
public abstract class GetSingleCommentListCallback extends BaseCallback {
    @Override
    protected GetSingleCommentListResponse getResponse() {
        return new GetSingleCommentListResponse();
    }

    @Override
    protected GetSingleCommentListResponse getResponse(String json) {
        return new Gson().fromJson(json, GetSingleCommentListResponse.class);
    }
}
