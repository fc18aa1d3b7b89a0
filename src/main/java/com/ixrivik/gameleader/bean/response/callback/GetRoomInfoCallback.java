package com.ixrivik.gameleader.bean.response.callback;

import com.google.gson.Gson;
import com.ixrivik.gameleader.bean.response.GetRoomInfoResponse;

/**
 * Reply of a room's info, parsed into GetRoomInfoResponse.
 */
public abstract class GetRoomInfoCallback extends BaseCallback<GetRoomInfoResponse> {
    @Override
    protected GetRoomInfoResponse getResponse() {
        return new GetRoomInfoResponse();
    }

    @Override
    protected GetRoomInfoResponse getResponse(String json) {
        return new Gson().fromJson(json, GetRoomInfoResponse.class);
    }
}
