/*
 * Shows the signed-in user's praise list as a paged ListView that loads further pages when the
 * user swipes up. initView builds the views and the empty backing list, then initData registers a
 * receiver for the login-success broadcast and requests page 1. Each response either replaces the
 * list (page 1) or appends to it, then advances pageIndex. A login-success broadcast resets
 * pageIndex to 1 and reloads, and the receiver is unregistered in onDestroy.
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
import com.ixrivik.gameleader.adapter.MyPraiseAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetMyPraiseResponse;
import com.ixrivik.gameleader.bean.response.callback.GetMyPraiseCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的点赞界面
 */
public class MyPraiseActivity extends BaseActivity implements OnLoadMoreListener{

	private SwipeToLoadLayout swipeToLoadLayout;
	private TextView titleView;
	private ImageView backButton;
	private MyPraiseAdapter adapter;
	private ListView listView;
	private Context context;
	/**
	 * Shared across pages: it is cleared and refilled when page 1 arrives, appended to for later
	 * pages, and handed to the adapter after every successful response.
	 */
	private List<GetMyPraiseResponse.BodyBean.DataBean.PraiseListBean> praiseList;
	/**
	 * One-based index of the next page to request; fetchPraises increments it only after a
	 * successful response, so a failed load asks for the same page again.
	 */
	private int pageIndex = 1;
	/**
	 * A returned page shorter than this is treated as the last one and turns off load-more; for
	 * example, 13 items returned means no more pages are requested.
	 */
	private int pageSize= 20;

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Matches the same action string that registerLoginReceiver adds to its filter.
			if (!TextUtils.isEmpty(action) && action.equals("com.ixrivik.gameleader.loginsuccess")) {
				// Reset so the next response clears the old list instead of appending to it.
				pageIndex = 1;
				fetchPraises();
			}
		}
	};

	private void fetchPraises() {
		String userId = UserInfo.getInstance().getUserId();
		// The callback runs when the request completes; onResponse casts the result and forwards
		// it to handleResponse.
		HttpApi.getMyPraise(pageIndex, userId, 99, new GetMyPraiseCallback() {
			public void handleResponse(GetMyPraiseResponse response, int id) {
				// Either of two session codes opens the session-expired dialog, and processing
				// continues below.
				if (null != response){
					String sessionExpiredCode = response.getSessionExpiredCode();
					if (sessionExpiredCode.equals("5010")){
						showSessionExpiredDialog();
					} else if (sessionExpiredCode.equals("5001")){
						showSessionExpiredDialog();
					}
				}
				// At the "strong" expiry level only the loading indicators are stopped; the list
				// and pageIndex are left untouched.
				if (response.getSessionExpiredLevel().equals("strong")) {
					hideLoadingState();
					return;
				}
				if (null != response && null != response.getBody() && null != response.getBody().getData() && null != response.getBody().getData().getPraiseList()){
					if (pageIndex == 1) {
						praiseList.clear();
						praiseList.addAll(response.getBody().getData().getPraiseList());
					} else {
						praiseList.addAll(response.getBody().getData().getPraiseList());
					}
					// Once disabled here, load-more stays off; a login reload resets pageIndex but
					// does not turn it back on.
					if (response.getBody().getData().getPraiseList().size() < pageSize) {
						hideLoadingState();
						swipeToLoadLayout.setLoadMoreEnabled(false);
					}
					// Advancing after the data is stored makes the next load-more ask for the
					// following page.
					pageIndex ++;
					adapter.setPraises(praiseList);
					hideLoadingState();
				} else {
					CommonUtils.showShortToast("获取数据失败");
					hideLoadingState();
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				CommonUtils.showShortToast("获取数据失败");
				hideLoadingState();
			}

			@Override
			public void onResponse(Object response, int id) {
				handleResponse((GetMyPraiseResponse) response, id);
			}
		});
	}

	/**
	 * Nulls the field after unregistering, so a second call does nothing instead of unregistering
	 * twice.
	 */
	private void unregisterLoginReceiver() {
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}

	/**
	 * Stops whichever spinner is active; every outcome of fetchPraises calls this so the swipe
	 * layout never stays in a loading state.
	 */
	private void hideLoadingState() {
		if (swipeToLoadLayout.isLoadingMore()){
			swipeToLoadLayout.setLoadingMore(false);
		}
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_listview);
		context = this;
		praiseList = new ArrayList<>();
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		// Pull-to-refresh is off, so new data comes only from the first load, load-more and the
		// login broadcast.
		swipeToLoadLayout.setRefreshEnabled(false);
		swipeToLoadLayout.setLoadMoreEnabled(true);

		swipeToLoadLayout.setOnLoadMoreListener(this);

		titleView = (TextView) findViewById(R.id.title_tv);
		backButton = (ImageView) findViewById(R.id.back_iv);
		listView = (ListView) findViewById(R.id.swipe_target);
		adapter = new MyPraiseAdapter(context);
		listView.setAdapter(adapter);

		titleView.setText(R.string.my_par);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		registerLoginReceiver();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starting from 1 makes the first response replace the list rather than append to it.
		pageIndex = 1;
		fetchPraises();
	}

	/**
	 * 注册登录
	 */
	public void registerLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixrivik.gameleader.loginsuccess");
		registerReceiver(this.loginReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterLoginReceiver();
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// Requests the page at pageIndex, which the last successful response already moved past
		// the loaded pages.
		fetchPraises();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
