package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetMyCommentsResponse;

/**
 * Reply of the user's comments, parsed into GetMyCommentsResponse. Callers override onResponse(Object,
 * int), so the class extends the raw type.
 */
public abstract class GetMyCommentsCallback extends BaseCallback {
    @Override
    protected GetMyCommentsResponse getResponse() {
        return new GetMyCommentsResponse();
    }

    @Override
    protected GetMyCommentsResponse getResponse(String json) {
        return new Gson().fromJson(json, GetMyCommentsResponse.class);
    }
}
