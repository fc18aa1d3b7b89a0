/*
 * Holds a praise-list reply as a tree of mutable JavaBean holders. The outer object carries a
 * HeaderBean and a BodyBean, the body carries an optional DataBean, and the data carries a list of
 * PraiseListBean entries plus a separate count. Nothing here parses, validates or fills in values:
 * every field stays null, or 0 for the numeric ones, until its setter is called. Callers walking
 * getBody().getData().getPraiseList() must check each step for null, since no link in that chain
 * is created here.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Adds no behaviour beyond its two properties. The body and header are independent, so either may
 * be set without the other, and neither setter looks at the other's state.
 */
public class GetMyPraiseResponse extends BaseResponse implements Serializable{
    /**
     * Null until setBody is called, so callers reading the data list must handle that case first.
     */
    private BodyBean body;
    private HeaderBean header;

    /**
     * Returns the stored reference itself, so changes made through the returned BodyBean are seen
     * by every other holder of this response.
     */
    public BodyBean getBody() {
        return body;
    }

    public HeaderBean getHeader() {
        return header;
    }

    /**
     * Stores the argument as is, with no copy and no null check; passing null clears the body.
     */
    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    /**
     * Each property is a plain field with a getter and setter, so the header carries whatever
     * values were set, including none at all.
     */
    public static class HeaderBean {
        private String key;
        private String reqSeq;
        /**
         * A primitive long, so an unset time reads as 0 rather than null and cannot be told apart
         * from a real zero.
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

    /**
     * Pairs the reply's status strings with its payload. respCode and respDesc are kept as raw
     * strings, and nothing here compares them to any expected value.
     */
    public static class BodyBean {
        /**
         * Stays null when the payload is absent, which callers must check before reading the list
         * or the count.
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
            private List<PraiseListBean> praiseList;
            /**
             * Set on its own and never derived from praiseList. For example, a list of 10 entries
             * with a total of 37 is kept exactly as given, and an unset total reads as 0.
             */
            private int total;

            /**
             * Hands back the held list itself, which may be null; adding or removing entries
             * through it changes this bean's data.
             */
            public List<PraiseListBean> getPraiseList() {
                return praiseList;
            }

            public int getTotal() {
                return total;
            }

            public void setPraiseList(List<PraiseListBean> praiseList) {
                this.praiseList = praiseList;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * One entry of the list. Every property is a String, so times, identifiers and the
             * type code arrive unparsed, and any conversion or formatting falls to the caller.
             */
            public static class PraiseListBean {
                private String commentContent;
                private String commentTime;
                private String commentUserIcon;
                private String commentUserId;
                private String commentUserName;
                private String newsDesc;
                private String newsId;
                private String newsTitle;
                private String newsUrl;
                private String picUrl;
                private String praiseTime;
                /**
                 * type and typeName are set independently, so nothing keeps the name in step with
                 * the code.
                 */
                private String type;
                private String typeName;
                private String videoId;
                private String videoTitle;

                public String getCommentContent() {
                    return commentContent;
                }

                public String getCommentTime() {
                    return commentTime;
                }

                public String getCommentUserIcon() {
                    return commentUserIcon;
                }

                public String getCommentUserId() {
                    return commentUserId;
                }

                public String getCommentUserName() {
                    return commentUserName;
                }

                public String getNewsDesc() {
                    return newsDesc;
                }

                public String getNewsId() {
                    return newsId;
                }

                public String getNewsTitle() {
                    return newsTitle;
                }

                public String getNewsUrl() {
                    return newsUrl;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getPraiseTime() {
                    return praiseTime;
                }

                public String getType() {
                    return type;
                }

                public String getTypeName() {
                    return typeName;
                }

                public String getVideoId() {
                    return videoId;
                }

                public String getVideoTitle() {
                    return videoTitle;
                }

                public void setCommentContent(String commentContent) {
                    this.commentContent = commentContent;
                }

                public void setCommentTime(String commentTime) {
                    this.commentTime = commentTime;
                }

                public void setCommentUserIcon(String commentUserIcon) {
                    this.commentUserIcon = commentUserIcon;
                }

                public void setCommentUserId(String commentUserId) {
                    this.commentUserId = commentUserId;
                }

                public void setCommentUserName(String commentUserName) {
                    this.commentUserName = commentUserName;
                }

                public void setNewsDesc(String newsDesc) {
                    this.newsDesc = newsDesc;
                }

                public void setNewsId(String newsId) {
                    this.newsId = newsId;
                }

                public void setNewsTitle(String newsTitle) {
                    this.newsTitle = newsTitle;
                }

                public void setNewsUrl(String newsUrl) {
                    this.newsUrl = newsUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setPraiseTime(String praiseTime) {
                    this.praiseTime = praiseTime;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setTypeName(String typeName) {
                    this.typeName = typeName;
                }

                public void setVideoId(String videoId) {
                    this.videoId = videoId;
                }

                public void setVideoTitle(String videoTitle) {
                    this.videoTitle = videoTitle;
                }
            }
        }
    }
}
