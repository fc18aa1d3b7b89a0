package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetMyFavoritesResponse;

/**
 * Reply of the user's favourites, parsed into GetMyFavoritesResponse. Callers override onResponse(Object,
 * int), so the class extends the raw type.
 */
public abstract class GetMyFavoritesCallback extends BaseCallback {
    @Override
    protected GetMyFavoritesResponse getResponse() {
        return new GetMyFavoritesResponse();
    }

    @Override
    protected GetMyFavoritesResponse getResponse(String json) {
        return new Gson().fromJson(json, GetMyFavoritesResponse.class);
    }
}
