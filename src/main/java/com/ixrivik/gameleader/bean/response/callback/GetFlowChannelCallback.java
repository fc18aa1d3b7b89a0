/*
 * Gives BaseCallback its GetFlowChannelResponse objects: an empty instance when the body is
 * skipped for a strong expiry, otherwise one built by Gson from the JSON.
 */
package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetFlowChannelResponse;

public abstract class GetFlowChannelCallback extends BaseCallback<GetFlowChannelResponse> {
    @Override
    protected GetFlowChannelResponse getResponse() {
        return new GetFlowChannelResponse();
    }

    @Override
    protected GetFlowChannelResponse getResponse(String json) {
        return new Gson().fromJson(json, GetFlowChannelResponse.class);
    }
}
