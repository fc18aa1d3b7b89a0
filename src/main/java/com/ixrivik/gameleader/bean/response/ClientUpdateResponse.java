/*
 * Models the reply to a client update check. The outer object pairs a HeaderBean with a BodyBean;
 * the body carries respCode, respDesc and log plus a nested DataBean with the newest version,
 * upgrade text, upgrade mode and download addresses. A caller walks getBody().getData() to reach
 * the update details, checking each step for null.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;
import java.util.List;

public class ClientUpdateResponse extends BaseResponse implements Serializable{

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
     * Header fields of the reply, all strings except resTime; it has the same shape as the header
     * classes in the other reply types here but is a separate type, so they cannot be swapped.
     */
    public static class HeaderBean {

        private String key;
        private String version;
        private String status;
        /**
         * A long, so it reads as 0 when no value was set.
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

    public static class BodyBean {

        /**
         * Null until set, so check it before reading version or URL details.
         */
        private DataBean data;
        private String respCode;
        private String respDesc;
        private String log;

        public DataBean getData() {
            return data;
        }

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public String getLog() {
            return log;
        }

        public void setData(DataBean data) {
            this.data = data;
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

        /**
         * Update details of the body; every field is a string or a list of strings with no
         * parsing, so comparing versions or reading the mode as a flag is up to the caller.
         */
        public static class DataBean {
            /*
            * 最新客户端版本号
            * */
            private String newestVersion;
            /*
            * 版本升级内容描述
            * */
            private String upgradeContext;
            /*
            * 是否强制升级
            * */
            private String upgradeMode;

            /*
            * 下载地址
            * */
            private List<String> urls;

            public String getNewestVersion() {
                return newestVersion;
            }

            public String getUpgradeContext() {
                return upgradeContext;
            }

            public String getUpgradeMode() {
                return upgradeMode;
            }

            /**
             * Returns the stored list itself, which may be null or empty; callers choose which
             * address to use.
             */
            public List<String> getUrls() {
                return urls;
            }

            public void setNewestVersion(String newestVersion) {
                this.newestVersion = newestVersion;
            }

            public void setUpgradeContext(String upgradeContext) {
                this.upgradeContext = upgradeContext;
            }

            public void setUpgradeMode(String upgradeMode) {
                this.upgradeMode = upgradeMode;
            }

            public void setUrls(List<String> urls) {
                this.urls = urls;
            }
        }
    }
}
