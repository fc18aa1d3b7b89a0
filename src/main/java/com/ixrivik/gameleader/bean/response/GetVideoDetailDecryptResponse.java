package com.ixrivik.gameleader.bean.response;

/** One video's details; video_url is what the player plays. "1" = success. */
public class GetVideoDetailDecryptResponse {
    private String result_code;
    private ResultDataBean result_data;

    public String getResultCode() {
        return result_code;
    }

    public ResultDataBean getResultData() {
        return result_data;
    }

    public static class ResultDataBean {
        private String video_url;

        public String getVideo_url() {
            return video_url;
        }
    }
}
