package com.ixrivik.gameleader.bean.response;

/** Reply of the SMS-code login: the new session and the user's profile. */
public class LoginResponse extends BaseResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String respCode;
        private String respDesc;
        private DataBean data;

        public String getRespCode() {
            return respCode;
        }

        public String getRespDesc() {
            return respDesc;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String userId;
            private String sessionId;
            private String avatarAddress;
            private String nickName;
            private String telephone;

            public String getUserId() {
                return userId;
            }

            public String getSessionId() {
                return sessionId;
            }

            public String getAvatarAddress() {
                return avatarAddress;
            }

            public String getNickName() {
                return nickName;
            }

            public String getTelephone() {
                return telephone;
            }
        }
    }
}
