package com.ixrivik.gameleader.bean.response;

/** Reply of the third-party login at the video server: its user id (oid) and token. "1" = success. */
public class GetMediaLoginDecryptResponse {
    private String result_code;
    private ResultDataBean result_data;

    public String getResultCode() {
        return result_code;
    }

    public ResultDataBean getResultData() {
        return result_data;
    }

    public static class ResultDataBean {
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
