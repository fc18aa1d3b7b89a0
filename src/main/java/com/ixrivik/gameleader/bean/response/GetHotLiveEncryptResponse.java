package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetHotLiveDecryptResponse JSON. */
public class GetHotLiveEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
