/*
 * Decodes the game detail reply in two passes: the body JSON is mapped to an outer object holding
 * an encrypted result string, that string is AES-decrypted with the application-wide key, and the
 * resulting JSON is mapped to the decrypted type.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetGameDetailDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetGameDetailEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Extends Callback directly, so unlike BaseCallback subclasses it reads no session-expiry headers.
 */
public abstract class GetGameDetailCallback extends Callback<GetGameDetailDecryptResponse> {
    @Override
    public GetGameDetailDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();
        GetGameDetailEncryptResponse getGameDetailEncryptResponse = new Gson().fromJson(json, GetGameDetailEncryptResponse.class);
        String decryptResponse = AESUtil.decrypt(MyApplication.ENCRYPT_KEY, getGameDetailEncryptResponse.getResult());
        return new Gson().fromJson(decryptResponse, GetGameDetailDecryptResponse.class);
    }
}
