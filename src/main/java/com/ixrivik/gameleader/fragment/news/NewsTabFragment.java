/*
 * One page of the news pager: a pull-to-refresh, load-more ListView of NewsBean items with an
 * optional looping banner header, plus an EmptyLayout for loading, error and no-data states.
 * newInstance stores the category under "obj", and createContentView reads it back. The first tab
 * (id 0) is tied to the parent NewsFragment: it either renders the parent's data, or, while the
 * parent shows its default category, posts cached data to the parent and refreshes with isNewsHome
 * true so results go to showNewsList. Other tabs request their own pages through
 * HttpApi.fetchNewsList, and every response flows through handleResponse into renderNewsList.
 * pageNumber is reset on refresh and advanced only after a successful load-more.
 */
package com.ixrivik.gameleader.fragment.news;

import android.os.Bundle;
import android.os.Handler;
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
import com.ixrivik.gameleader.adapter.LoopViewPagerAdapter;
import com.ixrivik.gameleader.adapter.NewsListAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.news.BannerBean;
import com.ixrivik.gameleader.bean.news.CategoryBean;
import com.ixrivik.gameleader.bean.news.GetNewsListResponse;
import com.ixrivik.gameleader.bean.news.NewsBean;
import com.ixrivik.gameleader.bean.news.NewsListData;
import com.ixrivik.gameleader.bean.response.callback.GetNewsListCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.FrameworkUtils;
import com.ixrivik.gameleader.utils.L;
import com.ixrivik.gameleader.view.empty.EmptyLayout;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class NewsTabFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private SwipeToLoadLayout swipeLayout;
    private ListView listView;

    /**
     * Rebuilt, not reused, on each page-1 render that has banners.
     */
    private View bannerHeaderView;
    private ViewGroup indicatorContainer;
    private ViewPager bannerPager;
    private LoopViewPagerAdapter bannerAdapter;

    private EmptyLayout emptyLayout;

    private NewsListAdapter newsAdapter;
    private NewsFragment parentNewsFragment;
    private CategoryBean category;
    private List<NewsBean> newsBeans;

    /**
     * Last page successfully shown; load-more asks for pageNumber + 1.
     */
    private int pageNumber = 1;
    /**
     * Set once a list has rendered; after that, showNetworkError keeps the list instead of
     * switching to the error view.
     */
    private boolean dataLoaded;

    public static Fragment newInstance(CategoryBean category) {
        NewsTabFragment f = new NewsTabFragment();

        Bundle b = new Bundle();
        // putSerializable requires CategoryBean to be Serializable; it is read back in
        // createContentView.
        b.putSerializable("obj", category);
        f.setArguments(b);

        return f;
    }

    /**
     * 加载首页缓存资讯列表
     */
    private NewsListData loadCachedNewsList() {
        // Reads back the object written by saveNewsListCache from the path built in
        // getCacheFilePath.
        return (NewsListData) CommonUtils.readObject(getCacheFilePath());
    }

    private void postNewsListToParent(final NewsListData data) {
        // Does nothing when the parent or data is null. Otherwise the parent's showNewsList runs
        // 100 ms later on the current thread's looper.
        if (parentNewsFragment != null && data != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    parentNewsFragment.showNewsList(data);
                }
            }, 100);
        }
    }

    /**
     * isNewsHome sends successful data to the parent instead of rendering it here; isFirstLoad
     * shows the loading state and lets errors switch to the error view. The callbacks ignore
     * results whose requestTag differs from category.getId(), the value passed first to
     * fetchNewsList.
     */
    private void requestNewsList(String categoryId, final int pageNum, final boolean isNewsHome, final boolean isFirstLoad) {
        L.logInfoTagged("--11--","getNewsList");
        HttpApi.fetchNewsList(category.getId(), categoryId, pageNum, isNewsHome, new GetNewsListCallback() {
            @Override
            public void onBefore(Request request, int requestTag) {
                super.onBefore(request, requestTag);
                // Only first loads show the loading view; refresh and load-more rely on the swipe
                // layout's own indicators.
                if (isFirstLoad) {
                    emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
                }
            }

            @Override
            public void onError(Call call, Exception e, int requestTag) {
                if (category.getId() != requestTag) return;
                showNetworkError(isFirstLoad);
                L.logInfoTagged("--11--","onError");
            }

            // Session-expired codes are checked before the tag check, so either of the two codes
            // shows the host's session-expired dialog even for another tab's response.
            public void handleResponse(GetNewsListResponse response, int requestTag) {
                if(response != null) {
                    String sessionExpiredCode = response.getSessionExpiredCode();
                    if(sessionExpiredCode.equals("5010")) {
                        if(getActivity() != null && getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).showSessionExpiredDialog();
                        }
                    } else if (sessionExpiredCode.equals("5001")) {
                        if(getActivity() != null && getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).showSessionExpiredDialog();
                        }
                    }
                }

                // A "strong" expiry level stops all further handling of the response.
                if(response != null && response.getSessionExpiredLevel().equals("strong")) return;

                if (category.getId() != requestTag) return;
                try {
                    // Success requires a body with respCode "0"; any other response is treated as
                    // a network error.
                    if (response != null && response.getBody() != null && "0".equals(response.getBody().getRespCode())) {
                        NewsListData newsListData = response.getBody().getData();

                        if (isNewsHome) {
                            // In home mode the parent rebuilds the tabs with this data, rather
                            // than this tab rendering it.
                            parentNewsFragment.showNewsList(newsListData);
                        } else {
                            emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
                            // A successful load-more advances pageNumber before rendering so
                            // renderNewsList appends. For example, with pageNumber 1, load-more
                            // fetches page 2, pageNumber becomes 2 and the items are appended.
                            if (swipeLayout.isLoadingMore()) {
                                pageNumber++;
                            }
                            renderNewsList(newsListData);
                        }

                        // Only page 1 of the first tab is cached, which is what loadCachedNewsList
                        // restores.
                        if (category.getId() == 0 && pageNum == 1) {
                            saveNewsListCache(newsListData);
                        }
                    } else {
                        showNetworkError(isFirstLoad);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response ends up as the same network-error
                    // display.
                    showNetworkError(isFirstLoad);
                }
            }

            @Override
            public void onResponse(Object response, int requestTag) {
                handleResponse((GetNewsListResponse)response, requestTag);

            }
        });
    }

    /**
     * Also stops whichever swipe indicator is running so the user can retry, then shows a
     * network-error toast.
     */
    private void showNetworkError(boolean isFirstLoad) {
        // Switches to the error view only on a first load or when nothing has loaded yet; otherwise
        // the existing list stays and only the toast appears.
        if (isFirstLoad || !dataLoaded) {
            emptyLayout.setErrorType(EmptyLayout.ERROR_404);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    private String getCacheFilePath() {
        String cacheFilePath = "";
        // The path is the app cache directory plus NewsListData.data, or empty while no activity
        // is attached.
        File appCacheDir = activity != null ? activity.getCacheDir() : null;
        if (appCacheDir != null) {
            String diskCacheDir = appCacheDir.getAbsolutePath();
            cacheFilePath = diskCacheDir + File.separator + "NewsListData.data";
        }
        return cacheFilePath;
    }

    /**
     * Stops both swipe indicators, marks data as loaded, then either shows the clickable no-data
     * view or replaces or extends the list depending on pageNumber.
     */
    private void renderNewsList(NewsListData newsListData) {
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }

        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        dataLoaded = true;

        //根据数据量和本地页码计算是否允许翻页
        swipeLayout.setLoadMoreEnabled(FrameworkUtils.isOverPageLimit(newsListData.getNewsListTotal(), pageNumber));

        if (newsListData != null && newsListData.getNewsListTotal() == 0) {
            // The clickable no-data view sends taps to onClick, which retries the request.
            emptyLayout.setErrorType(EmptyLayout.ERROR_NO_DATA_CLICKABLE);
        } else {
            // Page 1 replaces the list and rebuilds the banner header; later pages append to
            // newsBeans.
            if (1 == pageNumber) {
                List<BannerBean> banners = newsListData.getTotalList().getBanner();
                if (banners != null && banners.size() != 0) {
                    if (null != bannerHeaderView) {
                        // Removes the previous banner header so refreshes do not stack headers.
                        listView.removeHeaderView(bannerHeaderView);
                    }
                    bannerHeaderView = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager, listView, false);
                    bannerPager = (ViewPager) bannerHeaderView.findViewById(R.id.viewPager);
                    indicatorContainer = (ViewGroup) bannerHeaderView.findViewById(R.id.indicators);

                    // Detaching the adapter, adding the header, then setting the adapter again
                    // lets the ListView wrap the adapter with the new header. Before KitKat,
                    // adding a header after setAdapter throws.
                    if (listView.getAdapter() != null) {
                        listView.setAdapter(null);
                        listView.addHeaderView(bannerHeaderView);
                        listView.setAdapter(newsAdapter);
                    } else {
                        listView.addHeaderView(bannerHeaderView);
                    }


                    if (bannerPager.getAdapter() == null) {
                        // The adapter is also registered as the pager's page listener before it
                        // receives the banners.
                        bannerAdapter = new LoopViewPagerAdapter(bannerPager, indicatorContainer);
                        bannerPager.setAdapter(bannerAdapter);
                        bannerPager.addOnPageChangeListener(bannerAdapter);

                        bannerAdapter.setBanners(banners);
                    } else {
                        bannerAdapter = (LoopViewPagerAdapter) bannerPager.getAdapter();
                        bannerAdapter.setBanners(banners);
                    }
                }
                // Keeps the response's own list, and later pages append to it.
                newsBeans = newsListData.getTotalList().getNewsList();
            } else {
                newsBeans.addAll(newsListData.getTotalList().getNewsList());
            }

            newsAdapter.setNews(newsBeans);
        }
    }

    private void saveNewsListCache(NewsListData newsListData) {
        // Skips null data, empty data and data without a category list, because the cache is later
        // given to the parent's showNewsList, which reads getTotalList().getCategory().
        if (newsListData == null || newsListData.getNewsListTotal() == 0 || newsListData.getTotalList() == null
                || newsListData.getTotalList().getCategory() == null) {
            return;
        }

        CommonUtils.saveObject(getCacheFilePath(), newsListData);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here because initViews and initData both use category and run after the view is
        // created.
        category = (CategoryBean) this.getArguments().getSerializable("obj");
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Id 0 is the first tab, because the parent renumbers categories by position.
        if (category.getId() == 0) {//首个栏目
            // While the parent shows its default category, posts any cached list to it and turns
            // on the refresh state. onRefresh for this tab passes the parent's default flag as
            // isNewsHome.
            if (parentNewsFragment.isDefaultCategoryShown()) {
                emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
                //加载缓存数据
                NewsListData cachedData = loadCachedNewsList();
                if (cachedData != null) {
                    postNewsListToParent(cachedData);
                }

                swipeLayout.setRefreshing(true);
            } else {
                //使用父页面已有的资讯数据绘制列表
                emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
                // Renders the parent's data and caches it.
                renderNewsList(parentNewsFragment.getNewsListData());
                saveNewsListCache(parentNewsFragment.getNewsListData());
            }

        } else {
            // Other tabs fetch page 1 themselves, as a first load so the empty layout reflects the
            // result.
            requestNewsList(category.getCategoryId(), pageNumber, false, true);
        }
    }

    @Override
    public void initViews(View rootView) {
        // Tabs are added through NewsFragment's child fragment manager, so the parent fragment is
        // that NewsFragment.
        parentNewsFragment = (NewsFragment) getParentFragment();

        emptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
        emptyLayout.setOnLayoutClickListener(this);

        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);

        listView = (ListView) rootView.findViewById(R.id.swipe_target);

        newsAdapter = new NewsListAdapter(activity);
        listView.setAdapter(newsAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Triggers load-more when scrolling stops on the last row and the list cannot
                    // scroll further down; for example, 20 rows with the last visible position 19.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (!ViewCompat.canScrollVertically(view, 1)) {
                            swipeLayout.setLoadingMore(true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
                // The banner loops only while the first row, the header when present, is at the
                // top.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                // Retries the current page as a first load, with home mode taken from the parent's
                // default flag.
                requestNewsList(category.getCategoryId(), pageNumber, parentNewsFragment.isDefaultCategoryShown(), true);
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
        L.logInfoTagged("--11--","onLoadMore");
        // Asks for the next page without changing pageNumber; handleResponse advances it only on
        // success, so a failed load-more retries the same page.
        requestNewsList(category.getCategoryId(), pageNumber + 1, false, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels in-flight requests by server category id, or by "tag" when that id is null, then
        // clears both indicators and stops the banner loop. onResume restarts only the loop.
        HttpApi.cancelRequests(category.getCategoryId() == null ? "tag" : category.getCategoryId());

        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }

        if (bannerAdapter != null) {
            bannerAdapter.stopLoop();
        }
    }

    @Override
    public void onRefresh() {
        L.logInfoTagged("--11--","onRefresh");
        // Reset so a successful refresh replaces the list instead of appending.
        pageNumber = 1;
        // Only the first tab can route its refresh result to the parent, and only while the parent
        // shows its default category.
        if (category.getId() == 0) {
            requestNewsList(category.getCategoryId(), pageNumber, parentNewsFragment.isDefaultCategoryShown(), false);
        } else {
            requestNewsList(category.getCategoryId(), pageNumber, false, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdapter != null) {
            bannerAdapter.startLoop();
        }

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
