/*
 * Models a reply shaped as result_code and result_data rather than the header and body used by the
 * other reply classes; it does not extend BaseResponse, so it carries no session-expiry fields.
 * result_data is a ResultDataBean holding the anchor-room details: flags, counters, stream
 * addresses, chat connection fields and nested user-info and gift data. Callers check result_code,
 * then walk getResult_data() and its nested beans, checking each reference for null, since no
 * field is given a value by these classes.
 */
package com.ixrivik.gameleader.bean.response;

import java.util.List;

public class EntryAnchorHouseDecryptResponse {

    /**
     * An int, so an absent code reads as 0; the meaning of each code is not defined here.
     */
    private int result_code;
    /**
     * Null until set; every field read through it needs that check first.
     */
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

    /**
     * Flat holder for one room's data; field names keep their underscores, and the accessor names
     * follow them, such as getAnchor_house_id.
     */
    public static class ResultDataBean {
        /*
        * 主播房间号
        * */
        private String anchor_house_id;
        /*
        *用户是否关注游戏
        * */
        private int focus_game_state;
        private String description;
        /*
        *用户是否关注主播
        * */
        private int focus_user_state;
        /*
        * 主播图片URL
        * */
        private String image_url;
        /**
         * u_count, v_count, f_count and t_count are all strings, so any sum or comparison needs
         * parsing, and a null or non-numeric value has to be handled by the caller.
         */
        private String u_count;
        private String v_count;
        private String f_count;
        private String t_count;
        /*
        * 主播头像的图片URL
        * */
        private String head_image_url;
        /*
        * 主播昵称
        * */
        private String nick;
        /**
         * Nested UserInfoBean, null when not set; its popularity is an int while this class's own
         * popularity field is a string, so the two are read differently.
         */
        private UserInfoBean user_info;
        /*
        * 主播分享链接
        * */
        private String share_url;
        /*
        * 分类ID
        * */
        private String cid;
        /*
        * 主播性别
        * */
        private String sex;
        /*
        * 分类小图片
        * */
        private String cat_small_image;
        /**
         * Kept as a string, like anchor_id and anchor_house_id, so identifiers are compared with
         * equals, not ==.
         */
        private String uid;
        /*
        * 视频URL
        * */
        private String video_url;
        /*
        * 是否直播
        * */
        private String is_live;
        /*
        * RTMP视频的URL
        * */
        private String rtmp_video_url;
        /*
        * HLS视频的URL
        * */
        private String hls_video_url;
        /*
        *直播游戏的名称
        * */
        private String cat_name;
        /*
        * 主播排名
        * */
        private String rank;
        /*
        * 主播ID
        * */
        private String anchor_id;
        /**
         * A count kept as a string, like the other counters in this class.
         */
        private String game_video_count;
        /*
        * 主播名称
        * */
        private String name;
        /*
        * 推流状态
        * */
        private int is_push;
        /*
        * 离开时间
        * */
        private String disconnect_time;
        /*
        * 弹幕房间的ID
        * */
        private String xmpp_live_chat_id;
        /*
        * 弹幕参数
        * */
        private String xmpp_nick;
        /**
         * xmpp_password, xmpp_domain, xmpp_port and xmpp_server are stored as strings with no
         * checks; xmpp_port in particular must be parsed before use as a number.
         */
        private String xmpp_password;
        private String xmpp_domain;
        private String xmpp_port;
        private String xmpp_server;
        /*
        * 主播人气
        * */
        private String popularity;
        /*
        * 聊天室分配域名
        * */
        private String xmpp_room_domain;
        /**
         * Another string of the xmpp_ group; no field of the group is checked against the others,
         * so a partly filled set is possible.
         */
        private String xmpp_username;
        /*
        * 主播宣言
        * */
        private String manifesto;
        /*
        * 主播登陆聊天室信息
        * */
        private String xmpp_s_key;
        /**
         * Paired with xmpp_s_key under the same string type; both are returned exactly as stored.
         */
        private String xmpp_c_key;
        /*
        * 收到礼物列表
        * */
        private List<GiftGiveListBean> gift_give_list;

        public String getAnchor_house_id() {
            return anchor_house_id;
        }

        /**
         * Returns the int as stored, 0 when never set, which cannot be told apart from an explicit
         * 0.
         */
        public int getFocus_game_state() {
            return focus_game_state;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Same int default as focus_game_state: 0 if it was never set.
         */
        public int getFocus_user_state() {
            return focus_user_state;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getU_count() {
            return u_count;
        }

        public String getV_count() {
            return v_count;
        }

        public String getF_count() {
            return f_count;
        }

        public String getT_count() {
            return t_count;
        }

        public String getHead_image_url() {
            return head_image_url;
        }

        /**
         * nick and name are separate fields; nothing here keeps them in step.
         */
        public String getNick() {
            return nick;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getCid() {
            return cid;
        }

        public String getSex() {
            return sex;
        }

        public String getCat_small_image() {
            return cat_small_image;
        }

        public String getUid() {
            return uid;
        }

        public String getVideo_url() {
            return video_url;
        }

        /**
         * is_live is a string while is_push is an int, so the two status fields are tested
         * differently: equals here, == for is_push.
         */
        public String getIs_live() {
            return is_live;
        }

        /**
         * rtmp_video_url, hls_video_url and video_url are independent strings; nothing here picks
         * one, so the caller chooses which stream to play and must allow any of them to be null.
         */
        public String getRtmp_video_url() {
            return rtmp_video_url;
        }

        public String getHls_video_url() {
            return hls_video_url;
        }

        public String getCat_name() {
            return cat_name;
        }

        /**
         * Stored as a string, so sorting by it numerically needs parsing first.
         */
        public String getRank() {
            return rank;
        }

        public String getAnchor_id() {
            return anchor_id;
        }

        public String getGame_video_count() {
            return game_video_count;
        }

        public String getName() {
            return name;
        }

        /**
         * An int read as 0 when unset.
         */
        public int getIs_push() {
            return is_push;
        }

        /**
         * A time kept as a string; no format is enforced, so parsing it is up to the caller.
         */
        public String getDisconnect_time() {
            return disconnect_time;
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

        public String getXmpp_domain() {
            return xmpp_domain;
        }

        public String getXmpp_port() {
            return xmpp_port;
        }

        public String getXmpp_server() {
            return xmpp_server;
        }

        /**
         * A string here, while UserInfoBean.getPopularity returns an int.
         */
        public String getPopularity() {
            return popularity;
        }

        public String getXmpp_room_domain() {
            return xmpp_room_domain;
        }

        public String getXmpp_username() {
            return xmpp_username;
        }

        public String getManifesto() {
            return manifesto;
        }

        public String getXmpp_s_key() {
            return xmpp_s_key;
        }

        public String getXmpp_c_key() {
            return xmpp_c_key;
        }

        /**
         * Returns the stored list itself, not a copy, so changes by the caller show up here; it is
         * null when never set.
         */
        public List<GiftGiveListBean> getGift_give_list() {
            return gift_give_list;
        }

        /**
         * Setters here assign the argument directly with no checks, so null or empty strings are
         * kept as they are.
         */
        public void setAnchor_house_id(String anchor_house_id) {
            this.anchor_house_id = anchor_house_id;
        }

        public void setFocus_game_state(int focus_game_state) {
            this.focus_game_state = focus_game_state;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFocus_user_state(int focus_user_state) {
            this.focus_user_state = focus_user_state;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setU_count(String u_count) {
            this.u_count = u_count;
        }

        public void setV_count(String v_count) {
            this.v_count = v_count;
        }

        public void setF_count(String f_count) {
            this.f_count = f_count;
        }

        public void setT_count(String t_count) {
            this.t_count = t_count;
        }

        public void setHead_image_url(String head_image_url) {
            this.head_image_url = head_image_url;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        /**
         * Stores the reference as given; passing null clears the nested info.
         */
        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setCat_small_image(String cat_small_image) {
            this.cat_small_image = cat_small_image;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setIs_live(String is_live) {
            this.is_live = is_live;
        }

        public void setRtmp_video_url(String rtmp_video_url) {
            this.rtmp_video_url = rtmp_video_url;
        }

        public void setHls_video_url(String hls_video_url) {
            this.hls_video_url = hls_video_url;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setAnchor_id(String anchor_id) {
            this.anchor_id = anchor_id;
        }

        public void setGame_video_count(String game_video_count) {
            this.game_video_count = game_video_count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIs_push(int is_push) {
            this.is_push = is_push;
        }

        /**
         * Accepts any string; an empty or null value is stored unchanged.
         */
        public void setDisconnect_time(String disconnect_time) {
            this.disconnect_time = disconnect_time;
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

        public void setXmpp_domain(String xmpp_domain) {
            this.xmpp_domain = xmpp_domain;
        }

        public void setXmpp_port(String xmpp_port) {
            this.xmpp_port = xmpp_port;
        }

        public void setXmpp_server(String xmpp_server) {
            this.xmpp_server = xmpp_server;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public void setXmpp_room_domain(String xmpp_room_domain) {
            this.xmpp_room_domain = xmpp_room_domain;
        }

        public void setXmpp_username(String xmpp_username) {
            this.xmpp_username = xmpp_username;
        }

        public void setManifesto(String manifesto) {
            this.manifesto = manifesto;
        }

        public void setXmpp_s_key(String xmpp_s_key) {
            this.xmpp_s_key = xmpp_s_key;
        }

        public void setXmpp_c_key(String xmpp_c_key) {
            this.xmpp_c_key = xmpp_c_key;
        }

        /**
         * Keeps the caller's list reference without copying it.
         */
        public void setGift_give_list(List<GiftGiveListBean> gift_give_list) {
            this.gift_give_list = gift_give_list;
        }

        /**
         * Holds an int popularity and two string fields, yb and xd, each returned as stored.
         */
        public static class UserInfoBean {

            /**
             * Defaults to 0 when unset.
             */
            private int popularity;
            private String yb;
            private String xd;

            public int getPopularity() {
                return popularity;
            }

            public String getYb() {
                return yb;
            }

            public String getXd() {
                return xd;
            }

            public void setPopularity(int popularity) {
                this.popularity = popularity;
            }

            public void setYb(String yb) {
                this.yb = yb;
            }

            public void setXd(String xd) {
                this.xd = xd;
            }
        }

        /**
         * All three fields are strings, returned exactly as stored with no parsing.
         */
        public static class GiftGiveListBean {

            /*
            * 礼物名称
            * */
            private String name;
            /*
            * 收到礼物个数
            * */
            private String quantity;
            /*
            * 图片显示URL
            * */
            private String image;

            public String getName() {
                return name;
            }

            /**
             * quantity is a string, so totals across the list need each entry parsed, and a null
             * entry must be skipped or treated as zero by the caller.
             */
            public String getQuantity() {
                return quantity;
            }

            public String getImage() {
                return image;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
