/*
 * Holds one decoded detail record: a result code plus a single data object whose fields are all
 * strings, including the counts and the follow state. The object only stores and returns values
 * and does no parsing, so numbers such as download_count must be converted by the caller.
 */
package com.ixrivik.gameleader.bean.response;

import java.io.Serializable;

public class GetGameDetailDecryptResponse implements Serializable {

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
         * cat_name : 分类名
         * cat_small_image : 分类图标
         * description : 分类描述
         * download_count : 下载次数
         * f_count : 关注次数
         * focus_game_state : 0未关注 1已关注
         * id : 分类id
         * publicity_image : 宣传图
         */

        private String cat_name;
        private String cat_small_image;
        private String description;
        private String download_count;
        private String f_count;
        /**
         * focus_game_state is a string here, so compare it as text, for example
         * "1".equals(getFocusGameState()), rather than as a number; it is null when never set.
         */
        private String focus_game_state;
        private String id;
        private String publicity_image;

        /**
         * The setters for cat_small_image and publicity_image are spelled SetCatSmallImage and
         * SetpublicityImage, so code that looks for setters by the usual setXxx pattern will not
         * match them; callers must use these exact names.
         */
        public void SetCatSmallImage(String cat_small_image) {
            this.cat_small_image = cat_small_image;
        }

        public void SetpublicityImage(String pUrl) {
            this.publicity_image = pUrl;
        }

        public String getCatName() {
            return cat_name;
        }

        public String getCatSmallImage() {
            return cat_small_image;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadCount() {
            return download_count;
        }

        public String getFCount() {
            return f_count;
        }

        public String getFocusGameState() {
            return focus_game_state;
        }

        public String getId() {
            return id;
        }

        public String getpublicityImage() {
            return publicity_image;
        }

        public void setCatName(String cat_name) {
            this.cat_name = cat_name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDownloadCount(String download_count) {
            this.download_count = download_count;
        }

        public void setFCount(String f_count) {
            this.f_count = f_count;
        }

        public void setFocusGameState(String focus_game_state) {
            this.focus_game_state = focus_game_state;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
