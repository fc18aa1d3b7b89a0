package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.GetLiveListGameCidDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetLiveListGameCidEncryptResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.AESUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Reply of a game's live anchors, sent encrypted: the envelope's result decrypts with ENCRYPT_KEY to the
 * JSON of
 * GetLiveListGameCidDecryptResponse.
 */
public abstract class GetLiveListGameCidCallback extends Callback<GetLiveListGameCidDecryptResponse> {
    @Override
    public GetLiveListGameCidDecryptResponse parseNetworkResponse(Response response, int id) throws IOException {
        GetLiveListGameCidEncryptResponse envelope = new Gson().fromJson(response.body().string(), GetLiveListGameCidEncryptResponse.class);
        return new Gson().fromJson(AESUtil.decrypt(MyApplication.ENCRYPT_KEY, envelope.getResult()), GetLiveListGameCidDecryptResponse.class);
    }
}
