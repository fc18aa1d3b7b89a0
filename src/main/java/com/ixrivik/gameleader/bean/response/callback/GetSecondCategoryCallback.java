package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetSecondCategoryResponse;

/**
 * Reply of a live category's sub-categories, parsed into GetSecondCategoryResponse. Callers override
 * onResponse(Object, int), so the class extends the raw type.
 */
public abstract class GetSecondCategoryCallback extends BaseCallback {
    @Override
    protected GetSecondCategoryResponse getResponse() {
        return new GetSecondCategoryResponse();
    }

    @Override
    protected GetSecondCategoryResponse getResponse(String json) {
        return new Gson().fromJson(json, GetSecondCategoryResponse.class);
    }
}
