package com.ixrivik.gameleader.bean.response;

/** Decrypted hot-video reply; nothing reads its data. */
public class GetHotVideoDecryptResponse {
    private String result_code;

    public String getResultCode() {
        return result_code;
    }
}
