package com.ixrivik.gameleader.bean.response;

import java.util.List;

/** One page of the recommended video groups; count is the number of groups in all pages. */
public class GetIndexRecommendDecryptResponse {
    private String result_code;
    private ResultDataBean result_data;

    public String getResultCode() {
        return result_code;
    }

    public ResultDataBean getResultData() {
        return result_data;
    }

    public static class ResultDataBean {
        private int count;
        private List<VideoListBean> result;

        public int getCount() {
            return count;
        }

        public List<VideoListBean> getVideoListBean() {
            return result;
        }

        /** A group (a game) and its videos. */
        public static class VideoListBean {
            private String id;
            private String name;
            private String count;
            private List<VideoBean> videos;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCount() {
                return count;
            }

            public List<VideoBean> getVideoListBean() {
                return videos;
            }
        }

        public static class VideoBean {
            private String vid;
            private String title;
            private String image_url;
            private String click_num;
            private String duration;

            public String getVid() {
                return vid;
            }

            public String getTitle() {
                return title;
            }

            public String getImageUrl() {
                return image_url;
            }

            public String getClickNum() {
                return click_num;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
