/*
 * Connects BaseCallback to GetIndexBannerAndRecomResponse: a strong session expiry yields a blank
 * instance, any other reply is the body JSON parsed by a new Gson.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.live.GetIndexBannerAndRecomResponse;

public abstract class GetIndexBannerAndRecomCallback extends BaseCallback {
    @Override
    protected GetIndexBannerAndRecomResponse getResponse() {
        return new GetIndexBannerAndRecomResponse();
    }

    @Override
    protected GetIndexBannerAndRecomResponse getResponse(String json) {
        return new Gson().fromJson(json, GetIndexBannerAndRecomResponse.class);
    }
}
