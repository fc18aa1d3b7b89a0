/*
 * Binds BaseCallback to GetChoiceBannerResponse, so parsing yields either an empty instance on a
 * strong session expiry or one decoded from the JSON body with Gson.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.live.GetChoiceBannerResponse;

public abstract class GetChoiceBannerCallback extends BaseCallback<GetChoiceBannerResponse> {
    @Override
    protected GetChoiceBannerResponse getResponse() {
        return new GetChoiceBannerResponse();
    }

    @Override
    protected GetChoiceBannerResponse getResponse(String json) {
        return new Gson().fromJson(json, GetChoiceBannerResponse.class);
    }
}
