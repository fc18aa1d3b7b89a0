/*
 * Shows a paged list of hot live rooms on top of RoomListBaseActivity, which keeps the rows, page
 * counter and loading views. Each loadData call fetches one page with a fixed "1" as the third
 * request argument, replaces the rows on page 1 or appends them on later pages, then moves to the
 * next page. Error callbacks, a code other than 1, missing data, or any exception thrown while
 * handling the response all route to showNetworkError with the same showEmptyLayout flag.
 */
package com.ixrivik.gameleader.ui;

import com.ixrivik.gameleader.adapter.ListBaseAdapter;
import com.ixrivik.gameleader.adapter.LiveExcellentHotSeeAllListAdapter;
import com.ixrivik.gameleader.base.RoomListBaseActivity;
import com.ixrivik.gameleader.bean.response.GetHotLiveDecryptResponse;
import com.ixrivik.gameleader.bean.response.callback.GetHotLiveCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.view.empty.EmptyLayout;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class HotLiveSeeAllRoomListActivity extends RoomListBaseActivity<GetHotLiveDecryptResponse.ResultDataBean.ResultBean> {

    private static final String TAG = "HotLiveSeeAllRoomListActivity";

    @Override
    protected void loadData(final boolean showEmptyLayout) {
        // Requests 20 rooms; the page sent is one less than the base page number, so the first
        // page goes out as "0".
        HttpApi.fetchLiveList("20", String.valueOf(getPageNumber()-1),"1", new GetHotLiveCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Covers the view with the loading state only on the first load or a retry. Loading
                // more keeps the current rows visible.
                if (showEmptyLayout) {
                    showLoading();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.t(TAG).e("getLiveList() onError!");
                showNetworkError(showEmptyLayout);
                finishLoading();
            }

            @Override
            public void onResponse(GetHotLiveDecryptResponse response, int id) {
                Logger.t(TAG).d("getLiveList() onResponse!");
                try {
                    if (1 == response.getResult_code()) {
                        showEmpty();
                        if (response.getResult_data() != null) {
                            List<GetHotLiveDecryptResponse.ResultDataBean.ResultBean> resultData = response.getResult_data().getResult();
                            // Page 1 is a refresh and drops the old rows; later pages are added
                            // after the rows already held.
                            if (getPageNumber() == 1) {
                                getItems().clear();
                                getItems().addAll(resultData);
                            } else {
                                getItems().addAll(resultData);
                            }
                            // Fewer rows than getPageSize ends paging by disabling load-more, for
                            // example 5 rows on a page size of 20; nextPage still runs so the
                            // counter moves on.
                            if (resultData.size() < getPageSize()) {
                                finishLoading();
                                getSwipeLayout().setLoadMoreEnabled(false);
                            }
                            nextPage();
                            refreshAdapter();
                            // Reached when the combined list is empty, such as an empty first
                            // page, and turns the empty layout into its clickable no-data state.
                            if (getItems().size() == 0) {
                                getEmptyLayout().setErrorType(EmptyLayout.ERROR_NO_DATA_CLICKABLE);
                            }
                            finishLoading();
                        } else {
                            showNetworkError(showEmptyLayout);
                            finishLoading();
                        }
                    } else {
                        showNetworkError(showEmptyLayout);
                        finishLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetworkError(showEmptyLayout);
                    finishLoading();
                }
            }
        });
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return createHotAdapter();
    }

    /**
     * Hook that builds the row adapter; createAdapter returns whatever it gives, so a subclass can
     * override it.
     */
    protected LiveExcellentHotSeeAllListAdapter createHotAdapter() {
        return new LiveExcellentHotSeeAllListAdapter(activity);
    }

}
