/*
 * Parses the game live reply by mapping the body JSON to an outer object, AES-decrypting its
 * result string with the application-wide key, and mapping that plaintext JSON to the decrypted
 * response type.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetGameLiveDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetGameLiveEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Built on Callback rather than BaseCallback, so session-expiry headers are neither read nor set
 * on the result.
 */
public abstract class GetGameLiveCallback extends Callback<GetGameLiveDecryptResponse> {
    @Override
    public GetGameLiveDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();
        GetGameLiveEncryptResponse getGameLiveEncryptResponse = new Gson().fromJson(json, GetGameLiveEncryptResponse.class);
        String decryptResponse = AESUtil.decrypt(MyApplication.ENCRYPT_KEY, getGameLiveEncryptResponse.getResult());
        return new Gson().fromJson(decryptResponse, GetGameLiveDecryptResponse.class);
    }
}
