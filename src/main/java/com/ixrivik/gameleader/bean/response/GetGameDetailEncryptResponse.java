package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetGameDetailDecryptResponse JSON. */
public class GetGameDetailEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
