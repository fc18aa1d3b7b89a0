/*
 * Lets BaseCallback produce GetAccountAuthCodeResponse replies: an empty one when the session
 * header marks a strong expiry, otherwise the body JSON parsed by Gson.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetAccountAuthCodeResponse;

public abstract class GetAccountAuthCodeCallback extends BaseCallback {
    @Override
    protected GetAccountAuthCodeResponse getResponse() {
        return new GetAccountAuthCodeResponse();
    }

    @Override
    protected GetAccountAuthCodeResponse getResponse(String json) {
        return new Gson().fromJson(json, GetAccountAuthCodeResponse.class);
    }
}
