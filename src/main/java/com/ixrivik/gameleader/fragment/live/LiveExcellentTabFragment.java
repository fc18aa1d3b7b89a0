/*
 * Shows a paged list of live game rooms under a banner and a hot-live section, built from three
 * independent network requests. initData and a tap on the empty layout start all three loads. Each
 * callback stores its result in a field and sends message 0 to the handler, whose refreshList
 * draws nothing until banner, hot-live and game-live data are all present. refreshList filters the
 * game entries and gives the adapter the pages revealed so far, and each onLoadMore call then
 * reveals PAGE_SIZE more entries by passing the adapter a slice of the same list. Failures go
 * through showNetworkError, which switches the empty layout to its error state while data is
 * missing.
 */
package com.ixrivik.gameleader.fragment.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.LiveExcellentListAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.live.GetChoiceBannerResponse;
import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean;
import com.ixrivik.gameleader.bean.response.GetGameLiveDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetHotLiveDecryptResponse;
import com.ixrivik.gameleader.bean.response.callback.GetChoiceBannerCallback;
import com.ixrivik.gameleader.bean.response.callback.GetGameLiveCallback;
import com.ixrivik.gameleader.bean.response.callback.GetHotLiveCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.view.empty.EmptyLayout;
import com.orhanobut.logger.Logger;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class LiveExcellentTabFragment extends BaseFragment implements
        View.OnClickListener, OnLoadMoreListener {

    private static final String TAG = LiveExcellentTabFragment.class
            .getSimpleName();

    /**
     * Number of game-live entries revealed per page. With pageIndex starting at 1, the first
     * refreshList shows entries 0 and 1.
     */
    private static final int PAGE_SIZE = 2;

    private SwipeToLoadLayout swipeToLoadLayout;

    private RecyclerView recyclerView;

    private EmptyLayout emptyLayout;

    private LiveExcellentListAdapter adapter;

    /**
     * Count of pages revealed so far, starting at 1. Only onLoadMore increments it, and both
     * refreshList and onLoadMore derive their slice bounds from it.
     */
    private int pageIndex = 1;

    /**
     * Set true by any successful load and set false only when the banner's response code is not
     * "0". showNetworkError reads it together with the three data fields.
     */
    private boolean dataLoaded;

    /**
     * These three fields are filled by separate load callbacks and stay null until their first
     * success, and refreshList needs all three non-null. They are not cleared before a retry, so
     * after a reload refreshList can run as soon as one new result arrives, combining it with the
     * two earlier ones.
     */
    private GetChoiceBannerResponse.BodyBean.DataBean bannerData = null;

    private GetHotLiveDecryptResponse.ResultDataBean hotLiveData = null;

    private List<GetGameLiveDecryptResponse.ResultDataBean> gameLiveList = null;

    private CategoryListBean categoryListBean;

    /**
     * Stores the category in the arguments under the key "obj", which createContentView reads
     * back. The value is kept when the framework recreates the fragment from its arguments.
     */
    public static Fragment newInstance(CategoryListBean categoryListBean) {
        Fragment liveExcellentTabFragment = new LiveExcellentTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", categoryListBean);
        liveExcellentTabFragment.setArguments(bundle);
        return liveExcellentTabFragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // Reads the category that newInstance stored; an instance not made through newInstance has
        // no arguments here.
        categoryListBean = (CategoryListBean) getArguments().getSerializable("obj");
        return inflater.inflate(R.layout.fragment_live_recommend_tab,
                container, false);
    }

    /**
     * Starts all three requests at once. They complete in any order, and refreshList returns early
     * until the last of them has stored its data.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        loadChoiceBanner();
        loadHotLive();
        loadGameLive();
    }

    @Override
    public void initViews(View view) {

        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Shows the loading state until refreshList or showNetworkError replaces it.
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
        emptyLayout.setOnLayoutClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) view
                .findViewById(R.id.swipeToLoadLayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new LiveExcellentListAdapter(this);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh stays off throughout. Load-more starts off, and refreshList or
        // onLoadMore switches it on only when entries remain beyond the revealed pages.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty layout repeats the three initial loads; this is the only retry
            // path in the class.
            case R.id.empty_layout:
                loadChoiceBanner();
                loadHotLive();
                loadGameLive();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The work is posted to run after the current call returns. It first clears the
        // loading-more indicator, then reveals the next page. Example with 5 entries: pageIndex
        // becomes 2 and 5 > 4, so entries 2 and 3 are passed and load-more stays on. Next time
        // pageIndex is 3 and 5 > 6 is false, so entry 4 alone is passed and load-more turns off.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                pageIndex++;
                if (gameLiveList.size() > pageIndex * PAGE_SIZE) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    // Only the new page's slice goes to the adapter; the pages already shown came
                    // from refreshList's earlier update call.
                    adapter.updateRoomList(gameLiveList.subList((pageIndex - 1)
                            * PAGE_SIZE, pageIndex * PAGE_SIZE));
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    adapter.updateRoomList(gameLiveList.subList((pageIndex - 1)
                            * PAGE_SIZE, gameLiveList.size()));
                }
            }
        });
    }

    private void refreshList() {
        // Each of the three callbacks sends a refresh, so this runs up to three times per load
        // round and returns here until the last missing result arrives.
        if (null == bannerData || null == hotLiveData || null == gameLiveList) {
            return;
        }
        emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);

        // Drop entries with fewer than two anchors and trim three-anchor entries to two
        Iterator<GetGameLiveDecryptResponse.ResultDataBean> iterator = gameLiveList.iterator();
        while (iterator.hasNext()) {
            GetGameLiveDecryptResponse.ResultDataBean data = iterator.next();
            // An entry with a null anchor list is dropped before its size is read.
            if (null == data.getAnchor_list()) {
                iterator.remove();
                continue;
            }
            int liveRoomsListSize = data.getAnchor_list().size();
            if (0 == liveRoomsListSize || 1 == liveRoomsListSize)
                iterator.remove();
            // Lists longer than three anchors are kept unchanged; only a size of exactly three is
            // trimmed.
            if (3 == liveRoomsListSize)
                data.getAnchor_list().remove(2);
        }

        // Load-more is needed only when the list holds more entries than the pages revealed so
        // far. For example, with pageIndex 1 and 3 entries, 3 > 2 turns it on.
        if (gameLiveList.size() > pageIndex * PAGE_SIZE) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
        // The adapter gets the pages revealed so far here. onLoadMore later passes it only slices.
        adapter.update(bannerData, hotLiveData, gameLiveList.subList(0, Math.min(gameLiveList.size(), pageIndex * PAGE_SIZE)));
    }

    /**
     * Loads the banner. On success the data goes to bannerData and a refresh is queued. Every
     * other outcome, except a strong session expiry, leads to showNetworkError.
     */
    private void loadChoiceBanner() {
        HttpApi.getChoiceBanner(new GetChoiceBannerCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.t(TAG).e("getChoiceBanner() onError!");
                showNetworkError();
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onResponse(GetChoiceBannerResponse response, int id) {
                Logger.t(TAG).d("getChoiceBanner() onResponse!");
                if (null != response) {
                    // Either of the two session codes opens the activity's session-expired dialog,
                    // and handling then continues below.
                    String sessionExpiredCode = response.getSessionExpiredCode();
                    if (sessionExpiredCode.equals("5010")) {
                        ((BaseActivity) getActivity()).showSessionExpiredDialog();
                    } else if (sessionExpiredCode.equals("5001")) {
                        ((BaseActivity) getActivity()).showSessionExpiredDialog();
                    }
                }
                // A "strong" expiry level stops here: no data is stored, no error is shown, and
                // only the loading-more indicator is cleared.
                if (response.getSessionExpiredLevel().equals("strong")) {
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                    return;
                }
                try {
                    // Unlike the other two loads, success here is a body response code of "0"
                    // rather than a result code of 1.
                    if ("0".equals(response.getBody().getRespCode())) {
                        bannerData = response.getBody().getData();
                        dataLoaded = true;
                        // Message 0 makes the handler call refreshList.
                        handler.sendEmptyMessage(0);
                    } else {
                        dataLoaded = false;
                        showNetworkError();
                    }
                } catch (Exception e) {
                    // An exception, such as one from a missing body, is treated like a failed
                    // request.
                    e.printStackTrace();
                    showNetworkError();
                } finally {
                    // Each path through this response clears the loading-more indicator, whether
                    // or not it stored data.
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }
            }
        });
    }

    /**
     * Loads the hot-live section. The only success case is a result code of 1 with non-null result
     * data.
     */
    private void loadHotLive() {
        HttpApi.getLiveList("4", "0", "1", new GetHotLiveCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.t(TAG).e("getLiveList() onError!");
                showNetworkError();
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onResponse(GetHotLiveDecryptResponse response, int id) {
                Logger.t(TAG).d("getLiveList() onResponse!");
                try {
                    if (1 == response.getResult_code()) {
                        // A success without result data leaves hotLiveData null. refreshList then
                        // keeps waiting, and an error is shown.
                        if (null != response.getResult_data()) {
                            hotLiveData = response.getResult_data();
                            dataLoaded = true;
                            handler.sendEmptyMessage(0);
                        } else {
                            showNetworkError();
                        }
                    } else {
                        showNetworkError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetworkError();
                } finally {
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }
            }
        });
    }

    /**
     * Loads the game-live entries that refreshList filters and pages.
     */
    private void loadGameLive() {
        HttpApi.getAnchorListGame(new GetGameLiveCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.t(TAG).e("getAnchorListGame() onError!");
                showNetworkError();
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }

            @Override
            public void onResponse(GetGameLiveDecryptResponse response, int id) {
                Logger.t(TAG).d("getAnchorListGame() onResponse!");
                try {
                    if (1 == response.getResult_code()) {
                        // A success without result data leaves gameLiveList unchanged, queues no
                        // refresh and shows no error.
                        if (null != response.getResult_data()) {
                            gameLiveList = response.getResult_data();
                            dataLoaded = true;
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        showNetworkError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetworkError();
                } finally {
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }
            }
        });
    }

    /**
     * Clears a pending load-more indicator and stops the adapter. onResume starts the adapter
     * again, so the two calls stay paired with the fragment's visible lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (null != adapter) {
            adapter.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            adapter.start();
        }
    }

    private void showNetworkError() {
        // The empty layout switches to its error state while any of the three results is still
        // missing. The toast appears on every failure, so one failed attempt can show up to three.
        if (!dataLoaded || null == bannerData || null == hotLiveData || null == gameLiveList) {
            emptyLayout.setErrorType(EmptyLayout.ERROR_404);
        }
        Toast.makeText(activity,
                activity.getResources().getString(R.string.network_error),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Created with the default constructor, so it posts to the looper of the thread that
     * constructs the fragment. Each load sends message 0 here, and refreshList then runs later
     * from that queue rather than inside the callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshList();
                    break;
                default:
                    break;
            }
        }
    };

}
