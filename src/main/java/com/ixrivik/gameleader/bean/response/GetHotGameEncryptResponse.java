package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetHotGameDecryptResponse JSON. */
public class GetHotGameEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
