/*
 * Shows one top-level category as a horizontal strip of its sub-categories above a paged list of
 * rooms fetched from the server. initData, or a tap on the empty layout, first loads the
 * sub-categories; on success an "all" entry is prepended and the first page of rooms is requested,
 * so rooms are only fetched after the strip is filled. More pages are requested when the list is
 * scrolled to its end, with page and pageSize turned into an offset and limit and rooms gathering
 * in a list shared with the adapter. Tapping any sub-category but the first opens RoomListActivity
 * for it. The showError flag separates first loads, which drive the empty layout, from load-more
 * requests, which leave the list on screen.
 */
package com.ixrivik.gameleader.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.RoomListAdapter;
import com.ixrivik.gameleader.adapter.SecondCategoryListAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.RoomBean;
import com.ixrivik.gameleader.bean.SecondCategoryBean;
import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse;
import com.ixrivik.gameleader.bean.response.GetRListByCategoryResponse;
import com.ixrivik.gameleader.bean.response.GetSecondCategoryResponse;
import com.ixrivik.gameleader.bean.response.callback.GetRListByCategoryCallback;
import com.ixrivik.gameleader.bean.response.callback.GetSecondCategoryCallback;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.ui.RoomListActivity;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.L;
import com.ixrivik.gameleader.view.empty.EmptyLayout;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class LiveTabFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener {

    private static final String TAG = "LiveTabFragment";
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView categoryRecyclerView;
    private ListView roomListView;
    private EmptyLayout emptyLayout;

    /**
     * Backing list shared with secondCategoryAdapter; index 0 always holds the synthetic entry
     * added in showSecondCategories.
     */
    private ArrayList<SecondCategoryBean> secondCategories;
    /**
     * Rooms from every page loaded so far; it is cleared only when page 1 comes back.
     */
    private ArrayList<RoomBean> rooms;

    private SecondCategoryListAdapter secondCategoryAdapter;
    private RoomListAdapter roomListAdapter;

    private Activity hostActivity;
    private GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean categoryBean;
    /**
     * Set once sub-categories arrive; it decides whether a retry tap reloads the categories or
     * only the room list.
     */
    private boolean categoryLoaded;
    /**
     * Next page to request, 1-based; the offset is (page - 1) * pageSize, so page 3 with a size of
     * 20 sends offset "40" and limit "20".
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Kept in step with setUserVisibleHint, so only the tab the user is looking at shows the
     * network-error toast.
     */
    private boolean userVisible = false;


    public static Fragment newInstance(GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean category) {
        LiveTabFragment fragment = new LiveTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("obj", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoryBean = (GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean) getArguments().getSerializable("obj");
        return inflater.inflate(R.layout.fragment_live_tab, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resets paging so the first room request after the views are built uses offset 0.
        page = 1;
        if (categoryBean != null) {
            loadSecondCategories(categoryBean.getCategoryId() + "");
        }
    }

    @Override
    public void initViews(View view) {
        secondCategories = new ArrayList<>();
        rooms = new ArrayList<>();
        hostActivity = getActivity();

        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
        emptyLayout.setOnLayoutClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        categoryRecyclerView = (RecyclerView) view.findViewById(R.id.tab_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecyclerView.setLayoutManager(layoutManager);
        // Adds a 12dp gap to the left of every sub-category except the first.
        categoryRecyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtils.dpToPx(hostActivity, 12.0F)));

        secondCategoryAdapter = new SecondCategoryListAdapter(hostActivity, secondCategories);
        secondCategoryAdapter.setOnItemClickLitener(new SecondCategoryListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position 0 is the "all" entry
                if (position != 0 && position <= secondCategories.size()-1) {
                    SecondCategoryBean bean = secondCategories.get(position);
                    if (bean != null) {
                        // Reports an analytics event with the sub-category name before opening its
                        // room list.
                        UmengEventManager.getInstance().reportEventWithTitle(hostActivity, "N016", bean.getCategoryName());
                        Intent intent = new Intent(hostActivity, RoomListActivity.class);
                        intent.putExtra("obj", bean);
                        startActivity(intent);
                    }
                }
            }
        });
        categoryRecyclerView.setAdapter(secondCategoryAdapter);

        roomListView = (ListView) view.findViewById(R.id.swipe_target);
        roomListAdapter = new RoomListAdapter(hostActivity, rooms);
        roomListView.setAdapter(roomListAdapter);

        roomListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Triggers only when scrolling has stopped, the last row is visible and the list
                // cannot move further down; the layout is then set loading-more, which leads to
                // onLoadMore.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (!ViewCompat.canScrollVertically(view, 1)) {
                            swipeToLoadLayout.setLoadingMore(true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Only load more is used; pull-to-refresh stays off.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                if (categoryBean != null) {
                    if (!categoryLoaded) {
                        page = 1;
                        loadSecondCategories(categoryBean.getCategoryId() + "");
                    } else {
                        // Categories are already shown, so the retry requests the room page at the
                        // current offset and lets it drive the empty layout.
                        loadRoomList(categoryBean.getCategoryId() + "", "1", (page - 1) * pageSize + "", pageSize + "", true);
                    }
                }
                break;
        }
    }

    /**
     * Horizontal spacing for the sub-category strip, applied as left padding.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            int pos = parent.getChildLayoutPosition(view);
            // The first chip sits flush with the strip's start; every later chip gets the full
            // spacing.
            if (pos == 0) {
                outRect.left = 0;
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (categoryBean != null) {
            // showError is false here, so a failed page only toasts and the rooms already shown
            // stay visible.
            loadRoomList(categoryBean.getCategoryId() + "", "1", (page - 1) * pageSize + "", pageSize + "", false);
        }
    }

    /**
     * Each flag is checked before it is cleared, so this can be called whatever the layout's
     * current state.
     */
    private void resetLoadingState() {
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    private void showSecondCategories(GetSecondCategoryResponse.BodyBean.DataBean data) {
        categoryLoaded = true;
        secondCategories.clear();
        secondCategories.addAll(data.getCategoryList());
        // The synthetic "全部" entry with id "-1" is inserted at index 0, so adapter positions match
        // list indexes and the click listener can ignore position 0.
        SecondCategoryBean first = new SecondCategoryBean();
        first.setCategoryName("全部");
        first.setCategoryId("-1");
        secondCategories.add(0, first);
        secondCategoryAdapter.refresh(secondCategories);

        // The first room page is requested only after the strip is filled, and uses the current
        // page for its offset.
        if (categoryBean != null) {
            loadRoomList(categoryBean.getCategoryId() + "", "1", (page - 1) * pageSize + "", pageSize + "", true);
        }
    }


    private void loadSecondCategories(String categoryId) {
        HttpApi.getSecondCategory(categoryId, new GetSecondCategoryCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
            }

            public void onSuccess(GetSecondCategoryResponse response, int id) {
                if (response != null) {
                    String code = response.getSessionExpiredCode();
                    if (code.equals("5010") || code.equals("5001")) {
                        ((BaseActivity) hostActivity).showSessionExpiredDialog();
                    }
                }
                // A "strong" session level stops here, leaving the loading state that onBefore
                // set.
                if (response.getSessionExpiredLevel().equals("strong")) {
                    return;
                } else {
                    if (response != null && response.getBody() != null && response.getBody().getData() != null && "0".equals(response.getBody().getRespCode())) {
                        showSecondCategories(response.getBody().getData());
                    } else {
                        showLoadError(true);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showLoadError(true);
            }

            // hands the parsed response on to onSuccess
            @Override
            public void onResponse(Object response, int id) {
                onSuccess((GetSecondCategoryResponse) response, id);
            }
        });
    }

    private void loadRoomList(String categoryId, String sortType, String offset, String limit, final boolean showError) {
        HttpApi.getRListByCategory(categoryId, sortType, offset, limit, new GetRListByCategoryCallback() {
            public void onSuccess(GetRListByCategoryResponse response, int id) {
                if (response != null) {
                    String code = response.getSessionExpiredCode();
                    if (code.equals("5010") || code.equals("5001")) {
                        ((BaseActivity) hostActivity).showSessionExpiredDialog();
                    }
                }

                // A "strong" session level counts as a failed load, and the spinners are cleared
                // as well.
                if (response.getSessionExpiredLevel().equals("strong")) {
                    showLoadError(showError);
                    resetLoadingState();
                    return;
                } else {
                    if (response != null && response.getBody() != null && response.getBody().getData() != null && "0".equals(response.getBody().getRespCode())) {
                        emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
                        GetRListByCategoryResponse.BodyBean.DataBean data = response.getBody().getData();
                        L.logInfoTagged(TAG, "获取房间列表成功");
                        // A success code with a null room list is treated as a failure, and page
                        // does not advance.
                        if (data.getRoomList() == null) {
                            showLoadError(showError);
                            resetLoadingState();
                            return;
                        }

                        if (page == 1) {
                            rooms.clear();
                            rooms.addAll(data.getRoomList());
                        } else {
                            rooms.addAll(data.getRoomList());
                        }

                        // a short page means there is nothing more to load
                        if (data.getRoomList().size() < pageSize) {
                            // Example: a limit of 20 returning 13 rooms marks the last page, so
                            // the spinner stops and load more is switched off for good.
                            resetLoadingState();
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        // Advances only after a successful page, so a failed load retries the same
                        // offset.
                        page++;
                        roomListAdapter.updateRooms(rooms);

                        // An empty result after a success shows the clickable no-data layout,
                        // whose tap retries through onClick.
                        if (rooms.size() == 0) {
                            emptyLayout.setErrorType(EmptyLayout.ERROR_NO_DATA_CLICKABLE);
                        }

                        resetLoadingState();
                    } else {
                        resetLoadingState();
                        showLoadError(showError);
                    }
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only first loads and retries cover the list with the loading layout; load-more
                // requests keep it visible.
                if (showError) {
                    emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showLoadError(showError);
                resetLoadingState();
            }

            // hands the parsed response on to onSuccess
            @Override
            public void onResponse(Object response, int id) {
                onSuccess((GetRListByCategoryResponse) response, id);
            }
        });
    }

    private void showLoadError(boolean showError) {
        // Only requests made with showError switch to the 404 layout, while the toast depends
        // solely on the tab being visible.
        if (showError) {
            emptyLayout.setErrorType(EmptyLayout.ERROR_404);
        }
        if (userVisible) {
            Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }
}
