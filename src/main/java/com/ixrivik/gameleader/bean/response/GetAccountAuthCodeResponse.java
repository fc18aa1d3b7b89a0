/*
 * Holds a reply with a HeaderBean and a BodyBean plus the session-expiry fields from BaseResponse;
 * unlike the other BodyBean classes here, its body has no data field, and the class does not
 * implement Serializable.
 */
package com.ixrivik.gameleader.bean.response;

public class GetAccountAuthCodeResponse extends BaseResponse{

    private HeaderBean header;
    private BodyBean body;

    public HeaderBean getHeader() {
        return header;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Same five header fields as the sibling replies, kept as a separate nested type.
     */
    public static class HeaderBean {

        private String key;
        private String version;
        private String status;
        /**
         * A long, so an absent value reads as 0 rather than null.
         */
        private long resTime;
        private String reqSeq;

        public String getKey() {
            return key;
        }

        public String getVersion() {
            return version;
        }

        public String getStatus() {
            return status;
        }

        public long getResTime() {
            return resTime;
        }

        public String getReqSeq() {
            return reqSeq;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setResTime(long resTime) {
            this.resTime = resTime;
        }

        public void setReqSeq(String reqSeq) {
            this.reqSeq = reqSeq;
        }
    }

    /**
     * Only respCode, respDesc and log; the result is read entirely from these strings, each null
     * until set.
     */
    public static class BodyBean {

        private String respCode;
        private String respDesc;
        private String log;

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public String getLog() {
            return log;
        }

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public void setRespDesc(String respDesc) {
            this.respDesc = respDesc;
        }

        public void setLog(String log) {
            this.log = log;
        }
    }
}
