package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetIndexRecommendDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetIndexRecommendEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Reply of the recommended videos, sent encrypted: the envelope's result decrypts with ENCRYPT_KEY to the
 * JSON of
 * GetIndexRecommendDecryptResponse. Callers override onResponse(Object, int), so the class extends the raw
 * type.
 */
public abstract class GetIndexRecommendCallback extends Callback {
    @Override
    public GetIndexRecommendDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        GetIndexRecommendEncryptResponse envelope = new Gson().fromJson(response.body().string(), GetIndexRecommendEncryptResponse.class);
        return new Gson().fromJson(AESUtil.decrypt(MyApplication.ENCRYPT_KEY, envelope.getResult()), GetIndexRecommendDecryptResponse.class);
    }
}
