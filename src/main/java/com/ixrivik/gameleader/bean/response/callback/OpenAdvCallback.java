package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.OpenAdvResponse;

/**
 * Reply of the splash advert, parsed into OpenAdvResponse.
 */
public abstract class OpenAdvCallback extends BaseCallback<OpenAdvResponse> {
    @Override
    protected OpenAdvResponse getResponse() {
        return new OpenAdvResponse();
    }

    @Override
    protected OpenAdvResponse getResponse(String json) {
        return new Gson().fromJson(json, OpenAdvResponse.class);
    }
}
