package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.SingleVideoWonderfulCommentsResponse;

/**
 * Reply of a video's most praised comments, parsed into SingleVideoWonderfulCommentsResponse.
 */
public abstract class SingleVideoWonderfulCommentsCallback extends BaseCallback<SingleVideoWonderfulCommentsResponse> {
    @Override
    protected SingleVideoWonderfulCommentsResponse getResponse() {
        return new SingleVideoWonderfulCommentsResponse();
    }

    @Override
    protected SingleVideoWonderfulCommentsResponse getResponse(String json) {
        return new Gson().fromJson(json, SingleVideoWonderfulCommentsResponse.class);
    }
}
