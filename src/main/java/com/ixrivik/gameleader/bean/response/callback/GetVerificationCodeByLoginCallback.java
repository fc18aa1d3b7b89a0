package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetVerificationCodeByLoginResponse;

/**
 * Reply of the login SMS code request, parsed into GetVerificationCodeByLoginResponse. Callers override
 * either onResponse(Object, int) or the typed onResponse; the first hands on to the second.
 */
public abstract class GetVerificationCodeByLoginCallback extends BaseCallback {
    @Override
    protected GetVerificationCodeByLoginResponse getResponse() {
        return new GetVerificationCodeByLoginResponse();
    }

    @Override
    protected GetVerificationCodeByLoginResponse getResponse(String json) {
        return new Gson().fromJson(json, GetVerificationCodeByLoginResponse.class);
    }

    @Override
    public void onResponse(Object response, int id) {
        onResponse((GetVerificationCodeByLoginResponse) response, id);
    }

    public void onResponse(GetVerificationCodeByLoginResponse response, int id) {
    }
}
