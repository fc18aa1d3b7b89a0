package com.ixrivik.gameleader.bean.response;

import java.util.List;

/** One page of the user's favourite news. */
public class GetMyFavoritesResponse extends BaseResponse {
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
            private List<FavoriteListBean> favoriteList;

            public List<FavoriteListBean> getFavoriteList() {
                return favoriteList;
            }

            public static class FavoriteListBean {
                private String newsId;
                private String title;
                private String banner;
                private String labelName;
                private String labelColor;
                private String deployTime;
                private String detailUrl;

                public String getNewsId() {
                    return newsId;
                }

                public String getTitle() {
                    return title;
                }

                public String getBanner() {
                    return banner;
                }

                public String getLabelName() {
                    return labelName;
                }

                public String getLabelColor() {
                    return labelColor;
                }

                public String getDeployTime() {
                    return deployTime;
                }

                public String getDetailUrl() {
                    return detailUrl;
                }
            }
        }
    }
}
