package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetMediaLoginDecryptResponse JSON. */
public class GetMediaLoginEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
