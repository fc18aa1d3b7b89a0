/*
 * Holds a decoded hot live listing: an int result code and a data object with a count and a list
 * of entries, each entry describing one live channel with its category, anchor, stream urls and
 * counters. Each entry also inherits whatever Entity defines. Values pass through setters and
 * getters unchanged, with no checks or copies.
 */
package com.ixrivik.gameleader.bean.response;

import com.ixrivik.gameleader.bean.Entity;

import java.util.List;

public class GetHotLiveDecryptResponse {

    /**
     * result_code is a primitive int, so an unset value reads as 0, which cannot be told apart
     * from an explicit 0.
     */
    private int result_code;

    private ResultDataBean result_data;

    public int getResult_code() {
        return result_code;
    }

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        /**
         * count is a String here, while the game list responses keep it as an int; parse it before
         * comparing with getResult().size(), and expect NumberFormatException from
         * Integer.parseInt on null or non-numeric text.
         */
        private String count;

        private List<ResultBean> result;

        public String getCount() {
            return count;
        }

        /**
         * Returns the stored list itself, not a copy; it is null until a list is stored.
         */
        public List<ResultBean> getResult() {
            return result;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * Compared with the anchor entry of the live listing, this entry has no chat fields,
         * password or counters such as f_count, adds start_time, and keeps is_award as an int
         * rather than a string.
         */
        public static class ResultBean extends Entity{
            private String add_time;
            private String anchor_house_id;
            private String anchor_id;
            private String cat_name;
            private String cat_small_image;
            private String cid;
            private String client_type;

            private String head_image_url;
            private String image_url;
            /**
             * is_award is an int, so code that also handles the live anchor entry, where it is
             * text, must convert one of the two; an unset value reads as 0.
             */
            private int is_award;
            /**
             * is_live and is_push stay strings, so test them with string comparison rather than as
             * numbers or booleans.
             */
            private String is_live;
            private String is_push;
            private String name;
            private String nick;
            /**
             * popularity is text, so ordering entries by it as strings puts "10" before "9"; parse
             * it first when sorting by popularity.
             */
            private String popularity;
            private String recommend;
            /**
             * rtmp_video_url and video_url are stored independently; nothing here fills one from
             * the other, so either may be null while the other is set.
             */
            private String rtmp_video_url;
            private String sex;
            /**
             * start_time and add_time are both raw strings with no format enforced here; parse
             * them with the producer's format before comparing, since string order matches time
             * order only for fixed-width formats.
             */
            private String start_time;
            private String stream_id;
            /**
             * t_count and u_count are counters held as text and need a guarded parse before
             * arithmetic.
             */
            private String t_count;
            private String type;
            private String u_count;
            private String uid;
            private String video_url;

            public String getAdd_time() {
                return add_time;
            }

            public String getAnchor_house_id() {
                return anchor_house_id;
            }

            public String getAnchor_id() {
                return anchor_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public String getCat_small_image() {
                return cat_small_image;
            }

            public String getCid() {
                return cid;
            }

            public String getClient_type() {
                return client_type;
            }

            public String getHead_image_url() {
                return head_image_url;
            }

            public String getImage_url() {
                return image_url;
            }

            /**
             * Returns 0 both when the award flag is 0 and when it was never set.
             */
            public int getIs_award() {
                return is_award;
            }

            public String getIs_live() {
                return is_live;
            }

            public String getIs_push() {
                return is_push;
            }

            public String getName() {
                return name;
            }

            public String getNick() {
                return nick;
            }

            public String getPopularity() {
                return popularity;
            }

            public String getRecommend() {
                return recommend;
            }

            public String getRtmp_video_url() {
                return rtmp_video_url;
            }

            public String getSex() {
                return sex;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getStream_id() {
                return stream_id;
            }

            public String getT_count() {
                return t_count;
            }

            public String getType() {
                return type;
            }

            public String getU_count() {
                return u_count;
            }

            public String getUid() {
                return uid;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setAnchor_house_id(String anchor_house_id) {
                this.anchor_house_id = anchor_house_id;
            }

            public void setAnchor_id(String anchor_id) {
                this.anchor_id = anchor_id;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public void setCat_small_image(String cat_small_image) {
                this.cat_small_image = cat_small_image;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setClient_type(String client_type) {
                this.client_type = client_type;
            }

            public void setHead_image_url(String head_image_url) {
                this.head_image_url = head_image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setIs_award(int is_award) {
                this.is_award = is_award;
            }

            public void setIs_live(String is_live) {
                this.is_live = is_live;
            }

            public void setIs_push(String is_push) {
                this.is_push = is_push;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setPopularity(String popularity) {
                this.popularity = popularity;
            }

            public void setRecommend(String recommend) {
                this.recommend = recommend;
            }

            public void setRtmp_video_url(String rtmp_video_url) {
                this.rtmp_video_url = rtmp_video_url;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setStream_id(String stream_id) {
                this.stream_id = stream_id;
            }

            public void setT_count(String t_count) {
                this.t_count = t_count;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setU_count(String u_count) {
                this.u_count = u_count;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

        }
    }
}
