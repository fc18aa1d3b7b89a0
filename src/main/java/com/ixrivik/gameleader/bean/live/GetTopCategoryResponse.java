/*
 * Models the top-category reply: a header and a body whose data holds a totalCount and a list of
 * categories. Each category has a numeric id and index plus name and type strings. Callers go
 * through getBody().getData().getCategoryList(), and any level can be null when it was not set.
 * The outer class, DataBean and CategoryListBean implement Serializable, while HeaderBean and
 * BodyBean do not.
 */
package com.ixrivik.gameleader.bean.live;

import com.ixrivik.gameleader.bean.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetTopCategoryResponse extends BaseResponse implements Serializable {

    /**
     * header : {"key":"","reqSeq":"","resTime":0,"status":"0","version":""}
     * body : {"log":"","respCode":"","respDesc":"","data":{"totalCount":1,"categoryList":[{"categoryId":0,"categoryIndex":0,"categoryName":"","categoryType":""}]}}
     */

    private HeaderBean header;
    /**
     * Both header and body start null until their setters are called.
     */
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
     * A static nested copy of the common header shape. The sample shows status as the string "0"
     * and resTime as the number 0, matching the String and long field types.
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
     * data is a typed DataBean here, instead of the raw String held by bean.base.Body.
     */
    public static class BodyBean {
        /**
         * log :
         * respCode :
         * respDesc :
         * data : {"totalCount":1,"categoryList":[{"categoryId":0,"categoryIndex":0,"categoryName":"","categoryType":""}]}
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
         * totalCount is stored as sent. The sample pairs 1 with a one-entry list, but nothing here
         * enforces that it equals categoryList.size().
         */
        public static class DataBean implements Serializable {
            /**
             * totalCount : 1
             * categoryList : [{"categoryId":0,"categoryIndex":0,"categoryName":"","categoryType":""}]
             */

            private int totalCount;
            private List<CategoryListBean> categoryList;

            public List<CategoryListBean> getCategoryList() {
                return categoryList;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setCategoryList(List<CategoryListBean> categoryList) {
                this.categoryList = categoryList;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            /**
             * categoryId is an int here but a String in the category entries of
             * GetIndexBannerAndRecomResponse. categoryIndex is a separate int, and this class does
             * not sort the list by it.
             */
            public static class CategoryListBean implements Serializable{
                /**
                 * categoryId : 0
                 * categoryIndex : 0
                 * categoryName :
                 * categoryType :
                 */

                private int categoryId;
                private int categoryIndex;
                private String categoryName;
                /**
                 * Free text; this class checks it against no fixed set of values.
                 */
                private String categoryType;

                public int getCategoryId() {
                    return categoryId;
                }

                public int getCategoryIndex() {
                    return categoryIndex;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public String getCategoryType() {
                    return categoryType;
                }

                public void setCategoryId(int categoryId) {
                    this.categoryId = categoryId;
                }

                public void setCategoryIndex(int categoryIndex) {
                    this.categoryIndex = categoryIndex;
                }

                public void setCategoryName(String categoryName) {
                    this.categoryName = categoryName;
                }

                public void setCategoryType(String categoryType) {
                    this.categoryType = categoryType;
                }
            }
        }
    }
}
