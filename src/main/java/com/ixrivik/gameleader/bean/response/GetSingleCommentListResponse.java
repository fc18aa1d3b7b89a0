/*
 * Holds one page of a comment-list reply as nested mutable holders. HeaderBean and BodyBean sit at
 * the top, below them a DataBean with a list of CommentListBean entries and a total, and each
 * entry holds the comment's text, id, time, praise fields and user fields. Nothing is computed:
 * each field holds what its setter received and is otherwise null, or 0 for the numbers. Readers
 * null-check getBody(), getData() and getCommentList() in that order.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Body and header are independent properties; setting one never changes or requires the other.
 */
public class GetSingleCommentListResponse extends BaseResponse implements Serializable{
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
         * Primitive long, so an unset time reads as 0.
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
         * Null when the reply carries no data; check it before reading the comments or the total.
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
            private List<CommentListBean> commentList;
            /**
             * Not derived from commentList: a page of 10 comments can carry a total of 250, and an
             * unset total reads as 0.
             */
            private int total;

            /**
             * Returns the list itself rather than a copy, and may return null.
             */
            public List<CommentListBean> getCommentList() {
                return commentList;
            }

            public int getTotal() {
                return total;
            }

            public void setCommentList(List<CommentListBean> commentList) {
                this.commentList = commentList;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * All properties are Strings, so the praise count and praise flag arrive as text and
             * must be parsed or compared by the caller.
             */
            public static class CommentListBean {
                private String commentContent;
                private String commentId;
                private String commentTime;
                /**
                 * isPraise is text, not a boolean. Nothing here maps its value, and null means it
                 * was never set.
                 */
                private String isPraise;
                /**
                 * praiseCount is text, so sorting entries by it without parsing compares
                 * characters and puts "9" after "10".
                 */
                private String praiseCount;
                private String userIcon;
                private String userId;
                private String userName;

                public String getCommentContent() {
                    return commentContent;
                }

                public String getCommentId() {
                    return commentId;
                }

                public String getCommentTime() {
                    return commentTime;
                }

                /**
                 * Bean tools see the property as isPraise, because the getter adds get to a field
                 * that already starts with is.
                 */
                public String getIsPraise() {
                    return isPraise;
                }

                public String getPraiseCount() {
                    return praiseCount;
                }

                public String getUserIcon() {
                    return userIcon;
                }

                public String getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setCommentContent(String commentContent) {
                    this.commentContent = commentContent;
                }

                public void setCommentId(String commentId) {
                    this.commentId = commentId;
                }

                public void setCommentTime(String commentTime) {
                    this.commentTime = commentTime;
                }

                /**
                 * Stores the flag text as given. Changing the flag does not update praiseCount,
                 * which the caller must change itself.
                 */
                public void setIsPraise(String isPraise) {
                    this.isPraise = isPraise;
                }

                public void setPraiseCount(String praiseCount) {
                    this.praiseCount = praiseCount;
                }

                public void setUserIcon(String userIcon) {
                    this.userIcon = userIcon;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }
            }
        }
    }
}
