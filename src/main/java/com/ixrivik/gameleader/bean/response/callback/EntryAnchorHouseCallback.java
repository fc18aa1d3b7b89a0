/*
 * Parses a reply whose payload arrives encrypted: the body is read as JSON into an outer object,
 * its result string is AES-decrypted with the application-wide key, and the plaintext is parsed
 * again into the decrypted response type.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.EntryAnchorHouseDecryptResponse;
import com.ixrivik.gameleader.bean.response.EntryAnchorHouseEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Extends Callback directly, so no session-expiry headers are read or copied here.
 */
public abstract class EntryAnchorHouseCallback extends Callback<EntryAnchorHouseDecryptResponse> {
    @Override
    public EntryAnchorHouseDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();
        EntryAnchorHouseEncryptResponse entryAnchorHouseEncryptResponse = new Gson().fromJson(json, EntryAnchorHouseEncryptResponse.class);
        String decryptResponse = AESUtil.decrypt(MyApplication.ENCRYPT_KEY, entryAnchorHouseEncryptResponse.getResult());
        return new Gson().fromJson(decryptResponse, EntryAnchorHouseDecryptResponse.class);
    }
}
