/*
 * Holds a banner list reply: header metadata, then a body whose data pairs a total count with a
 * list of banner entries. Each banner entry keeps type, picture URL, title, video id, banner id
 * and link URL strings side by side, and no code here decides which of them apply for a given
 * type. The outer class, the data block and the banner entries are marked Serializable; the rest
 * is plain getters and setters over BaseResponse.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;
import java.util.List;

public class VideoBannerListResponse extends BaseResponse implements Serializable{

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

    public static class HeaderBean {
        private String key;
        private String reqSeq;
        private String status;
        /**
         * Primitive long, so it reads 0 when never set while the String fields read null.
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
     * Body block; data stays null until setData is called, so the banner list is reached only
     * through a set data object.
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
         * total is an int kept apart from videoBannerList, and no code here keeps them equal, so
         * total can be 30 while the list holds 10. Neither starts empty-but-present: the list is
         * null until set and total is 0.
         */
        public static class DataBean implements Serializable{
            private int total;
            /**
             * Stored and returned by reference, so changes made to the list obtained from the
             * getter show up in this object.
             */
            private List<VideoBannerListBean> videoBannerList;

            public int getTotal() {
                return total;
            }

            public List<VideoBannerListBean> getVideoBannerList() {
                return videoBannerList;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Replaces the list reference; passing null makes getVideoBannerList return null
             * again.
             */
            public void setVideoBannerList(List<VideoBannerListBean> videoBannerList) {
                this.videoBannerList = videoBannerList;
            }

            /**
             * One banner; type is a free string, and nothing here checks it against videoId or
             * linkUrl.
             */
            public static class VideoBannerListBean implements Serializable{
                private String type;
                private String picUrl;
                private String title;
                private String videoId;
                private String bannerId;
                private String linkUrl;

                public String getBannerId() {
                    return bannerId;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public String getVideoId() {
                    return videoId;
                }

                public void setBannerId(String bannerId) {
                    this.bannerId = bannerId;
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

                public void setType(String type) {
                    this.type = type;
                }

                public void setVideoId(String videoId) {
                    this.videoId = videoId;
                }
            }
        }
    }
}
