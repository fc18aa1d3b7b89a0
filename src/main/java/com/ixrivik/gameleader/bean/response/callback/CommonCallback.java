package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.CommonResponse;

/**
 * Generic replies parsed into CommonResponse. The no-arg form serves strong expiry.
 */
public abstract class CommonCallback extends BaseCallback {
    @Override
    protected CommonResponse getResponse() {
        return new CommonResponse();
    }

    @Override
    protected CommonResponse getResponse(String json) {
        return new Gson().fromJson(json, CommonResponse.class);
    }

    // Callers override either onResponse(Object, int) or the typed form; the first hands on to the second.
    @Override
    public void onResponse(Object response, int id) {
        onResponse((CommonResponse) response, id);
    }

    public void onResponse(CommonResponse response, int id) {
    }
}
