package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.VerifyOldCodeResponse;

/**
 * Reply of the old phone number's code check, parsed into VerifyOldCodeResponse. Callers override
 * onResponse(Object, int), so the class extends the raw type.
 */
public abstract class VerifyOldCodeCallback extends BaseCallback {
    @Override
    protected VerifyOldCodeResponse getResponse() {
        return new VerifyOldCodeResponse();
    }

    @Override
    protected VerifyOldCodeResponse getResponse(String json) {
        return new Gson().fromJson(json, VerifyOldCodeResponse.class);
    }
}
