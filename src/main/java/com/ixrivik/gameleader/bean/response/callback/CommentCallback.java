/*
 * Plugs CommentResponse into BaseCallback, returning a blank instance when the body is skipped and
 * a Gson-parsed one from the JSON otherwise.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.CommentResponse;

public abstract class CommentCallback extends BaseCallback<CommentResponse> {
    @Override
    protected CommentResponse getResponse() {
        return new CommentResponse();
    }

    @Override
    protected CommentResponse getResponse(String json) {
        return new Gson().fromJson(json, CommentResponse.class);
    }
}
