package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.VideoBannerListResponse;

/**
 * Reply of the video banners, parsed into VideoBannerListResponse. Callers override onResponse(Object,
 * int), so the class extends the raw type.
 */
public abstract class VideoBannerListCallback extends BaseCallback {
    @Override
    protected VideoBannerListResponse getResponse() {
        return new VideoBannerListResponse();
    }

    @Override
    protected VideoBannerListResponse getResponse(String json) {
        return new Gson().fromJson(json, VideoBannerListResponse.class);
    }
}
