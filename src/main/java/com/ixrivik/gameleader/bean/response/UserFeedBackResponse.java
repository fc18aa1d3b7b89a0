/*
 * Holds the reply to a user feedback request: a header block of request metadata and a body block
 * whose data carries one userDesc string. Every accessor only reads or replaces a field, so an
 * instance is a mutable holder whose fields stay null until set. The outer class is marked
 * Serializable and takes its session-expiry fields from BaseResponse.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;

public class UserFeedBackResponse extends BaseResponse implements Serializable {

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
     * Header block; nothing here ties status to the body's respCode, and each field is set on its
     * own.
     */
    public static class HeaderBean {
        private String key;
        private String reqSeq;
        private String status;
        /**
         * Primitive long, so a header that never had setResTime called reports 0 rather than null.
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
     * Body block; data is null until setData runs, so reading getData().getUserDesc() needs data
     * set first.
     */
    public static class BodyBean {
        private DataBean data;
        private String respCode;
        private String respDesc;
        private String log;

        public DataBean getData() {
            return data;
        }

        public String getLog() {
            return log;
        }

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public void setData(DataBean data) {
            this.data = data;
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

        /**
         * Single-field payload; userDesc is stored and returned by reference with no trimming or
         * validation.
         */
        public static class DataBean {
            private String userDesc;

            public String getUserDesc() {
                return userDesc;
            }

            public void setUserDesc(String userDesc) {
                this.userDesc = userDesc;
            }
        }
    }
}
