/*
 * Handles the hot video reply in two steps: Gson reads the outer JSON, its encrypted result string
 * is AES-decrypted with the application-wide key, and Gson parses the plaintext into the decrypted
 * type.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetHotVideoDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetHotVideoEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Subclasses Callback directly, so the session-expiry headers handled by BaseCallback are ignored
 * here.
 */
public abstract class GetHotVideoCallback extends Callback<GetHotVideoDecryptResponse> {
    @Override
    public GetHotVideoDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();
        GetHotVideoEncryptResponse getHotVideoEncryptResponse = new Gson().fromJson(json, GetHotVideoEncryptResponse.class);
        String decryptResponse = AESUtil.decrypt(MyApplication.ENCRYPT_KEY, getHotVideoEncryptResponse.getResult());
        return new Gson().fromJson(decryptResponse, GetHotVideoDecryptResponse.class);
    }
}
