package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.LoginResponse;

/**
 * Reply of the SMS-code login, parsed into LoginResponse. Callers override either onResponse(Object, int)
 * or the typed onResponse; the first hands on to the second.
 */
public abstract class LoginCallback extends BaseCallback {
    @Override
    protected LoginResponse getResponse() {
        return new LoginResponse();
    }

    @Override
    protected LoginResponse getResponse(String json) {
        return new Gson().fromJson(json, LoginResponse.class);
    }

    @Override
    public void onResponse(Object response, int id) {
        onResponse((LoginResponse) response, id);
    }

    public void onResponse(LoginResponse response, int id) {
    }
}
