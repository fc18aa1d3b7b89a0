package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetHotVideoDecryptResponse JSON. */
public class GetHotVideoEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
