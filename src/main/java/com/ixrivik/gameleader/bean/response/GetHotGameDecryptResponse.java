/*
 * Holds a decoded list of games: a result code and a data object with a count and a list of
 * entries, each entry carrying a name, an icon, counters, a follow state and separate download
 * links for three platforms. All three levels implement Serializable, so a whole response can go
 * through Java serialization when its list is a serializable implementation. Values move in
 * through setters and out through getters without checks or copies.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;
import java.util.List;

public class GetHotGameDecryptResponse implements Serializable {

    private String result_code;
    private ResultDataBean result_data;

    public String getResultCode() {
        return result_code;
    }

    public ResultDataBean getResultData() {
        return result_data;
    }

    public void setResultCode(String result_code) {
        this.result_code = result_code;
    }

    public void setResultData(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {

        /**
         * count is not tied to the list length and stays 0 until set, so use
         * getVideoListBean().size() when the number of loaded entries matters.
         */
        private int count;
        /**
         * The entries live in the field result and are reached through getVideoListBean and
         * setVideoListBean, the same names the video list response uses, even though these entries
         * carry download links rather than video fields.
         */
        private List<VideoListBean> result;

        public int getCount() {
            return count;
        }

        public List<VideoListBean> getVideoListBean() {
            return result;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setVideoListBean(List<VideoListBean> result) {
            this.result = result;
        }

        public static class VideoListBean implements Serializable {

            /**
             * The three download links sit side by side, one per platform field; any of them can
             * be null, and nothing here chooses among them, so the caller picks the one for its
             * platform.
             */
            private String android_download_url;
            private String cat_name;
            private String cat_small_image;
            private String download_count;
            private String f_count;
            /**
             * focus_game_state is an int here while the detail response keeps it as a string, so
             * the two cannot be compared directly without conversion; an unset value reads as 0.
             */
            private int focus_game_state;
            private String id;
            private String ios_download_url;
            private String is_hot_ico;
            private String v_count;
            private String winphone_download_url;

            public String getAndroidDownloadUrl() {
                return android_download_url;
            }

            public String getCatName() {
                return cat_name;
            }

            public String getCatSmallImage() {
                return cat_small_image;
            }

            public String getDownloadCount() {
                return download_count;
            }

            public String getFCount() {
                return f_count;
            }

            public int getFocusGameState() {
                return focus_game_state;
            }

            public String getId() {
                return id;
            }

            public String getIosDownloadUrl() {
                return ios_download_url;
            }

            public String getIsHotIco() {
                return is_hot_ico;
            }

            public String getVCount() {
                return v_count;
            }

            public String getWinphoneDownloadUrl() {
                return winphone_download_url;
            }

            public void setAndroidDownloadUrl(String android_download_url) {
                this.android_download_url = android_download_url;
            }

            public void setCatName(String cat_name) {
                this.cat_name = cat_name;
            }

            public void setCatSmallImage(String cat_small_image) {
                this.cat_small_image = cat_small_image;
            }

            public void setDownloadCount(String download_count) {
                this.download_count = download_count;
            }

            public void setFCount(String f_count) {
                this.f_count = f_count;
            }

            public void setFocusGameState(int focus_game_state) {
                this.focus_game_state = focus_game_state;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIosDownloadUrl(String ios_download_url) {
                this.ios_download_url = ios_download_url;
            }

            public void setIsHotIco(String is_hot_ico) {
                this.is_hot_ico = is_hot_ico;
            }

            public void setVCount(String v_count) {
                this.v_count = v_count;
            }

            public void setWinphoneDownloadUrl(String winphone_download_url) {
                this.winphone_download_url = winphone_download_url;
            }
        }
    }
}
