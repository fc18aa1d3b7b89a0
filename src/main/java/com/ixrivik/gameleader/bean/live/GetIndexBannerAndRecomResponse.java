/*
 * Models the home-page reply: a header plus a body whose data bundles three sections, namely a
 * banner list, a category list, and a list of room groups, one per category. The banner and
 * category sections each pair a totalCount with a list, and each room group carries its own
 * category id, name, count and room list. The path is therefore data, then section, then list,
 * then entry. The outer class and every body-side type implement Serializable, while HeaderBean
 * does not. The three nested classes named ListBean are distinct types, one inside each section,
 * and must be referred to through their enclosing class.
 */
package com.ixrivik.gameleader.bean.live;

import com.ixrivik.gameleader.bean.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetIndexBannerAndRecomResponse extends BaseResponse implements Serializable {

    /**
     * Both fields start null. Callers reach the content through getBody().getData() and should
     * check each level for null.
     */
    private HeaderBean header;
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    /**
     * Has the same five fields as bean.base.Header and the other responses' HeaderBean, but it is
     * a separate type. resTime is a long and status is a String.
     */
    public static class HeaderBean {
        /**
         * key :
         * reqSeq :
         * resTime : 0
         * status : 0
         * version :
         */

        private String key;
        private String reqSeq;
        private long resTime;
        private String status;
        private String version;

        public String getKey() {
            return key;
        }

        public String getReqSeq() {
            return reqSeq;
        }

        public long getResTime() {
            return resTime;
        }

        public String getStatus() {
            return status;
        }

        public String getVersion() {
            return version;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setReqSeq(String reqSeq) {
            this.reqSeq = reqSeq;
        }

        public void setResTime(long resTime) {
            this.resTime = resTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Unlike bean.base.Body, data is a typed DataBean here. log, respCode and respDesc remain
     * plain strings copied as received.
     */
    public static class BodyBean implements Serializable {
        /**
         * log :
         * respCode :
         * respDesc :
         * data : {"bannerList":{...},"categoryList":{...},"roomList":[...]}
         */

        private String log;
        private String respCode;
        private String respDesc;
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public String getLog() {
            return log;
        }

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public void setRespDesc(String respDesc) {
            this.respDesc = respDesc;
        }

        /**
         * Groups the three home-page sections. Any of them stays null when not set, and a missing
         * roomList is null rather than an empty list.
         */
        public static class DataBean implements Serializable {
            /**
             * bannerList : {"totalCount":0,"list":[{"picUrl":"","linkUrl":"","title":""}]}
             * categoryList : {"totalCount":0,"list":[{"categoryId":"","categoryIcon":"","categoryName":""}]}
             * roomList : [{"categoryId":"","categoryName":"","totalCount":0,"list":[{"roomId":0,"roomSrc":"","roomName":"","avatar":"","nickName":"","online":""}]}]
             */

            private BannerListBean bannerList;
            private CategoryListBean categoryList;
            /**
             * A list of groups rather than a single section object, so the page can carry several
             * categories, each with its own rooms.
             */
            private List<RoomListBean> roomList;

            public BannerListBean getBannerList() {
                return bannerList;
            }

            public CategoryListBean getCategoryList() {
                return categoryList;
            }

            public List<RoomListBean> getRoomList() {
                return roomList;
            }

            public void setBannerList(BannerListBean bannerList) {
                this.bannerList = bannerList;
            }

            public void setCategoryList(CategoryListBean categoryList) {
                this.categoryList = categoryList;
            }

            public void setRoomList(List<RoomListBean> roomList) {
                this.roomList = roomList;
            }

            /**
             * One category's block of rooms. categoryId and categoryName identify the group, and
             * totalCount is stored separately from list with no check that it equals list.size().
             */
            public static class RoomListBean implements Serializable{
                /**
                 * categoryId :
                 * categoryName :
                 * totalCount : 0
                 * list : [{"roomId":0,"roomSrc":"","roomName":"","avatar":"","nickName":"","online":""}]
                 */

                private String categoryId;
                private String categoryName;
                private int totalCount;
                private List<ListBean> list;

                public String getCategoryId() {
                    return categoryId;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public int getTotalCount() {
                    return totalCount;
                }

                public void setCategoryId(String categoryId) {
                    this.categoryId = categoryId;
                }

                public void setCategoryName(String categoryName) {
                    this.categoryName = categoryName;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                public void setTotalCount(int totalCount) {
                    this.totalCount = totalCount;
                }

                /**
                 * One room entry. roomId is an int while the category ids in this response are
                 * strings, and online is kept as a string with no numeric parsing.
                 */
                public static class ListBean implements Serializable{
                    /**
                     * roomId : 0
                     * roomSrc :
                     * roomName :
                     * avatar :
                     * nickName :
                     * online :
                     */

                    private int roomId;
                    private String roomSrc;
                    private String roomName;
                    private String avatar;
                    private String nickName;
                    private String online;

                    public String getAvatar() {
                        return avatar;
                    }

                    public String getNickName() {
                        return nickName;
                    }

                    public String getOnline() {
                        return online;
                    }

                    public int getRoomId() {
                        return roomId;
                    }

                    public String getRoomName() {
                        return roomName;
                    }

                    public String getRoomSrc() {
                        return roomSrc;
                    }

                    public void setAvatar(String avatar) {
                        this.avatar = avatar;
                    }

                    public void setNickName(String nickName) {
                        this.nickName = nickName;
                    }

                    public void setOnline(String online) {
                        this.online = online;
                    }

                    public void setRoomId(int roomId) {
                        this.roomId = roomId;
                    }

                    public void setRoomName(String roomName) {
                        this.roomName = roomName;
                    }

                    public void setRoomSrc(String roomSrc) {
                        this.roomSrc = roomSrc;
                    }
                }
            }

            /**
             * The category section of the home page. totalCount and list are independent values,
             * and list may be null.
             */
            public static class CategoryListBean implements Serializable{
                /**
                 * totalCount : 0
                 * list : [{"categoryId":"","categoryIcon":"","categoryName":""}]
                 */

                private int totalCount;
                private List<ListBean> list;

                public List<ListBean> getList() {
                    return list;
                }

                public int getTotalCount() {
                    return totalCount;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                public void setTotalCount(int totalCount) {
                    this.totalCount = totalCount;
                }

                /**
                 * categoryId is a String here, whereas GetTopCategoryResponse stores categoryId as
                 * an int, so ids from the two responses must be converted before they are
                 * compared.
                 */
                public static class ListBean implements Serializable{
                    /**
                     * categoryId :
                     * categoryIcon :
                     * categoryName :
                     */

                    private String categoryId;
                    private String categoryIcon;
                    private String categoryName;

                    public String getCategoryIcon() {
                        return categoryIcon;
                    }

                    public String getCategoryId() {
                        return categoryId;
                    }

                    public String getCategoryName() {
                        return categoryName;
                    }

                    public void setCategoryIcon(String categoryIcon) {
                        this.categoryIcon = categoryIcon;
                    }

                    public void setCategoryId(String categoryId) {
                        this.categoryId = categoryId;
                    }

                    public void setCategoryName(String categoryName) {
                        this.categoryName = categoryName;
                    }
                }
            }

            /**
             * The banner section, with the same picUrl, linkUrl and title entries as
             * GetChoiceBannerResponse. Here they are wrapped in totalCount plus list instead of
             * total plus bannerList, so the two banner types are not interchangeable.
             */
            public static class BannerListBean implements Serializable{
                /**
                 * totalCount : 0
                 * list : [{"picUrl":"","linkUrl":"","title":""}]
                 */

                private int totalCount;
                private List<ListBean> list;

                public List<ListBean> getList() {
                    return list;
                }

                public int getTotalCount() {
                    return totalCount;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                public void setTotalCount(int totalCount) {
                    this.totalCount = totalCount;
                }

                /**
                 * Entry fields are null until set, and no URL validation happens here.
                 */
                public static class ListBean implements Serializable{
                    /**
                     * picUrl :
                     * linkUrl :
                     * title :
                     */

                    private String picUrl;
                    private String linkUrl;
                    private String title;

                    public String getLinkUrl() {
                        return linkUrl;
                    }

                    public String getPicUrl() {
                        return picUrl;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setLinkUrl(String linkUrl) {
                        this.linkUrl = linkUrl;
                    }

                    public void setPicUrl(String picUrl) {
                        this.picUrl = picUrl;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }
                }
            }
        }
    }
}
