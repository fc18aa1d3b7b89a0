package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.ModifyNickNameResponse;

/**
 * Reply of the nickname change, parsed into ModifyNickNameResponse. Callers override onResponse(Object,
 * int), so the class extends the raw type.
 */
public abstract class ModifyNickNameCallback extends BaseCallback {
    @Override
    protected ModifyNickNameResponse getResponse() {
        return new ModifyNickNameResponse();
    }

    @Override
    protected ModifyNickNameResponse getResponse(String json) {
        return new Gson().fromJson(json, ModifyNickNameResponse.class);
    }
}
