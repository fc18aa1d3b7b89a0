package com.ixrivik.gameleader.bean.response;

import java.util.List;

/** A video's most praised comments. */
public class SingleVideoWonderfulCommentsResponse extends BaseResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String respCode;
        private DataBean data;

        public String getRespCode() {
            return respCode;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<CommentListBean> commentList;
            private int total;

            public List<CommentListBean> getCommentList() {
                return commentList;
            }

            public int getTotal() {
                return total;
            }

            public static class CommentListBean {
                private String commentId;
                private String commentTime;
                private String commentContent;
                private String userName;
                private String userIcon;
                private String isPraise;
                private int praiseCount;

                public String getCommentId() {
                    return commentId;
                }

                public String getCommentTime() {
                    return commentTime;
                }

                public String getCommentContent() {
                    return commentContent;
                }

                public String getUserName() {
                    return userName;
                }

                public String getUserIcon() {
                    return userIcon;
                }

                public String getIsPraise() {
                    return isPraise;
                }

                public void setIsPraise(String isPraise) {
                    this.isPraise = isPraise;
                }

                public int getPraiseCount() {
                    return praiseCount;
                }
            }
        }
    }
}
