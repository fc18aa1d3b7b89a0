package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.SingleVideoCommentListResponse;

/**
 * Reply of a video's comments, parsed into SingleVideoCommentListResponse.
 */
public abstract class SingleVideoCommentListCallback extends BaseCallback<SingleVideoCommentListResponse> {
    @Override
    protected SingleVideoCommentListResponse getResponse() {
        return new SingleVideoCommentListResponse();
    }

    @Override
    protected SingleVideoCommentListResponse getResponse(String json) {
        return new Gson().fromJson(json, SingleVideoCommentListResponse.class);
    }
}
