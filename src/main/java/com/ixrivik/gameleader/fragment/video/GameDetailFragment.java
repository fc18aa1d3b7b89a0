/*
 * Shows a pull-to-load list of game videos for one category: it requests pages from the server and
 * shows loading, empty and error states in an EmptyLayout. newInstance stores the arguments,
 * createContentView reads them back, and initData starts the first request. Each request goes
 * through loadData, whose callback sends success to handleResult and failure to showError. These
 * paths update the shared state in pageIndex, videoList and dataLoaded. Refresh, load-more and
 * taps on the empty layout all call loadData with different page numbers and flags.
 */
package com.ixrivik.gameleader.fragment.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.GameDetailListAdapter;
import com.ixrivik.gameleader.adapter.LoopViewPagerAdapter;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.news.CategoryBean;
import com.ixrivik.gameleader.bean.response.GetGameListDecryptResponse;
import com.ixrivik.gameleader.bean.response.callback.GetGameListCallback;
import com.ixrivik.gameleader.fragment.news.NewsFragment;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.FrameworkUtils;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.ixrivik.gameleader.view.empty.EmptyLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class GameDetailFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = "GameDetailFragment";


    private ViewPager viewPager;
    private ViewGroup indicatorContainer;
    private LoopViewPagerAdapter bannerAdapter;

    private NewsFragment newsFragment;
    private View contentView;
    private ListView listView;
    /**
     * Last page that loaded successfully, starting at 0. Load-more asks for pageIndex + 1, and the
     * empty-layout retry asks for pageIndex itself.
     */
    private int pageIndex = 0;
    private SwipeToLoadLayout swipeLayout;
    private List<GetGameListDecryptResponse.ResultDataBean.VideoListBean> videoList;
    private GameDetailListAdapter listAdapter;
    /**
     * Becomes true after the first successful page. From then on, a failed refresh or load-more
     * keeps the list on screen instead of switching to the 404 layout, unless the failing request
     * was a first load.
     */
    private boolean dataLoaded;
    private EmptyLayout emptyLayout;
    private String categoryValue;
    private CategoryBean categoryBean;

    /**
     * Stores the category under "obj" and its value string under "value". createContentView reads
     * both keys back, so the keys here and there must match.
     */
    public static Fragment newInstance(CategoryBean mCategoryBean, String value) {
        GameDetailFragment gameDetailFragment = new GameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", mCategoryBean);
        bundle.putSerializable("value", value);
        gameDetailFragment.setArguments(bundle);
        return gameDetailFragment;
    }


    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        categoryBean = (CategoryBean) getArguments().getSerializable("obj");
        categoryValue = (String) getArguments().getSerializable("value");
        return layoutInflater.inflate(R.layout.fragment_game_detail, viewGroup, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        videoList = new ArrayList<>();
        // First load asks for page 0 with isFirst true, so onBefore shows the loading view and a
        // failure shows the 404 layout.
        loadData(categoryValue, 1, pageIndex, GameLeaderUtils.getInstance().getUserIdDashen(), false, true);

    }

    @Override
    public void initViews(View contentView) {
        // The cast throws ClassCastException if this fragment is hosted under a parent fragment of
        // another type.
        newsFragment = (NewsFragment) getParentFragment();
        emptyLayout = (EmptyLayout) contentView.findViewById(R.id.empty_layout);
        // The loading state shows until the first request answers. Tapping the layout reaches
        // onClick, which retries.
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
        emptyLayout.setOnLayoutClickListener(this);
        swipeLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) contentView.findViewById(R.id.swipe_target);
        listAdapter = new GameDetailListAdapter(activity);
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Load-more starts only once scrolling stops with the last row visible and the
                // list unable to scroll further down. This makes the request fire once per stop at
                // the bottom, not on every scroll event.
                if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !ViewCompat.canScrollVertically(absListView, 1)) {
                    swipeLayout.setLoadingMore(true);
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The banner loops only while the first row is the top visible row. Both calls are
                // skipped while bannerAdapter is null.
                if (firstVisibleItem == 0) {
                    if (bannerAdapter != null) {
                        bannerAdapter.startLoop();
                    }
                } else {
                    if (bannerAdapter != null) {
                        bannerAdapter.stopLoop();
                    }
                }
            }
        });

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

    }


    private void loadData(String value, int type, final int pageIndex, String oid, final boolean isLoadMore, final boolean isFirst) {
        // Sort order sent to the server is 2 for the category with id 1 and 3 for every other
        // category. For example, id 1 gives order 2 and id 5 gives order 3.
        int order = 3;
        int id = categoryBean.getId();
        if(id!=0&&id==1){
            order = 2;
        }
        Logger.t(TAG).d("id="+id+" order="+order);

        HttpApi.getGameList(
                value, type, pageIndex, oid, order, new GetGameListCallback() {
                    // Success needs a non-null response, non-null result data and result code "1".
                    // Anything else goes to showError with this request's isFirst flag, as does an
                    // exception thrown while handling.
                    public void handleResponse(GetGameListDecryptResponse response, int id) {

                        Logger.t(TAG).d("id="+id+" mCategoryBean.getId()="+categoryBean.getId());
                        try {
                            if (categoryBean.getId()==1) {
                                Logger.t(TAG).d("mCategoryBean.getId()="+categoryBean.getId());
                            }
                            if (response != null && response.getResultData() != null && "1".equals(response.getResultCode())) {
                                GetGameListDecryptResponse.ResultDataBean resultData = response.getResultData();
                                emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
                                // The member pageIndex becomes the page this request asked for,
                                // before handleResult, so page 0 replaces the list and a later page
                                // appends, even when a pause cleared the load-more spinner. For
                                // example, pageIndex 0 requests page 1, and on success it becomes 1.
                                // On failure it stays 0, so the next load-more asks for page 1 again.
                                GameDetailFragment.this.pageIndex = pageIndex;
                                handleResult(resultData);
                            } else {
                                showError(isFirst);
                            }
                        } catch (Exception e) {
                            Logger.t(TAG).e(e, "handleResponse failed");
                            showError(isFirst);
                        }

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Only first loads replace the content with the loading view. Refresh and
                        // load-more keep the list and rely on the swipe layout's own spinner.
                        if (isFirst) emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
                    }

                    @Override
                    public void onError(Call call, Exception e, int requestId) {
                        // id is the category this request was made for; the request id is always 0.
                        if (categoryBean.getId() == id) {
                            showError(isFirst);
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The cast runs before handleResponse is entered, so a ClassCastException
                        // here is not caught by handleResponse's try block.
                        handleResponse((GetGameListDecryptResponse) response, id);

                    }
                });
    }

    /**
     * 处理返回的数据
     */
    private void handleResult(GetGameListDecryptResponse.ResultDataBean resultData) {
        // Both spinners are cleared before anything else, so they also stop when the page turns
        // out to be empty.
        if (swipeLayout.isLoadingMore())
            swipeLayout.setLoadingMore(false);
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        dataLoaded = true;
        // Whether more pages can be loaded is decided by FrameworkUtils.isOverPageLimit, given the
        // total count and the number of pages loaded so far, pageIndex + 1.
        swipeLayout.setLoadMoreEnabled(FrameworkUtils.isOverPageLimit(resultData.getCount(), pageIndex + 1));
        // A total count of 0 switches to the clickable no-data view and leaves the adapter's list
        // untouched.
        if (resultData != null && resultData.getCount() == 0) {
            emptyLayout.setErrorType(EmptyLayout.ERROR_NO_DATA_CLICKABLE);
        } else {
            if (pageIndex == 0) {
                // Page 0 takes the response's own list as videoList, so later pages append into
                // that same list object.
                videoList = (resultData.getVideoListBean());
            } else {
                videoList.addAll(resultData.getVideoListBean());
            }

            listAdapter.setVideoList(videoList);
        }

    }

    private void showError(boolean isFirst) {
        // The 404 layout covers the screen only for a first load or when no page has loaded yet.
        // Otherwise the list stays and only the toast reports the error.
        if (isFirst || !dataLoaded)
            emptyLayout.setErrorType(EmptyLayout.ERROR_404);
        if (swipeLayout.isLoadingMore())
            swipeLayout.setLoadingMore(false);
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                // Retries with the current pageIndex and isFirst true. Before any success, that is
                // page 0.
                loadData(categoryValue, 1, pageIndex, GameLeaderUtils.getInstance().getUserIdDashen(), false, true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.t("onDestroyView").e("onDestroyView");
    }

    @Override
    public void onLoadMore() {
        loadData(categoryValue, 1, pageIndex + 1, GameLeaderUtils.getInstance().getUserIdDashen(), false, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests registered under the category id, or under "tag" when that id is null.
        // Both spinners are then cleared and the banner loop stopped while the fragment is paused.
        HttpApi.cancelRequest(categoryBean.getCategoryId() == null ? "tag" : categoryBean.getCategoryId());
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        if (swipeLayout.isLoadingMore())
            swipeLayout.setLoadingMore(false);
        if (bannerAdapter != null) {
            bannerAdapter.stopLoop();
        }
    }

    @Override
    public void onRefresh() {
        // Page 0 is requested; pageIndex is reset to 0 only when the refresh succeeds, so
        // handleResult then replaces the list instead of appending.
        loadData(categoryValue, 1, 0, GameLeaderUtils.getInstance().getUserIdDashen(), false, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdapter != null) {
            bannerAdapter.startLoop();
        }
    }


}
