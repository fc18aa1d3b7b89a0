/*
 * Feeds BaseCallback FavoriteResponse objects, either freshly built with no fields set or parsed
 * from the response JSON through a new Gson.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.FavoriteResponse;

public abstract class FavoriteCallback extends BaseCallback {
    @Override
    protected FavoriteResponse getResponse() {
        return new FavoriteResponse();
    }

    @Override
    protected FavoriteResponse getResponse(String json) {
        return new Gson().fromJson(json, FavoriteResponse.class);
    }
}
