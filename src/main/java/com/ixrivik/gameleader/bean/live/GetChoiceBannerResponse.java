/*
 * Models the banner-list reply as a header plus a body whose data holds a total and a list of
 * banners, each with a picture URL, a link URL and a title. Callers walk
 * getBody().getData().getBannerList(), and any level can be null when that part was never set, so
 * each step needs a null check. The nested classes are static and hold only fields and accessors,
 * with field names matching the keys in the sample comments.
 */
package com.ixrivik.gameleader.bean.live;

import com.ixrivik.gameleader.bean.response.BaseResponse;

import java.util.List;

public class GetChoiceBannerResponse extends BaseResponse {


    /**
     * Starts null. HeaderBean has the same fields as bean.base.Header but is a separate type, so
     * the two cannot be assigned to each other.
     */
    private HeaderBean header;//获取banner业务接口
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
     * Being static, this can be created without an outer response. resTime is a long and status is
     * a String, even though the sample shows 0 for both.
     */
    public static class HeaderBean {


        /**
         * key :
         * reqSeq :
         * resTime : 0
         * status : 0
         * version :
         */


        private String key;
        private String reqSeq;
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

    /**
     * Unlike bean.base.Body, data here is a typed DataBean rather than a String, while log,
     * respCode and respDesc stay plain strings.
     */
    public static class BodyBean {
        /**
         * log :
         * respCode :
         * respDesc :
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

        /**
         * total is stored separately from the list, and nothing here keeps it equal to
         * bannerList.size(). When unset, bannerList stays null rather than becoming an empty list.
         */
        public static class DataBean {
            /**
             * total : 0
             * bannerList : [{"picUrl":"","linkUrl":"","title":""}]
             */



            private int total;
            private List<BannerListBean> bannerList;

            public List<BannerListBean> getBannerList() {
                return bannerList;
            }

            public int getTotal() {
                return total;
            }

            public void setBannerList(List<BannerListBean> bannerList) {
                this.bannerList = bannerList;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * One banner entry. Its three strings are null until set, and nothing here checks that
             * picUrl or linkUrl are well-formed URLs.
             */
            public static class BannerListBean {
                /**
                 * picUrl :
                 * linkUrl :
                 * title :
                 */


                private String picUrl;

                private String linkUrl;

                private String title;

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getTitle() {
                    return title;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
