package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetGameListDecryptResponse JSON. */
public class GetGameListEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
