package com.ixrivik.gameleader.bean.response;

import java.util.List;

/** One page of the comments the user wrote, on news (type "1") and videos (type "2"). */
public class GetMyCommentsResponse extends BaseResponse {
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
            private List<CommentsBean> comments;

            public List<CommentsBean> getComments() {
                return comments;
            }

            public static class CommentsBean {
                private String type;
                private String typeName;
                private String commentTime;
                private String commentContent;
                private String videoId;
                private String videoTitle;
                private String newsId;
                private String newsTitle;
                private String newsDesc;
                private String newsUrl;
                private String picUrl;

                public String getType() {
                    return type;
                }

                public String getTypeName() {
                    return typeName;
                }

                public String getCommentTime() {
                    return commentTime;
                }

                public String getCommentContent() {
                    return commentContent;
                }

                public String getVideoId() {
                    return videoId;
                }

                public String getVideoTitle() {
                    return videoTitle;
                }

                public String getNewsId() {
                    return newsId;
                }

                public String getNewsTitle() {
                    return newsTitle;
                }

                public String getNewsDesc() {
                    return newsDesc;
                }

                public String getNewsUrl() {
                    return newsUrl;
                }

                public String getPicUrl() {
                    return picUrl;
                }
            }
        }
    }
}
