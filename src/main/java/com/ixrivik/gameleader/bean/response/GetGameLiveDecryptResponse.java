/*
 * Describes a decoded live listing as a result code with a list of categories, each category
 * holding a name, an id and its list of anchors with stream, display and chat connection details.
 * Gson's SerializedName is used once, to bind a JSON key that cannot be a Java field name; the
 * other fields keep snake_case names that the accessors repeat. Values pass through setters and
 * getters unchanged, so every string, counts included, reaches the caller as it was stored.
 */
package com.ixrivik.gameleader.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike the detail and list responses in this package, result_code here is an int and result_data
 * is a list rather than a single object, so code written for those types cannot be reused on this
 * one.
 */
public class GetGameLiveDecryptResponse {

    /**
     * result_code is a primitive int, so a missing value reads as 0, which looks the same as an
     * explicit 0.
     */
    private int result_code;

    private List<ResultDataBean> result_data;

    public int getResult_code() {
        return result_code;
    }

    /**
     * Returns the stored list itself, not a copy, and may be null; iterate only after a null
     * check.
     */
    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    /**
     * One category: cat_name and cid name it and anchor_list holds its anchors; each anchor also
     * carries its own cat_name and cid, and nothing here keeps the two copies equal.
     */
    public static class ResultDataBean {
        private String cat_name;
        private String cid;

        private List<AnchorListBean> anchor_list;

        public String getCat_name() {
            return cat_name;
        }

        public String getCid() {
            return cid;
        }

        public List<AnchorListBean> getAnchor_list() {
            return anchor_list;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        /**
         * Stores the given list reference as is, so a later change to that list by the caller
         * shows through getAnchor_list.
         */
        public void setAnchor_list(List<AnchorListBean> anchor_list) {
            this.anchor_list = anchor_list;
        }

        /**
         * One anchor entry; all 42 fields are strings, so numbers, flags and ports are kept as
         * text and must be parsed by the caller.
         */
        public static class AnchorListBean {
            private String add_time;
            private String anchor_house_id;
            private String anchor_id;
            private String cat_name;
            private String cat_small_image;
            private String cdn;
            private String cid;
            /**
             * client_type and type are opaque text codes; nothing here limits them to a known set,
             * so compare them by value and handle unknown values.
             */
            private String client_type;
            private String description;
            /**
             * f_count, focus_game_count, game_video_count, t_count, u_count and v_count are
             * counters stored as text; guard the parse against null or empty values before doing
             * arithmetic.
             */
            private String f_count;
            private String focus_game_count;
            private String game_video_count;
            private String head_image_url;
            private String image_url;
            /**
             * is_award, is_live and is_push are flags held as text, so test them by string
             * comparison; in the hot live entry is_award is an int instead, so flag-handling code
             * cannot be shared between the two entries unchanged.
             */
            private String is_award;
            private String is_live;
            private String is_push;
            private String name;
            private String nick;
            private String password;
            /**
             * popularity and rank are numeric-looking values kept as strings, so sorting them as
             * strings puts "10" before "9"; parse them before ordering.
             */
            private String popularity;
            private String rank;
            private String recommend;
            /**
             * rtmp_video_url and video_url are separate fields with no link kept between them, so
             * either may be null while the other is set, and any fallback from one to the other is
             * up to the caller.
             */
            private String rtmp_video_url;
            private String sex;
            /**
             * static is a Java keyword, so the field is named staticX and the annotation makes
             * Gson read and write it under the JSON key static; without the annotation Gson would
             * use the key staticX and this field would stay null.
             */
            @SerializedName("static")
            private String staticX;
            /**
             * stream_id is kept apart from the urls and is not derived from them here.
             */
            private String stream_id;
            private String t_count;
            private String type;
            private String u_count;
            private String uid;
            private String username;
            private String v_count;
            private String video_url;
            /**
             * The eight xmpp_ fields are grouped by name only; nothing here checks that they are
             * filled together, so any of them may be null while others are set.
             */
            private String xmpp_domain;
            private String xmpp_live_chat_id;
            private String xmpp_nick;
            private String xmpp_password;
            /**
             * xmpp_port is text; Integer.parseInt turns it into a port number but throws
             * NumberFormatException on null or non-numeric input, so guard the conversion.
             */
            private String xmpp_port;
            private String xmpp_room_domain;
            private String xmpp_server;
            private String xmpp_username;

            /**
             * The getters and setters keep the snake_case field names, so getAdd_time reads
             * add_time; code shared with the camel-case beans in this package cannot call the same
             * method names.
             */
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

            public String getCdn() {
                return cdn;
            }

            public String getCid() {
                return cid;
            }

            public String getClient_type() {
                return client_type;
            }

            public String getDescription() {
                return description;
            }

            public String getF_count() {
                return f_count;
            }

            public String getFocus_game_count() {
                return focus_game_count;
            }

            public String getGame_video_count() {
                return game_video_count;
            }

            public String getHead_image_url() {
                return head_image_url;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getIs_award() {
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

            public String getPassword() {
                return password;
            }

            public String getPopularity() {
                return popularity;
            }

            public String getRank() {
                return rank;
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

            /**
             * Returns the value bound to the JSON key static.
             */
            public String getStaticX() {
                return staticX;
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

            public String getUsername() {
                return username;
            }

            public String getV_count() {
                return v_count;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getXmpp_domain() {
                return xmpp_domain;
            }

            public String getXmpp_live_chat_id() {
                return xmpp_live_chat_id;
            }

            public String getXmpp_nick() {
                return xmpp_nick;
            }

            public String getXmpp_password() {
                return xmpp_password;
            }

            public String getXmpp_port() {
                return xmpp_port;
            }

            public String getXmpp_room_domain() {
                return xmpp_room_domain;
            }

            public String getXmpp_server() {
                return xmpp_server;
            }

            public String getXmpp_username() {
                return xmpp_username;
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

            public void setCdn(String cdn) {
                this.cdn = cdn;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setClient_type(String client_type) {
                this.client_type = client_type;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setF_count(String f_count) {
                this.f_count = f_count;
            }

            public void setFocus_game_count(String focus_game_count) {
                this.focus_game_count = focus_game_count;
            }

            public void setGame_video_count(String game_video_count) {
                this.game_video_count = game_video_count;
            }

            public void setHead_image_url(String head_image_url) {
                this.head_image_url = head_image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setIs_award(String is_award) {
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

            public void setPassword(String password) {
                this.password = password;
            }

            public void setPopularity(String popularity) {
                this.popularity = popularity;
            }

            public void setRank(String rank) {
                this.rank = rank;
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

            public void setStaticX(String staticX) {
                this.staticX = staticX;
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

            public void setUsername(String username) {
                this.username = username;
            }

            public void setV_count(String v_count) {
                this.v_count = v_count;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public void setXmpp_domain(String xmpp_domain) {
                this.xmpp_domain = xmpp_domain;
            }

            public void setXmpp_live_chat_id(String xmpp_live_chat_id) {
                this.xmpp_live_chat_id = xmpp_live_chat_id;
            }

            public void setXmpp_nick(String xmpp_nick) {
                this.xmpp_nick = xmpp_nick;
            }

            public void setXmpp_password(String xmpp_password) {
                this.xmpp_password = xmpp_password;
            }

            public void setXmpp_port(String xmpp_port) {
                this.xmpp_port = xmpp_port;
            }

            public void setXmpp_room_domain(String xmpp_room_domain) {
                this.xmpp_room_domain = xmpp_room_domain;
            }

            public void setXmpp_server(String xmpp_server) {
                this.xmpp_server = xmpp_server;
            }

            public void setXmpp_username(String xmpp_username) {
                this.xmpp_username = xmpp_username;
            }
        }
    }
}
