/*
 * Holds the reply to a portrait update as a header block and a body block, where the body's data
 * carries one headUrl string. Each setter stores its argument unchanged and each getter returns
 * the stored reference, with no checks or copies. Session-expiry details are carried by the
 * BaseResponse parent rather than by these fields.
 */
package com.ixrivik.gameleader.bean.response;

public class UpdatePortraitResponse extends BaseResponse{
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
     * Header block of request metadata: four strings and one long, all independent of one another
     * and of the body.
     */
    public static class HeaderBean {
        private String key;
        private String reqSeq;
        private String status;
        /**
         * A primitive long, so it reads 0 when never set, while the String fields here read null.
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
     * Body block; respCode, respDesc and log are free strings with no parsing here, and data stays
     * null until setData is called.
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
         * Carries the single result value, headUrl, which is stored and returned as is.
         */
        public static class DataBean {
            private String headUrl;

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }
        }

    }
}
