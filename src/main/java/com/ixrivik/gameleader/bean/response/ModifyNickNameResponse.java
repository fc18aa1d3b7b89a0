package com.ixrivik.gameleader.bean.response;

/** Reply of the nickname change. */
public class ModifyNickNameResponse extends BaseResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String respCode;
        private String respDesc;

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }
    }
}
