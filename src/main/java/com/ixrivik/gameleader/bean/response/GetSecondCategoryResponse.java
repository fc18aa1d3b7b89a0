/*
 * Represents a second-category reply as nested mutable holders. A HeaderBean and a BodyBean sit at
 * the top, and under the body a DataBean holds a list of SecondCategoryBean entries and a separate
 * totalCount. Nothing is parsed or validated here: each level holds whatever its setter received,
 * null by default. Callers therefore null-check getBody(), getData() and getCategoryList() before
 * use.
 */
package com.ixrivik.gameleader.bean.response;

import com.ixrivik.gameleader.bean.SecondCategoryBean;

import java.util.List;

public class GetSecondCategoryResponse extends BaseResponse {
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

    public static class HeaderBean {
        private String key;
        private String reqSeq;
        /**
         * Primitive long, so an absent value reads as 0.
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

    public static class BodyBean {
        /**
         * Null when no payload was set.
         */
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
            private List<SecondCategoryBean> categoryList;
            /**
             * Stored separately from categoryList and never recomputed, so a list of 20 entries
             * may sit beside a totalCount of 150. An unset count reads as 0, the same as a real
             * empty result.
             */
            private int totalCount;

            /**
             * Returns the held list itself, so modifying it modifies this response's data.
             */
            public List<SecondCategoryBean> getCategoryList() {
                return categoryList;
            }

            public int getTotalCount() {
                return totalCount;
            }

            /**
             * Keeps the passed list reference without copying or checking it, and leaves
             * totalCount unchanged.
             */
            public void setCategoryList(List<SecondCategoryBean> categoryList) {
                this.categoryList = categoryList;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

        }
    }
}
