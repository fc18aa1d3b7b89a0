package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetVideoDetailDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetVideoDetailEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Reply of a video's details, sent encrypted: the envelope's result decrypts with ENCRYPT_KEY to the JSON of
 * GetVideoDetailDecryptResponse.
 */
public abstract class GetVideoDetailCallback extends Callback<GetVideoDetailDecryptResponse> {
    @Override
    public GetVideoDetailDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        GetVideoDetailEncryptResponse envelope = new Gson().fromJson(response.body().string(), GetVideoDetailEncryptResponse.class);
        return new Gson().fromJson(AESUtil.decrypt(MyApplication.ENCRYPT_KEY, envelope.getResult()), GetVideoDetailDecryptResponse.class);
    }
}
