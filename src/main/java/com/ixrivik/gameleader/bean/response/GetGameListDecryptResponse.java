/*
 * Holds a decoded list result: a result code and a data object with a count and a list of entries,
 * each entry describing one video with its images, author and counters. Data moves in only through
 * setters and out through getters that return the same references, so no value is checked, copied
 * or converted. Almost all entry values, counters included, are strings; focus_game_state is the
 * only int among an entry's fields.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;
import java.util.List;

public class GetGameListDecryptResponse implements Serializable {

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

    public static class ResultDataBean {

        /**
         * count is stored apart from the list and is never compared with it, so it can differ from
         * getVideoListBean().size(); it is 0 until set.
         */
        private int count;
        /**
         * The list lives in the field result but is reached through getVideoListBean and
         * setVideoListBean, so a search for getResult in this class will not find it.
         */
        private List<VideoListBean> result;

        public int getCount() {
            return count;
        }

        /**
         * Returns the stored list itself, so callers that add or remove entries change this
         * object; it is null when no list was set.
         */
        public List<VideoListBean> getVideoListBean() {
            return result;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setVideoListBean(List<VideoListBean> result) {
            this.result = result;
        }

        /**
         * Implements Serializable, unlike its enclosing ResultDataBean, so a single entry can be
         * serialized on its own.
         */
        public static class VideoListBean implements Serializable {

            private String add_time;
            /**
             * click_num, comment_count, reprint_count and up_count are counters held as text;
             * Integer.parseInt on them throws NumberFormatException for null or non-numeric
             * values, so parse with a guard.
             */
            private String click_num;
            private String comment_count;
            private String content;
            private String duration;
            /**
             * focus_game_state is an int while the other entry fields are strings; an unset value
             * reads as 0, which cannot be told apart from an explicit 0.
             */
            private int focus_game_state;
            private String head_image_url;
            private String image_url;
            private String is_live;
            private String nick;
            private String praised;
            private String reprint_count;
            /**
             * sex is kept as raw text and is not mapped to any fixed set of values here.
             */
            private String sex;
            private String title;
            private String uid;
            private String up_count;
            private String vid;
            private String video_url;

            public String getAddTime() {
                return add_time;
            }

            public String getClickNum() {
                return click_num;
            }

            public String getCommentCount() {
                return comment_count;
            }

            public String getContent() {
                return content;
            }

            public String getDuration() {
                return duration;
            }

            public int getFocusGameState() {
                return focus_game_state;
            }

            public String getHeadImageUrl() {
                return head_image_url;
            }

            public String getImageUrl() {
                return image_url;
            }

            public String getIsLive() {
                return is_live;
            }

            public String getNick() {
                return nick;
            }

            public String getPraised() {
                return praised;
            }

            public String getReprintCount() {
                return reprint_count;
            }

            public String getSex() {
                return sex;
            }

            public String getTitle() {
                return title;
            }

            public String getUid() {
                return uid;
            }

            public String getUpCount() {
                return up_count;
            }

            public String getVid() {
                return vid;
            }

            public String getVideoUrl() {
                return video_url;
            }

            public void setAddTime(String add_time) {
                this.add_time = add_time;
            }

            public void setClickNum(String click_num) {
                this.click_num = click_num;
            }

            public void setCommentCount(String comment_count) {
                this.comment_count = comment_count;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setFocusGameState(int focus_game_state) {
                this.focus_game_state = focus_game_state;
            }

            public void setHeadImageUrl(String head_image_url) {
                this.head_image_url = head_image_url;
            }

            public void setImageUrl(String image_url) {
                this.image_url = image_url;
            }

            public void setIsLive(String is_live) {
                this.is_live = is_live;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setPraised(String praised) {
                this.praised = praised;
            }

            public void setReprintCount(String reprint_count) {
                this.reprint_count = reprint_count;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUpCount(String up_count) {
                this.up_count = up_count;
            }

            public void setVid(String vid) {
                this.vid = vid;
            }

            public void setVideoUrl(String video_url) {
                this.video_url = video_url;
            }
        }
    }
}
