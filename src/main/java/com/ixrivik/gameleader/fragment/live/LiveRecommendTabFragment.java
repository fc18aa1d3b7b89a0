/*
 * Receives a top-level category through its arguments and shows a list of recommended rooms. The
 * list is fetched once from the index banner and recommendation endpoint, then paged locally.
 * loadRecommend runs from initData and again whenever the empty layout is tapped. On success it
 * drops rooms without entries and hands the data to the adapter; failures go through showError.
 * The swipe layout's load-more gesture reveals the stored roomList PAGE_SIZE rooms at a time
 * without another request, and page counts how many local pages are on screen.
 */
package com.ixrivik.gameleader.fragment.live;

import android.os.Bundle;
import android.os.Handler;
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
import com.ixrivik.gameleader.adapter.LiveRecommendListAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.live.GetIndexBannerAndRecomResponse;
import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse;
import com.ixrivik.gameleader.bean.response.callback.GetIndexBannerAndRecomCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.view.empty.EmptyLayout;
import com.orhanobut.logger.Logger;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class LiveRecommendTabFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener{

    /**
     * Rooms revealed per local page; since page starts at 1, the first display shows at most two
     * rooms.
     */
    private static final int PAGE_SIZE = 2;

    private static final String TAG = LiveRecommendTabFragment.class.getSimpleName();

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;


    private GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean category;
    private LiveRecommendListAdapter adapter;
    /**
     * Set after the first successful display, so later failures keep the shown list and only toast
     * instead of switching to the 404 state.
     */
    private boolean dataLoaded;
    /**
     * Filtered rooms from the last successful response; onLoadMore slices pages out of it, so
     * showRooms must have set it before any load more can run.
     */
    private List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean> roomList;
    private int page = 1;


    /**
     * The category is stored under the "obj" key that createContentView reads back, so the
     * fragment must be built here for getArguments() to be non-null.
     */
    public static Fragment newInstance(GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean category) {
        LiveRecommendTabFragment fragment = new LiveRecommendTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("obj", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        category = (GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean) getArguments().getSerializable("obj");
        return inflater.inflate(R.layout.fragment_live_recommend_tab, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadRecommend();
    }

    @Override
    public void initViews(View view) {
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
        emptyLayout.setOnLayoutClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LiveRecommendListAdapter(this);
        recyclerView.setAdapter(adapter);


        // Load more starts off and is switched on by showRooms or onLoadMore only while rooms
        // remain beyond the shown pages.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                loadRecommend();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // No request follows a load more, so the work is posted to the current thread's queue to
        // run after this callback returns, and the spinner is stopped there straight away.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }

                // Example with 5 rooms: page becomes 2 and 5 > 4 gives rooms 2 to 3 with load more
                // kept on; next time page becomes 3, 5 > 6 fails, so rooms 4 to 4 are shown and
                // load more turns off.
                page++;
                if (roomList.size() > PAGE_SIZE * page) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    adapter.updateRoomList(roomList.subList((page - 1) * PAGE_SIZE, PAGE_SIZE * page));
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    adapter.updateRoomList(roomList.subList((page - 1) * PAGE_SIZE, roomList.size()));
                }
            }
        });
    }

    /**
     * Empty rooms are removed before paging so every page slice counts only rooms that have
     * entries.
     */
    private void showRooms(GetIndexBannerAndRecomResponse.BodyBean.DataBean data) {
        roomList = data.getRoomList();

        // drop rooms that have no entries
        for (Iterator<GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean> iterator = roomList.iterator(); iterator.hasNext(); ) {
            GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean room = iterator.next();
            if (room.getList() == null || room.getList().size() == 0) {
                iterator.remove();
            }
        }

        // With page 1 this compares against 2: three or more rooms show the first two and enable
        // load more, otherwise all rooms are shown at once.
        if (roomList.size() > PAGE_SIZE * page) {
            swipeToLoadLayout.setLoadMoreEnabled(true);
            adapter.update(data, roomList.subList(0, PAGE_SIZE));
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
            adapter.update(data, roomList);
        }
    }

    private void loadRecommend() {
        HttpApi.getIndexBannerAndRecom(new GetIndexBannerAndRecomCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
            }

            public void onSuccess(GetIndexBannerAndRecomResponse response, int id) {
                Logger.t(TAG)
                        .e("getIndexBannerAndRecom() onResponse!");

                // When the session-expired code is one of the two listed values, the host activity
                // shows its session-expired dialog before the rest of the handling.
                if (response!= null) {
                    String code = response.getSessionExpiredCode();
                    if (code.equals("5010") || code.equals("5001")) {
                        ((BaseActivity) getActivity()).showSessionExpiredDialog();
                    }
                }

                // A "strong" session-expired level skips displaying the data and only stops the
                // load-more spinner.
                if (response.getSessionExpiredLevel().equals("strong")) {
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                } else {
                    try {
                        // Only respCode "0" counts as success; any other code, or an exception
                        // while showing rooms, falls through to showError.
                        if ("0".equals(response.getBody().getRespCode())) {
                            emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
                            showRooms(response.getBody().getData());
                            dataLoaded = true;
                        } else {
                            showError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showError();
                    } finally {
                        // Runs on success, error and exception alike, so the spinner never stays
                        // stuck.
                        if (swipeToLoadLayout.isLoadingMore()) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.t(TAG)
                        .e("getIndexBannerAndRecom() onError!");
                showError();
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }

            // hands the parsed response on to onSuccess
            @Override
            public void onResponse(Object response, int id) {
                onSuccess((GetIndexBannerAndRecomResponse) response, id);
            }
        });
    }

    private void showError() {
        // Only a screen that has never shown data switches to the 404 layout, which is clickable
        // and retries through onClick.
        if (!dataLoaded) {
            emptyLayout.setErrorType(EmptyLayout.ERROR_404);
        }

        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPause() {
        super.onPause();
        // A spinner left running while paused is cleared; the adapter is stopped here and
        // restarted in onResume, each only once it exists.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (adapter != null) {
            adapter.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.start();
        }
    }
}
