/*
 * Holds a response split into a header and a body, where the body carries a response code, a
 * description, a log string and a data block with a total and a list of entries, each pairing a
 * banner picture with a url. The objects only hold values: setters store them and getters hand
 * back the same references, with no checks, copying or computed fields, so whatever fills them
 * decides every value.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * body and header start null and stay null until their setters run, so callers must check them
 * before reading nested values such as getBody().getData().getFlowchannelList().
 */
public class GetFlowChannelResponse extends BaseResponse implements Serializable {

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

        private DataBean data;
        private String log;
        private String respCode;
        private String respDesc;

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

        public static class DataBean {

            /**
             * total is a separate int from the list and is never compared with it, so it need not
             * equal flowchannelList.size(); it stays 0 until set.
             */
            private int total;
            private List<FlowchannelListBean> flowchannelList;

            public int getTotal() {
                return total;
            }

            /**
             * Returns the stored list itself, not a copy, and may be null when no list was set; a
             * caller that adds or removes entries changes this object.
             */
            public List<FlowchannelListBean> getFlowchannelList() {
                return flowchannelList;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setFlowchannelList(List<FlowchannelListBean> flowchannelList) {
                this.flowchannelList = flowchannelList;
            }

            public static class FlowchannelListBean {

                private String bannerpic;
                private String url;

                public String getBannerpic() {
                    return bannerpic;
                }

                public String getUrl() {
                    return url;
                }

                public void setBannerpic(String bannerpic) {
                    this.bannerpic = bannerpic;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }

    public static class HeaderBean {

        private String key;
        private String reqSeq;
        /**
         * resTime is the only numeric header field and is kept as a long; the other header values
         * are strings and nothing here parses them.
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
