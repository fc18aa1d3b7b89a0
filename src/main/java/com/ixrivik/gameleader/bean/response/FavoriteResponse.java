/*
 * Holds a reply laid out like CommonResponse: a HeaderBean and a BodyBean whose respCode, respDesc
 * and log describe the outcome and whose data is an untyped Object. The session-expiry fields come
 * from BaseResponse.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;

public class FavoriteResponse extends BaseResponse implements Serializable {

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
     * A separate type from CommonResponse.BodyBean despite identical fields, so code that handles
     * one cannot take the other without copying.
     */
    public static class BodyBean {

        private String respCode;
        private String respDesc;
        private String log;
        /**
         * Untyped, so callers cast after checking the runtime type; null when no payload was
         * stored.
         */
        private Object data;

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public String getLog() {
            return log;
        }

        public Object getData() {
            return data;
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

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Each getter returns the value its setter stored, with no checks.
     */
    public static class HeaderBean {

        private String key;
        private String version;
        private String status;
        /**
         * A long defaulting to 0 when unset; the other four header fields are strings that stay
         * null.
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
}
