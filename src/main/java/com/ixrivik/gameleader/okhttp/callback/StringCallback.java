package com.ixrivik.gameleader.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/** Hands on the reply body as a string. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
