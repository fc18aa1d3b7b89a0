package com.ixrivik.gameleader.bean.response;

/** The video server's envelope: result is the AES cipher of the EntryAnchorHouseDecryptResponse JSON. */
public class EntryAnchorHouseEncryptResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
