package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.UpdatePortraitResponse;

/**
 * Reply of the portrait upload, parsed into UpdatePortraitResponse.
 */
public abstract class UpdatePortraitCallback extends BaseCallback<UpdatePortraitResponse> {
    @Override
    protected UpdatePortraitResponse getResponse() {
        return new UpdatePortraitResponse();
    }

    @Override
    protected UpdatePortraitResponse getResponse(String json) {
        return new Gson().fromJson(json, UpdatePortraitResponse.class);
    }
}
