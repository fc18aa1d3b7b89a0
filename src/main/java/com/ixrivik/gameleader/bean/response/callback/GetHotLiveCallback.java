/*
 * Turns the hot live reply into its decrypted form: the body JSON gives an outer object, its
 * result string is AES-decrypted with the application-wide key, and Gson parses the plaintext.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetHotLiveDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetHotLiveEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Bypasses BaseCallback, so no session-expiry header values are attached to the returned object.
 */
public abstract class GetHotLiveCallback extends Callback<GetHotLiveDecryptResponse> {
    @Override
    public GetHotLiveDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();
        GetHotLiveEncryptResponse getHotLiveEncryptResponse = new Gson().fromJson(json, GetHotLiveEncryptResponse.class);
        String decryptResponse = AESUtil.decrypt(MyApplication.ENCRYPT_KEY, getHotLiveEncryptResponse.getResult());
        return new Gson().fromJson(decryptResponse, GetHotLiveDecryptResponse.class);
    }
}
