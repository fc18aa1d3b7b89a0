/*
 * Supplies BaseCallback with ClientUpdateResponse objects: a blank one for a strong session
 * expiry, otherwise one parsed from the body JSON by a new Gson.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.ClientUpdateResponse;

public abstract class ClientUpdateCallback extends BaseCallback {
    @Override
    protected ClientUpdateResponse getResponse() {
        return new ClientUpdateResponse();
    }

    @Override
    protected ClientUpdateResponse getResponse(String json) {
        return new Gson().fromJson(json, ClientUpdateResponse.class);
    }
}
