package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetMediaLoginDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetMediaLoginEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Reply of the third-party login at the video server, sent encrypted: the envelope's result decrypts with
 * ENCRYPT_KEY to the JSON of
 * GetMediaLoginDecryptResponse. Callers override either onResponse(Object, int) or the typed onResponse;
 * the first hands on to the second.
 */
public abstract class GetMediaLoginCallback extends Callback {
    @Override
    public GetMediaLoginDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        GetMediaLoginEncryptResponse envelope = new Gson().fromJson(response.body().string(), GetMediaLoginEncryptResponse.class);
        return new Gson().fromJson(AESUtil.decrypt(MyApplication.ENCRYPT_KEY, envelope.getResult()), GetMediaLoginDecryptResponse.class);
    }

    @Override
    public void onResponse(Object response, int id) {
        onResponse((GetMediaLoginDecryptResponse) response, id);
    }

    public void onResponse(GetMediaLoginDecryptResponse response, int id) {
    }
}
