package com.ixrivik.gameleader.bean.response;

/** The splash advert: picture, icon and two lines of text. */
public class OpenAdvResponse extends BaseResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String respCode;
        private DataBean data;

        public String getRespCode() {
            return respCode;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String picUrl;
            private String iconUrl;
            private String words;
            private String remark;

            public String getPicUrl() {
                return picUrl;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getWords() {
                return words;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
