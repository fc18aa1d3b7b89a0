/*
 * Shows one category's game video list in a pull-to-refresh ListView, paging through
 * HttpApi.getGameList and switching an EmptyLayout between loading, error and no-data states.
 * initUI builds the views, initActivity sends the first request, and refresh, load more and taps
 * on the empty layout all reuse getGamesList with different page and animation flags. A successful
 * response records the requested page and passes the data to fillData, which replaces the list on
 * page 0 and appends otherwise. hasLoadData and needAnim together decide whether a failure covers
 * the screen or only shows a toast.
 */
package com.ixrivik.gameleader.bean.fragment;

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
import com.ixrivik.gameleader.bean.response.GetGameListDecryptResponse;
import com.ixrivik.gameleader.bean.response.callback.GetGameListCallback;
import com.ixrivik.gameleader.bean.response.news.CategoryBean;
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

/**
 * 游戏详情
 */

public class GameDetailFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private static final String TAG = "GameDetailFragment";
    private View headerView;
    private ListView lv;
    private EmptyLayout emptyLayout;
    private SwipeToLoadLayout swipeToLoadLayout;
    private GameDetailListAdapter adapter;
    private List<GetGameListDecryptResponse.ResultDataBean.VideoListBean> list;
    private ViewPager viewPager;
    private ViewGroup indicators;
    private NewsFragment parentFragment;
    private CategoryBean mCategoryBean;
    private String mCid;
    private LoopViewPagerAdapter mPagerAdapter;

    /**
     * page holds the last successfully loaded page, starting at 0; hasLoadData turns true once any
     * successful response has been shown.
     */
    private int page = 0;
    private boolean hasLoadData;

    /**
     * The category and cid travel in the arguments under "obj" and "value", which
     * onCreateContentView reads back, so they survive the fragment being recreated.
     */
    public static Fragment newInstance(CategoryBean categoryBean, String cid) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", categoryBean);
        bundle.putSerializable("value", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        mCategoryBean = (CategoryBean) getArguments().getSerializable("obj");
        mCid = (String) getArguments().getSerializable("value");
        return inflater.inflate(R.layout.fragment_game_detail, viewGroup,
                false);
    }

    @Override
    public void initUI(View rootView) {
        // The cast assumes this fragment is hosted by a NewsFragment.
        parentFragment = (NewsFragment) getParentFragment();
        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        // Starts in ERROR_LOADING, the same state onBefore sets for animated requests; a successful
        // response moves it to ERROR_NONE.
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
        emptyLayout.setOnLayoutClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        lv = (ListView) rootView.findViewById(R.id.swipe_target);

        adapter = new GameDetailListAdapter(activity);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Load more starts only once scrolling stops with the last row visible and no room
                // left to scroll down; setLoadingMore(true) puts the layout in the same state as a
                // pull-up.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        if (!ViewCompat.canScrollVertically(absListView, 1)) {
                            swipeToLoadLayout.setLoadingMore(true);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The carousel adapter, when set, runs only while the first row is visible and
                // stops once the list scrolls past it.
                if (firstVisibleItem == 0) {
                    //列表在顶部
                    if (mPagerAdapter != null) mPagerAdapter.start();
                } else {
                    //轮播条不在显示范围了
                    if (mPagerAdapter != null) mPagerAdapter.stop();
                }
            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        list = new ArrayList<>();
        // The first load uses page 0 and needAnim true, so the empty layout shows loading until
        // the response arrives.
        getGamesList(mCid, 1, page, GameLeaderUtils.getInstance().getUserIdDashen(), false, true);
    }

    /**
     * Called only after a successful response, with page already set to the page that was
     * requested.
     */
    private void fillData(GetGameListDecryptResponse.ResultDataBean listData) {
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        hasLoadData = true;

        // Whether more pages may be requested is decided from the returned count and the page just
        // loaded.
        swipeToLoadLayout.setLoadMoreEnabled(FrameworkUtils.canLoadMoreVideo(listData.getCount(), page));

        if (listData != null && listData.getCount() == 0) {
            // An empty result leaves list and adapter untouched and only switches the empty layout
            // to ERROR_NO_DATA_CLICKABLE.
            emptyLayout.setErrorType(EmptyLayout.ERROR_NO_DATA_CLICKABLE);
        } else {
            // Page 0 replaces the whole list, so a refresh drops older rows; later pages append,
            // for example page 2 adds its videos after those of pages 0 and 1.
            if (page == 0) {
                list = listData.getVideoListBean();
            } else {
                list.addAll(listData.getVideoListBean());
            }
            adapter.update(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPagerAdapter != null) mPagerAdapter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending list requests are cancelled under the category id, or "tag" when that id is
        // null, and both swipe indicators are cleared so none stays spinning after the pause.
        HttpApi.cancelTag(mCategoryBean.getCategoryId() == null ? "tag" : mCategoryBean.getCategoryId());
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (mPagerAdapter != null) mPagerAdapter.stop();
    }

    private void getGamesList(String cid, int type, int currentPage, String oid, final boolean needCategory, final boolean needAnim) {
        // Category id 1 requests order 2; id 0 and every other id keep order 3.
        int id = mCategoryBean.getId();
        int order = 3;
        if (id == 0) {
            order = 3;
        } else if (1 == id) {
            order = 2;
        }
        Logger.t(TAG).d("id=" + id + " order=" + order);
        HttpApi.getGameList(cid, type, currentPage, oid, order, new GetGameListCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only full-screen loads show the loading state; refresh and load more rely on the
                // swipe indicators instead.
                if (needAnim) {
                    emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
                }
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                // id is the category this request was made for; the request id is always 0.
                if (mCategoryBean.getId() == id) {
                    showRequestError(needAnim);
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }

                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onResponse(GetGameListDecryptResponse response, int id) {
                Logger.t(TAG).d("id=" + id + " mCategoryBean.getId()=" + mCategoryBean.getId());
                try {
                    if (mCategoryBean.getId() == 1) {
                        Logger.t(TAG).d("mCategoryBean.getId()=" + mCategoryBean.getId());
                    }
                    // A response counts as success only with non-null result data and result code
                    // "1"; anything else, or an exception while filling the list, goes to
                    // showRequestError.
                    if (response != null && response.getResultData() != null && "1".equals(response.getResultCode())) {
                        GetGameListDecryptResponse.ResultDataBean listData = response.getResultData();
                        // Set before fillData, which may still switch to ERROR_NO_DATA_CLICKABLE on an empty
                        // result.
                        emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
                        // page only changes on success, to the page requested, so it names the
                        // last loaded page: at page 2, onLoadMore requests 3 and success sets page
                        // to 3.
                        page = currentPage;
                        fillData(listData);
                    } else {
                        showRequestError(needAnim);
                    }
                } catch (Exception e) {
                    showRequestError(needAnim);
                }
            }
        });
    }

    private void showRequestError(boolean needAnim) {
        // The error page covers the screen for animated loads or while nothing has been shown yet;
        // otherwise the loaded list stays and only the toast appears, as when a load more fails
        // after page 0 is displayed.
        if (needAnim || !hasLoadData) {
            emptyLayout.setErrorType(EmptyLayout.ERROR_404);
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last loaded one without the loading overlay; if it fails,
        // page is unchanged, so the next pull-up asks for the same number again.
        getGamesList(mCid, 1, page + 1, GameLeaderUtils.getInstance().getUserIdDashen(), false, false);
    }

    @Override
    public void onRefresh() {
        // Page 0 is requested; page is set to 0 only when the refresh succeeds, so fillData then
        // takes the replace branch instead of appending.
        getGamesList(mCid, 1, 0, GameLeaderUtils.getInstance().getUserIdDashen(), false, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.t("onDestroyView").e("onDestroyView");
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty layout retries the last loaded page with the loading state shown;
        // after a failed first load that is page 0.
        switch (v.getId()) {
            case R.id.empty_layout:
                getGamesList(mCid, 1, page, GameLeaderUtils.getInstance().getUserIdDashen(), false, true);
                break;
            default:
                break;
        }
    }
}
