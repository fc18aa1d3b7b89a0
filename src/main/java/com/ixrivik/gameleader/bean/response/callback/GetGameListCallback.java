/*
 * Decodes the game list reply in two passes: the outer JSON yields an encrypted result string,
 * which is AES-decrypted with the application-wide key and then parsed by Gson into the decrypted
 * list type.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetGameListDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetGameListEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Extends the raw Callback, so the typed onResponse below gives callers the decrypted type without
 * casting.
 */
public abstract class GetGameListCallback extends Callback {
    @Override
    public GetGameListDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();
        GetGameListEncryptResponse getGameListEncryptResponse = new Gson().fromJson(json, GetGameListEncryptResponse.class);
        String decryptResponse = AESUtil.decrypt(MyApplication.ENCRYPT_KEY, getGameListEncryptResponse.getResult());
        return new Gson().fromJson(decryptResponse, GetGameListDecryptResponse.class);
    }

    // Callers override either onResponse(Object, int) or the typed form; the first hands on to the second.
    @Override
    public void onResponse(Object response, int id) {
        onResponse((GetGameListDecryptResponse) response, id);
    }

    /**
     * Empty default, so a subclass overriding neither form ignores the result.
     */
    public void onResponse(GetGameListDecryptResponse response, int id) {
    }
}
