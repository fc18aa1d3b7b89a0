/*
 * Carries a room-list reply as nested mutable holders: the outer object has a HeaderBean and a
 * BodyBean, and the body's DataBean holds one list of RoomBean entries. Values are only stored and
 * returned, never parsed, checked or created. Each level therefore reads null until its setter is
 * called, and callers must null-check getBody(), getData() and getRoomList() in turn.
 */
package com.ixrivik.gameleader.bean.response;

import com.ixrivik.gameleader.bean.RoomBean;

import java.util.List;

public class GetRListByCategoryResponse extends BaseResponse {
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
         * Primitive, so an unset response time reads as 0.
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
         * Null when no payload was set, so code reading the room list must test it first.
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
         * Has no count field, so the only size on hand is the list's own size.
         */
        public static class DataBean {
            private List<RoomBean> roomList;

            /**
             * Returns the held list reference itself, not a copy, so edits made through it change
             * this bean.
             */
            public List<RoomBean> getRoomList() {
                return roomList;
            }

            /**
             * Stores the given list as is, and null is accepted.
             */
            public void setRoomList(List<RoomBean> roomList) {
                this.roomList = roomList;
            }

        }
    }
}
