/*
 * Turns an OkHttp response into a typed reply: it reads the body, checks the session-expiry
 * headers, builds the reply through one of two factory methods, then copies both header values
 * onto it.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.ixrivik.gameleader.bean.response.BaseResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class BaseCallback<T extends BaseResponse> extends Callback<T> {

    protected abstract T getResponse();

    protected abstract T getResponse(String json);

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();

        String code = response.header("sessionExpiredCode", "");
        String level = response.header("sessionExpiredLevel", "");

        // A "strong" session expiry skips parsing the body
        T baseResponse;
        if ("strong".equals(level)) {
            baseResponse = getResponse();
        } else {
            baseResponse = getResponse(json);
        }

        // Set after either branch, so both factory methods must return a non-null object.
        baseResponse.setSessionExpiredCode(code);
        baseResponse.setSessionExpiredLevel(level);

        return baseResponse;
    }
}
