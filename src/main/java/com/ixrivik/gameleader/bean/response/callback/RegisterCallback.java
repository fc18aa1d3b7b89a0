package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.RegisterResponse;

/**
 * Reply of the registration, parsed into RegisterResponse.
 */
public abstract class RegisterCallback extends BaseCallback<RegisterResponse> {
    @Override
    protected RegisterResponse getResponse() {
        return new RegisterResponse();
    }

    @Override
    protected RegisterResponse getResponse(String json) {
        return new Gson().fromJson(json, RegisterResponse.class);
    }
}
