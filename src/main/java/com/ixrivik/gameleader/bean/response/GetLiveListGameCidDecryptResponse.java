package com.ixrivik.gameleader.bean.response;

import java.util.List;

/** One page of a game's live anchors; the items have the hot-live items' fields. result_code 1 = success. */
public class GetLiveListGameCidDecryptResponse {
    private int result_code;
    private ResultDataBean result_data;

    public int getResult_code() {
        return result_code;
    }

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean extends GetHotLiveDecryptResponse.ResultDataBean.ResultBean {
        }
    }
}
