/*
 * Pairs a HeaderBean with a BodyBean beside the session-expiry fields from BaseResponse. The body
 * holds respCode, respDesc, log and a DataBean whose one field, userDesc, carries the text. Read
 * it through getBody().getData().getUserDesc(), checking each level for null.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;

/**
 * 获取用户评论信息的回复
 */
public class CommentResponse extends BaseResponse implements Serializable {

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

    public static class BodyBean {

        /**
         * respCode and respDesc are strings, so a success test compares text, not numbers.
         */
        private String respCode;
        private String respDesc;
        private String log;
        /**
         * Unlike CommonResponse, data is typed here, so a caller gets a DataBean without casting.
         */
        private DataBean data;

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public String getLog() {
            return log;
        }

        public DataBean getData() {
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

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Single-field wrapper; userDesc is a string returned as stored, null when absent.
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

    /**
     * Same fields as the header in the other reply classes but its own type; resTime is a long
     * that reads as 0 when unset.
     */
    public static class HeaderBean {

        private String key;
        private String version;
        private String status;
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
