/*
 * Shows one category's news as a pull-to-refresh list with an optional banner header. The
 * arguments carry the CategoryBean; initUI wires the list, the scroll listener and the swipe
 * callbacks. initActivity then either reuses data the parent NewsFragment already fetched (home
 * tab, id 0) or requests page one. Refresh, load-more and empty-layout clicks all go through
 * getNewsList, whose callback parses the JSON and hands the data to fillData, or to the parent
 * when the category list is needed too. The page field is shared by these paths: refresh resets
 * it, and a successful load-more advances it before fillData decides whether to replace or append.
 */
package com.ixrivik.gameleader.fragment.news;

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
import com.google.gson.Gson;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.LoopViewPagerAdapter;
import com.ixrivik.gameleader.adapter.NewsListAdapter;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.response.news.BannerBean;
import com.ixrivik.gameleader.bean.response.news.CategoryBean;
import com.ixrivik.gameleader.bean.response.news.GetNewsListResponse;
import com.ixrivik.gameleader.bean.response.news.NewsBean;
import com.ixrivik.gameleader.bean.response.news.NewsListData;
import com.ixrivik.gameleader.okhttp.callback.StringCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.FrameworkUtils;
import com.ixrivik.gameleader.view.empty.EmptyLayout;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 功能：新闻列表界面
 */
public class TabFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    /**
     * Last page shown, starting at 1. onRefresh resets it, and it rises only after a load-more
     * response succeeds, so a failed load-more retries the same next page.
     */
    private int page = 1;

    // 空界面Layout
    private EmptyLayout emptyLayout;

    /**
     * Banner header currently attached to the list; it is replaced on every first-page fill that
     * has banners.
     */
    private View headerView;

    private ViewPager viewPager;

    // 下拉刷新,上拉加载控件
    private SwipeToLoadLayout swipeToLoadLayout;

    private ListView lv;

    // 新闻列表adapter
    private NewsListAdapter adapter;

    // 类别bean
    private CategoryBean mCategoryBean;

    // 轮播图指示器容器
    private ViewGroup indicators;

    // ViewPager适配器
    private LoopViewPagerAdapter mPagerAdapter;

    // 父Fragment
    private NewsFragment parentFragment;

    // 是否加载过一次数据
    private boolean hasLoadData;

    // 解析后数据
    private List<NewsBean> list;

    /**
     * Stores the category under the key "obj"; onCreateContentView reads it back with the same
     * key, so both must change together.
     */
    public static Fragment newInstance(CategoryBean bean) {

        TabFragment fragment = new TabFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCategoryBean = (CategoryBean) getArguments().getSerializable("obj");
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void initUI(View rootView) {
        // The cast assumes this fragment is hosted as a child of NewsFragment; initActivity and
        // the request callback both call into it.
        parentFragment = (NewsFragment) getParentFragment();

        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        // 2: 加载中
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
        emptyLayout.setOnLayoutClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        lv = (ListView) rootView.findViewById(R.id.swipe_target);
        adapter = new NewsListAdapter(activity);
        lv.setAdapter(adapter);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starts load-more by itself when scrolling stops with the last row visible and
                // the list cannot move further down.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)
                        && !ViewCompat.canScrollVertically(view, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Row 0 is the banner header when one is attached, so the banner auto-plays only
                // while the top of the list is in view.
                if (firstVisibleItem == 0) {
                    if (null != mPagerAdapter) {
                        mPagerAdapter.start();
                    }
                } else {
                    if (null != mPagerAdapter) {
                        mPagerAdapter.stop();
                    }
                }
            }
        });


        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // 首页并且需要请求分类列表
        if (mCategoryBean.getId() == 0) {

            // For the home tab the parent fetches the categories and the first page together. If
            // the parent still needs that request, this tab shows the error layout, whose click
            // retries with needCategory set; otherwise it shows the parent's cached data.
            if (parentFragment.isNeedRequestCategory()) {
                // 1: 网络错误
                emptyLayout.setErrorType(EmptyLayout.ERROR_404);
            } else {
                // 0: 正常
                emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
                fillData(parentFragment.getNewsListData());
            }
        } else {
            getNewsList(mCategoryBean.getCategoryId(), page, false, true);
        }
    }

    /**
     * 填充数据
     *
     * @param data 服务器返回的newslist
     */
    private void fillData(NewsListData data) {

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        hasLoadData = true;

        // Load-more is enabled only when FrameworkUtils.canLoadMore reports more pages for this
        // total and the current page.
        swipeToLoadLayout.setLoadMoreEnabled(FrameworkUtils.canLoadMore(data.getNewsListTotal(), page));

        if (data != null && data.getNewsListTotal() == 0) {
            // 4: 无数据
            emptyLayout.setErrorType(EmptyLayout.ERROR_NO_DATA_CLICKABLE);
        } else {
            // Page 1 replaces the list and rebuilds the banner; later pages append to the list
            // kept from earlier calls. Example: after a load-more succeeds, page is 2, so the new
            // items are added to list and the whole list goes to adapter.update.
            if (1 == page) {

                List<BannerBean> bannerBeanList = data.getTotalList().getBanner();

                if (null != bannerBeanList && bannerBeanList.size() != 0) {
                    // Removing the previous header first keeps repeated refreshes from stacking
                    // several banners above the list.
                    if (null != headerView)
                        lv.removeHeaderView(headerView);

                    headerView = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager, lv, false);

                    viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);

                    indicators = (ViewGroup) headerView.findViewById(R.id.indicators);

                    // The adapter is detached around addHeaderView because older ListView versions
                    // reject adding a header while an adapter is set.
                    if (null != lv.getAdapter()) {
                        lv.setAdapter(null);
                        lv.addHeaderView(headerView);
                        lv.setAdapter(adapter);
                    } else {
                        lv.addHeaderView(headerView);
                    }

                    // The header was just inflated, so its pager normally has no adapter yet; the
                    // new LoopViewPagerAdapter gets the pager and the indicator container and also
                    // listens for page changes.
                    if (null == viewPager.getAdapter()) {
                        mPagerAdapter = new LoopViewPagerAdapter(viewPager, indicators);

                        viewPager.setAdapter(mPagerAdapter);

                        viewPager.addOnPageChangeListener(mPagerAdapter);

                        mPagerAdapter.setList(bannerBeanList);
                    } else {
                        mPagerAdapter = (LoopViewPagerAdapter) viewPager.getAdapter();
                        mPagerAdapter.setList(bannerBeanList);
                    }
                }

                list = data.getTotalList().getNewsList();
            } else {
                list.addAll(data.getTotalList().getNewsList());
            }
            adapter.update(list);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != mPagerAdapter) {
            mPagerAdapter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Requests are tagged with the category id, or "tag" when the id is null, so leaving the
        // screen cancels this tab's pending calls; the swipe indicators are reset so that none
        // stays spinning.
        HttpApi.cancelTag(mCategoryBean.getCategoryId() == null ? "tag" : mCategoryBean.getCategoryId());

        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

        if (null != mPagerAdapter) {
            mPagerAdapter.stop();
        }
    }

    /**
     * 根据分类编号获取新闻列表
     */
    private void getNewsList(String categoryId, final int currentPage, final boolean needCategory, final boolean needAnim) {

        // needCategory sends the result to the parent instead of this list; needAnim shows the
        // loading page before the call and forces the error page on failure.
        HttpApi.getNewsList(mCategoryBean.getId(),
                categoryId,
                currentPage,
                needCategory,
                new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (needAnim)
                            emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Callbacks are handled only when their id equals this tab's getId();
                        // results carrying another id are ignored.
                        if (mCategoryBean.getId() == id) {
                            showRequestError(needAnim);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (mCategoryBean.getId() == id) {
                            try {
                                GetNewsListResponse getNewsListResponse = new Gson().fromJson(response, GetNewsListResponse.class);
                                // Success needs a parsed body whose response code is the string
                                // "0"; any other code, a null body or a parse exception goes to
                                // showRequestError.
                                if (getNewsListResponse != null && getNewsListResponse.getBody() != null && ("0").equals(getNewsListResponse.getBody().getRespCode())) {
                                    NewsListData newsListData = getNewsListResponse.getBody().getData();

                                    if (needCategory) {
                                        parentFragment.fillNewsList(newsListData);
                                    } else {
                                        emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);

                                        // page is advanced before fillData, so fillData sees a
                                        // page above 1 and appends; refreshes and first loads
                                        // leave it at 1.
                                        if (swipeToLoadLayout.isLoadingMore()) {
                                            page++;
                                        }
                                        fillData(newsListData);
                                    }
                                } else {
                                    showRequestError(needAnim);
                                }
                            } catch (Exception e) {
                                showRequestError(needAnim);
                            }
                        }
                    }
                });
    }

    // 请求出错
    private void showRequestError(boolean needAnim) {
        // A silent refresh or load-more that fails keeps the list already shown and only shows the
        // toast; the error page appears when the request asked for the animation or nothing has
        // loaded yet.
        if (needAnim || !hasLoadData) {
            emptyLayout.setErrorType(EmptyLayout.ERROR_404);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page without changing page, because page moves only when the response
        // succeeds.
        getNewsList(mCategoryBean.getCategoryId(), page + 1, false, false);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 first makes the success path replace the list and rebuild the banner.
        page = 1;
        getNewsList(mCategoryBean.getCategoryId(), page, false, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.t("onDestroyView").e("onDestroyView");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                // Retrying from the empty layout reloads the current page with the loading
                // animation, and also asks for categories when the parent still needs them.
                getNewsList(mCategoryBean.getCategoryId(), page, parentFragment.isNeedRequestCategory(), true);
                break;
        }
    }
}
