/*
 * Shows a paged list of live rooms for one game category, building on RoomListBaseActivity, which
 * holds the item list, page counter, swipe layout and empty layout. loadData requests one page by
 * category id and, on success, either replaces the rows on page 1 or appends them on later pages,
 * then advances the page; every failure path shows a network error and ends loading. createAdapter
 * supplies the row adapter through createGameAdapter.
 */
package com.ixrivik.gameleader.ui;

import com.ixrivik.gameleader.adapter.ListBaseAdapter;
import com.ixrivik.gameleader.adapter.LiveExcellentGameSeeAllListAdapter;
import com.ixrivik.gameleader.base.RoomListBaseActivity;
import com.ixrivik.gameleader.bean.response.GetLiveListGameCidDecryptResponse;
import com.ixrivik.gameleader.bean.response.callback.GetLiveListGameCidCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.view.empty.EmptyLayout;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class GameLiveSeeAllRoomListActivity extends RoomListBaseActivity<GetLiveListGameCidDecryptResponse.ResultDataBean.ResultBean> {
    private static final String TAG = "HotLiveSeeAllRoomListActivity";

    protected LiveExcellentGameSeeAllListAdapter createGameAdapter() {
        return new LiveExcellentGameSeeAllListAdapter(activity);
    }

    @Override
    protected void loadData(final boolean showEmptyLayout) {
        // Page 1 is treated as the first page while the request takes a page one lower, so page 3
        // is sent as "2"; each request asks for 20 rooms.
        HttpApi.fetchLiveListByCid("20", String.valueOf(getPageNumber()-1),getCategoryId(), new GetLiveListGameCidCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only the first load or a retry covers the view with the loading state. A load-more
                // keeps the rows already shown.
                if(showEmptyLayout){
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
            public void onResponse(GetLiveListGameCidDecryptResponse response, int id) {
                Logger.t(TAG).d("getLiveList() onResponse!");
                try {
                    // Only a result code of 1 counts as success; any other code, a null
                    // result_data, or an exception such as a null result list reaching addAll ends
                    // in showNetworkError.
                    if (1 == response.getResult_code()){
                        showEmpty();
                        if(response.getResult_data() != null) {
                            List<GetLiveListGameCidDecryptResponse.ResultDataBean.ResultBean> resultData = response.getResult_data().getResult();
                            if (getPageNumber() == 1) {
                                getItems().clear();
                                getItems().addAll(resultData);
                            } else {
                                getItems().addAll(resultData);
                            }
                            // A short page means no more data: for example 12 rooms against a page
                            // size of 20 are appended, load-more is turned off, and the page
                            // counter still advances below.
                            if (resultData.size() < getPageSize()) {
                                finishLoading();
                                getSwipeLayout().setLoadMoreEnabled(false);
                            }
                            nextPage();
                            refreshAdapter();
                            // When the combined list is empty after a successful response, such as
                            // an empty first page, the empty layout switches to its clickable
                            // no-data state.
                            if (getItems().size() == 0) {
                                getEmptyLayout().setErrorType(EmptyLayout.ERROR_NO_DATA_CLICKABLE);
                            }
                            finishLoading();
                        } else {
                            showNetworkError(showEmptyLayout);
                            finishLoading();
                        }
                    }else {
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
        return createGameAdapter();
    }
}
