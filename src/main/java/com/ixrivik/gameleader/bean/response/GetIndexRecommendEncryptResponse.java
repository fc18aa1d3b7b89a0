package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the GetIndexRecommendDecryptResponse JSON. */
public class GetIndexRecommendEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
