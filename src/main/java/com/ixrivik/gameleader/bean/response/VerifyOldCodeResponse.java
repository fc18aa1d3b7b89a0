/*
 * Holds the reply to an old-code verification: a header block of request metadata and a body block
 * that has only respCode, respDesc and log, with no data object. The accessors store and return
 * fields without checks, so the class only carries values, while session-expiry values come from
 * BaseResponse.
 */
package com.ixrivik.gameleader.bean.response;

public class VerifyOldCodeResponse extends BaseResponse {

    private HeaderBean header;
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    /**
     * Header block; each field is set separately, and none is derived from another.
     */
    public static class HeaderBean {
        private String key;
        private String reqSeq;
        private String status;
        /**
         * Primitive long, defaulting to 0 when the header never had it set, unlike the null String
         * fields.
         */
        private long resTime;
        private String version;

        public String getKey() {
            return key;
        }

        public String getReqSeq() {
            return reqSeq;
        }

        public long getResTime() {
            return resTime;
        }

        public String getStatus() {
            return status;
        }

        public String getVersion() {
            return version;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setReqSeq(String reqSeq) {
            this.reqSeq = reqSeq;
        }

        public void setResTime(long resTime) {
            this.resTime = resTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Outcome-only body: three strings and nothing else, each null until its setter runs.
     */
    public static class BodyBean {
        private String respCode;
        private String respDesc;
        private String log;

        public String getLog() {
            return log;
        }

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public void setRespDesc(String respDesc) {
            this.respDesc = respDesc;
        }
    }
}
