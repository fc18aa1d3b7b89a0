package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetGameLiveDecryptResponse JSON. */
public class GetGameLiveEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
