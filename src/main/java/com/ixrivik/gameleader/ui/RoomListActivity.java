/*
 * Shows the rooms of one second-level category, passed in the launching intent under the key
 * "obj", as a paged list inside a SwipeToLoadLayout. Each load goes through loadRoomList with an
 * offset derived from currentPage and pageSize; a successful response either replaces the list
 * (page 1) or appends to it, then advances currentPage. Pull-to-refresh resets to page 1 and
 * re-enables load-more, while load-more and taps on the empty layout request the page at
 * currentPage. EmptyLayout switches between loading, error and no-data states, and
 * finishRefreshing clears the swipe indicators after each result.
 */
package com.ixrivik.gameleader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.RoomListAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.RoomBean;
import com.ixrivik.gameleader.bean.SecondCategoryBean;
import com.ixrivik.gameleader.bean.response.GetRListByCategoryResponse;
import com.ixrivik.gameleader.bean.response.callback.GetRListByCategoryCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.L;
import com.ixrivik.gameleader.view.empty.EmptyLayout;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class RoomListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = "LiveTabFragment";
    private SecondCategoryBean secondCategory;
    /**
     * One-based page index; the request offset is (currentPage - 1) * pageSize, so page 1 starts
     * at offset 0 and page 3 at offset 40.
     */
    private int currentPage = 1;
    //每次加载的数目
    private int pageSize = 20;
    //声明一个集合，在后面的代码中会对它进行初始化
    private ArrayList<RoomBean> roomList;
    private ImageView backButton;
    private ImageView collectionButton;
    private ImageView shareButton;
    private ImageView splitLine;
    private TextView titleView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private ListView listView;
    private EmptyLayout emptyLayout;
    private RoomListAdapter roomListAdapter;
    /*
    * 加载指定类别房间列表
    * @param categoryId 类别id
    * @param offset     起始位置
    * @param limit      每页的房间个数
    * @param showEmptyLayout 失败时是否显示异常布局
    * */
    private void loadRoomList(String categoryId, String type, String offset, String limit, final boolean showEmptyLayout) {
        // All arguments are sent as strings, and each caller in this class passes type "2".
        HttpApi.getRoomListByCategory(categoryId, type, offset, limit, new GetRListByCategoryCallback() {
            public void handleResponse(GetRListByCategoryResponse response, int id) {
                //判断会话是否过期
                if (response != null) {
                    // Session codes "5010" and "5001" both show the session-expired dialog, and
                    // handling then goes on to the level check below.
                    String sessionExpiredCode = response.getSessionExpiredCode();
                    if (sessionExpiredCode.equals("5010")) {
                        showSessionExpiredDialog();
                    } else if (sessionExpiredCode.equals("5001")) {
                        showSessionExpiredDialog();
                    }


                }

                // A "strong" expiry level is handled like a failed load, so no rooms are applied
                // even if the body carries data.
                if (response.getSessionExpiredLevel().equals("strong")){
                    showNetworkError(showEmptyLayout);
                    finishRefreshing();
                } else {

                    // Failure covers a missing body or data and any respCode other than "0";
                    // putting the constant first in the equals call also copes with a null
                    // respCode.
                    if (response == null || response.getBody() == null || response.getBody().getData() == null || !"0".equals(response.getBody().getRespCode())) { //获取失败
                        showNetworkError(showEmptyLayout);
                        finishRefreshing();
                    } else { //获取房间列表成功
                        // Clears any loading or error overlay before the list is filled.
                        emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
                        GetRListByCategoryResponse.BodyBean.DataBean data = response.getBody().getData();
                        L.logInfoTagged("LiveTabFragment", "获取房间列表成功");
                        if (data.getRoomList() == null){
                            showNetworkError(showEmptyLayout);
                            finishRefreshing();
                        } else {
                            // Page 1, on the first load or a refresh, replaces the contents; later
                            // pages append to them.
                            if (currentPage == 1) {
                                roomList.clear(); //如果是刷新的话则把原来集合清空
                                roomList.addAll(data.getRoomList());
                            } else {
                                roomList.addAll(data.getRoomList());
                            }
                            // A page with fewer than pageSize rooms is taken as the last one; for
                            // example 13 rooms on page 2 is below 20, so load-more is turned off
                            // until onRefresh turns it back on.
                            if (data.getRoomList().size() < pageSize) {
                                finishRefreshing();
                                //设置不可継续上拉加载
                                swipeToLoadLayout.setLoadMoreEnabled(false);
                            }
                            // currentPage advances only after a successful page, so a failed
                            // load-more asks for the same offset again.
                            currentPage++;
                            // The accumulated list goes to the adapter after each successful page.
                            roomListAdapter.updateRooms(roomList);
                            // An empty first page shows the clickable no-data layout, and tapping
                            // it calls onClick to load again.
                            if (roomList.size() == 0) {
                                emptyLayout.setErrorType(EmptyLayout.ERROR_NO_DATA_CLICKABLE);
                            }
                            finishRefreshing();
                        }
                    }
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // showEmptyLayout is true only for the first load and a tap on the error layout.
                if (showEmptyLayout) { //点击失败布局后才显示加载中布局
                    emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure: toast, plus the error layout when showEmptyLayout is true, then
                // the swipe indicators are cleared.
                showNetworkError(showEmptyLayout);
                finishRefreshing();
            }

            @Override
            public void onResponse(GetRListByCategoryResponse response, int id) {
                handleResponse(response, id);
            }
        });
    }

    //网络错误吐司及显示相关异常布局的公用方法
    private void showNetworkError(boolean showEmptyLayout) {
        // The full-screen error layout appears only when showEmptyLayout is true; the toast is
        // shown in every case.
        if (showEmptyLayout) { //如果是进入页面时加载出现的失败则不显示异常布局
            emptyLayout.setErrorType(EmptyLayout.ERROR_404);
        }

        Toast.makeText(RoomListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    //关闭刷新效果的公用方法
    private void finishRefreshing() {
        // Both indicators are checked because the same load path serves refresh and load-more.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_list);
        Intent intent = getIntent();
        // The category must be supplied under "obj"; it is read here for the title and for the
        // category id of each request.
        secondCategory = (SecondCategoryBean) intent.getSerializableExtra("obj");
        roomList = new ArrayList<RoomBean>();
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(secondCategory.getCategoryName());
        collectionButton = (ImageView) findViewById(R.id.collection);
        // The collection, share and split-line views of the title bar are hidden on this screen.
        collectionButton.setVisibility(View.GONE);
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setVisibility(View.GONE);
        splitLine = (ImageView) findViewById(R.id.split_line);
        splitLine.setVisibility(View.GONE);

        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Starts in the loading state, which the first response from initData replaces.
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
        // The activity's own onClick handles taps on the empty layout.
        emptyLayout.setOnLayoutClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        //设置ListView的Adapter
        listView = (ListView) findViewById(R.id.swipe_target);


        // The adapter is built over roomList; later pages reach it through updateRooms.
        roomListAdapter = new RoomListAdapter(activity, roomList);
        listView.setAdapter(roomListAdapter);
        //添加监听事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more is started by hand when scrolling stops with the last row visible and
                // the list unable to scroll further down.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)
                        && !ViewCompat.canScrollVertically(view, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reset before the first request, so its offset is 0.
        currentPage = 1; //先置为初始页，再请求数据
        // 获取房间列表
        loadRoomList(secondCategory.getCategoryId() + "", "2", (currentPage - 1) * pageSize + "", pageSize + "", true);
    }

    /**
     * Retry from the error or no-data layout: reloads the page at currentPage with the full-screen
     * layout turned on, so a failed first load retries offset 0.
     */
    @Override
    public void onClick(View v) {
        // 获取房间列表
        loadRoomList(secondCategory.getCategoryId() + "", "2", (currentPage - 1) * pageSize + "", pageSize + "", true);
    }

    /**
     * Requests the next page with the full-screen layout off, so a failure only shows a toast and
     * leaves the rows already shown.
     */
    @Override
    public void onLoadMore() {
        // 获取房间列表
        loadRoomList(secondCategory.getCategoryId() + "", "2", (currentPage - 1) * pageSize + "", pageSize + "", false);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next success replace the list, and load-more is re-enabled
        // in case a short page had turned it off.
        currentPage = 1;
        //将上拉加载置为可用状态
        swipeToLoadLayout.setLoadMoreEnabled(true);
        // 获取房间列表
        loadRoomList(secondCategory.getCategoryId() + "", "2", (currentPage - 1) * pageSize + "", pageSize + "", false);
    }
}
