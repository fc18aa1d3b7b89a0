/*
 * Shows the user's comments in a list that loads more pages as the user scrolls. initView sets up
 * the swipe layout with only load-more on, and the adapter. initData registers a login-success
 * receiver and requests page 1. fetchComments asks for the page in pageIndex: page 1 replaces the
 * list, later pages add to it, and pageIndex then goes up by one. A page shorter than pageSize
 * turns off further loading. The login broadcast starts again from page 1, and onDestroy
 * unregisters the receiver.
 */
package com.ixrivik.gameleader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.MyCommentsAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetMyCommentsResponse;
import com.ixrivik.gameleader.bean.response.callback.GetMyCommentsCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的评论列表页面
 */
public class MyCommentsActivity extends BaseActivity implements OnLoadMoreListener {

    /**
     * 1-based number of the next page to request; it goes up by one after every reply that
     * contains a list.
     */
    private int pageIndex = 1;
    /**
     * Not passed to fetchMyComments; only compared with the size of each returned page to spot the
     * last page.
     */
    private int pageSize = 20;
    private SwipeToLoadLayout loadLayout;
    private ListView listView;
    private Context context;

    private MyCommentsAdapter adapter;
    /**
     * All pages loaded so far, in order; the adapter is given this whole list.
     */
    private List<GetMyCommentsResponse.BodyBean.DataBean.CommentsBean> comments;

    /** 标题栏 */
    private TextView titleView;
    /** 返回键 */
    private ImageView backButton;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_listview);

        context = this;
        comments = new ArrayList<>();
        loadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Pull-to-refresh is off; a fresh load only happens from initData or the login broadcast.
        loadLayout.setRefreshEnabled(false);
        loadLayout.setLoadMoreEnabled(true);
        loadLayout.setOnLoadMoreListener(this);

        titleView = (TextView) findViewById(R.id.title_tv);
        backButton = (ImageView) findViewById(R.id.back_iv);
        listView = (ListView) findViewById(R.id.swipe_target);
        adapter = new MyCommentsAdapter(context);
        listView.setAdapter(adapter);

        // 标题
        titleView.setText(R.string.my_rev);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerLoginReceiver();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 启动加载
        pageIndex = 1;
        // With pageIndex set to 1, this reply replaces the list rather than adding to it.
        fetchComments();
    }

    /**
     * 登录成功的广播接收处理
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A login-success broadcast resets pageIndex to 1 and requests the first page.
            if (!TextUtils.isEmpty(action) && action.equals("com.ixrivik.gameleader.loginsuccess")) {
                pageIndex = 1;
                fetchComments();
            }
        }
    };

    /**
     * 注册登录成功的广播
     */
    public void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixrivik.gameleader.loginsuccess");
        // Only the login-success action passes this filter, and onReceive checks the action again.
        registerReceiver(loginReceiver, filter);
    }

    /**
     * 评论列表请求
     */
    private void fetchComments() {
        HttpApi.fetchMyComments(pageIndex, UserInfo.getInstance().getUserId(), 99, new GetMyCommentsCallback()
        {
            public void handleCommentsResponse(GetMyCommentsResponse response, int id) {
                // Either session code shows the session-expired dialog before the body is handled.
                if (response != null) {
                    String code = response.getSessionExpiredCode();
                    if (code.equals("5010")) {
                        showSessionExpiredDialog();
                    } else if (code.equals("5001")) {
                        // 会话过期
                        showSessionExpiredDialog();
                    }
                }

                // A "strong" expiry level only stops the loading indicator; the list stays as it
                // was.
                if (response.getSessionExpiredLevel().equals("strong")) {
                    stopLoading();
                } else {
                    if (response != null && response.getBody() != null && response.getBody().getData() != null
                            && response.getBody().getData().getComments() != null)
                    {
                        // Page 1 clears the list first, so a reload after login does not duplicate
                        // items.
                        if (pageIndex == 1) {
                            comments.clear();
                            comments.addAll(response.getBody().getData().getComments());
                        } else {
                            comments.addAll(response.getBody().getData().getComments());
                        }
                        // For example, 20 comments leave load-more on, while 5 mark the last page
                        // and turn it off.
                        if (response.getBody().getData().getComments().size() < pageSize) {
                            stopLoading();
                            loadLayout.setLoadMoreEnabled(false);
                        }
                        // The page count goes up even after the last page, but load-more is
                        // already off, so no further request follows.
                        pageIndex++;
                        adapter.setComments(comments);
                        stopLoading();

                    } else {
                        CommonUtils.showShortToast("获取数据失败");
                        stopLoading();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showShortToast("获取数据失败");
                stopLoading();
            }

            @Override
            public void onResponse(Object response, int id) {
                handleCommentsResponse((GetMyCommentsResponse) response, id);
            }
        });
    }

    /**
     * 注销登录成功的广播接收器
     */
    private void unregisterLoginReceiver() {
        // The receiver is set to null after unregistering, so a second call does nothing.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    /**
     * 停止加载动画
     */
    private void stopLoading() {
        // Each indicator is turned off only if it is running; refresh is checked as well, even
        // though it is disabled here.
        if (loadLayout.isLoadingMore()) {
            loadLayout.setLoadingMore(false);
        }
        if (loadLayout.isRefreshing()) {
            loadLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterLoginReceiver();
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Requests whatever page pageIndex holds now; the reply handler moves it forward.
        fetchComments();
    }
}
