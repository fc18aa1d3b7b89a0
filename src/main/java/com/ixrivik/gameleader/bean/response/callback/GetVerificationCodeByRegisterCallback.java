package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetVerificationCodeByRegisterResponse;

/**
 * Reply of the registration SMS code request, parsed into GetVerificationCodeByRegisterResponse.
 */
public abstract class GetVerificationCodeByRegisterCallback extends BaseCallback<GetVerificationCodeByRegisterResponse> {
    @Override
    protected GetVerificationCodeByRegisterResponse getResponse() {
        return new GetVerificationCodeByRegisterResponse();
    }

    @Override
    protected GetVerificationCodeByRegisterResponse getResponse(String json) {
        return new Gson().fromJson(json, GetVerificationCodeByRegisterResponse.class);
    }
}
