/*
 * Holds one room's details from a reply as nested mutable holders: a HeaderBean for the envelope
 * fields, and a BodyBean for status strings plus a DataBean with the room's properties. The
 * classes only store what their setters receive and return it unchanged. Every field stays null
 * until set, except resTime, which reads 0. Callers reach the room through getBody().getData()
 * with a null check at each step.
 */
package com.ixrivik.gameleader.bean.response;

/**
 * The payload is a single DataBean, not a list, so one response describes at most one room.
 */
public class GetRoomInfoResponse extends BaseResponse {
    private BodyBean body;
    private HeaderBean header;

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

    public static class HeaderBean {
        private String key;
        private String reqSeq;
        /**
         * An unset time reads as 0, since the field is a primitive long.
         */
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

    public static class BodyBean {
        /**
         * Null when the body came without data; check it before reading any room property.
         */
        private DataBean data;
        private String log;
        private String respCode;
        private String respDesc;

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
         * Every room property is kept as a String, including values whose names suggest numbers or
         * flags, so counts and the vertical flag must be parsed or compared by the caller.
         */
        public static class DataBean {
            private String avatar;
            private String childName;
            private String columnName;
            /**
             * fans and online are text, not numbers. Ordering them without parsing compares
             * characters, so "9" sorts after "10".
             */
            private String fans;
            private String gameName;
            /**
             * isVertical is a String, so the caller decides which text means true; no value is
             * mapped to a boolean here.
             */
            private String isVertical;
            private String liveUrl;
            private String nickName;
            private String online;
            private String roomId;
            private String roomName;
            private String roomNotice;

            public String getAvatar() {
                return avatar;
            }

            public String getChildName() {
                return childName;
            }

            public String getColumnName() {
                return columnName;
            }

            public String getFans() {
                return fans;
            }

            public String getGameName() {
                return gameName;
            }

            /**
             * The getter puts the get prefix on a field already named isVertical, so the bean
             * property is isVertical, not vertical.
             */
            public String getIsVertical() {
                return isVertical;
            }

            /**
             * Returns the stored text unchanged; nothing checks that it is a well-formed address.
             */
            public String getLiveUrl() {
                return liveUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public String getOnline() {
                return online;
            }

            public String getRoomId() {
                return roomId;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getRoomNotice() {
                return roomNotice;
            }

            /**
             * Setters store each argument directly with no trimming or null check, so an empty
             * string and null stay distinct.
             */
            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setChildName(String childName) {
                this.childName = childName;
            }

            public void setColumnName(String columnName) {
                this.columnName = columnName;
            }

            public void setFans(String fans) {
                this.fans = fans;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public void setIsVertical(String isVertical) {
                this.isVertical = isVertical;
            }

            public void setLiveUrl(String liveUrl) {
                this.liveUrl = liveUrl;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setOnline(String online) {
                this.online = online;
            }

            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public void setRoomNotice(String roomNotice) {
                this.roomNotice = roomNotice;
            }
        }
    }
}
