package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetLiveListGameCidDecryptResponse JSON. */
public class GetLiveListGameCidEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
