package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetRListByCategoryResponse;

/**
 * Reply of a category's room list, parsed into GetRListByCategoryResponse. Callers override either
 * onResponse(Object, int) or the typed onResponse; the first hands on to the second.
 */
public abstract class GetRListByCategoryCallback extends BaseCallback {
    @Override
    protected GetRListByCategoryResponse getResponse() {
        return new GetRListByCategoryResponse();
    }

    @Override
    protected GetRListByCategoryResponse getResponse(String json) {
        return new Gson().fromJson(json, GetRListByCategoryResponse.class);
    }

    @Override
    public void onResponse(Object response, int id) {
        onResponse((GetRListByCategoryResponse) response, id);
    }

    public void onResponse(GetRListByCategoryResponse response, int id) {
    }
}
