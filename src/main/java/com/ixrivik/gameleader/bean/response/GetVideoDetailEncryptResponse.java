package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetVideoDetailDecryptResponse JSON. */
public class GetVideoDetailEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
