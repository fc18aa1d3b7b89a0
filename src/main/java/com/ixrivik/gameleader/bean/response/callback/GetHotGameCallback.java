/*
 * Parses the hot game reply: outer JSON gives an encrypted result string, AES-decrypted with the
 * application-wide key, then parsed into the decrypted type.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetHotGameDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetHotGameEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Extends the raw Callback with no typed bridge, so onResponse receives an Object that a subclass
 * must cast to GetHotGameDecryptResponse.
 */
public abstract class GetHotGameCallback extends Callback {
    @Override
    public GetHotGameDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();
        GetHotGameEncryptResponse getHotGameEncryptResponse = new Gson().fromJson(json, GetHotGameEncryptResponse.class);
        String decryptResponse = AESUtil.decrypt(MyApplication.ENCRYPT_KEY, getHotGameEncryptResponse.getResult());
        return new Gson().fromJson(decryptResponse, GetHotGameDecryptResponse.class);
    }
}
