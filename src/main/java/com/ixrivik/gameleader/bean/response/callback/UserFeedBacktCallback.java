package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.UserFeedBackResponse;

/**
 * Reply of the feedback, parsed into UserFeedBackResponse. Callers override onResponse(Object, int), so the
 * class extends the raw type.
 */
public abstract class UserFeedBacktCallback extends BaseCallback {
    @Override
    protected UserFeedBackResponse getResponse() {
        return new UserFeedBackResponse();
    }

    @Override
    protected UserFeedBackResponse getResponse(String json) {
        return new Gson().fromJson(json, UserFeedBackResponse.class);
    }
}
