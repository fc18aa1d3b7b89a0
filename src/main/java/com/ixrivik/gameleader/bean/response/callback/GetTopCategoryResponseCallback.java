package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse;

/**
 * Reply of the live top categories, parsed into GetTopCategoryResponse.
 */
public abstract class GetTopCategoryResponseCallback extends BaseCallback<GetTopCategoryResponse> {
    @Override
    protected GetTopCategoryResponse getResponse() {
        return new GetTopCategoryResponse();
    }

    @Override
    protected GetTopCategoryResponse getResponse(String json) {
        return new Gson().fromJson(json, GetTopCategoryResponse.class);
    }
}
