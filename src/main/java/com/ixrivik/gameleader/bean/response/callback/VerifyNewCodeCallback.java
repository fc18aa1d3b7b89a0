package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.VerifyNewCodeResponse;

/**
 * Reply of the new phone number's code check, parsed into VerifyNewCodeResponse. Callers override
 * onResponse(Object, int), so the class extends the raw type.
 */
public abstract class VerifyNewCodeCallback extends BaseCallback {
    @Override
    protected VerifyNewCodeResponse getResponse() {
        return new VerifyNewCodeResponse();
    }

    @Override
    protected VerifyNewCodeResponse getResponse(String json) {
        return new Gson().fromJson(json, VerifyNewCodeResponse.class);
    }
}
