package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetMyPraiseResponse;

/**
 * Reply of the user's praised comments, parsed into GetMyPraiseResponse. Callers override
 * onResponse(Object, int), so the class extends the raw type.
 */
public abstract class GetMyPraiseCallback extends BaseCallback {
    @Override
    protected GetMyPraiseResponse getResponse() {
        return new GetMyPraiseResponse();
    }

    @Override
    protected GetMyPraiseResponse getResponse(String json) {
        return new Gson().fromJson(json, GetMyPraiseResponse.class);
    }
}
