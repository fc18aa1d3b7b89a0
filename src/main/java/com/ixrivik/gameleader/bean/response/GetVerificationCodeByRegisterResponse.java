/*
 * Holds the reply to a registration verification-code request as two mutable holders. A HeaderBean
 * carries the envelope fields and a BodyBean carries just log, respCode and respDesc, with no
 * payload below them. Values are stored and returned unchanged: each reads null until set, and
 * resTime reads 0.
 */
package com.ixrivik.gameleader.bean.response;

public class GetVerificationCodeByRegisterResponse extends BaseResponse {

    /**
     * Null until setBody is called, so callers check it before reading the response code.
     */
    private BodyBean body;
    private HeaderBean header;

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
     * Carries only status text; nothing here interprets respCode or respDesc.
     */
    public static class BodyBean {
        private String log;
        private String respCode;
        private String respDesc;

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

    public static class HeaderBean {
        private String key;
        private String reqSeq;
        /**
         * Primitive long, so a missing time and a real 0 look the same.
         */
        private long resTime;
        private String status;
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

        /**
         * Stores the value as given, with no range check.
         */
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
}
