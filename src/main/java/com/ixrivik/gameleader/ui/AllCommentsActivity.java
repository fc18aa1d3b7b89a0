/*
 * Shows the paged comments for the news item named by the "newsId" extra. initView binds the list
 * and its adapter, and initData wires the back button, turns off pull-to-refresh and loads the
 * first page. Each load-more repeats loadComments. The callback checks the session codes, then
 * replaces or extends commentList, pushes it to the adapter and uses the total count to decide
 * whether more pages can load.
 */
package com.ixrivik.gameleader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.AllCommentsAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetSingleCommentListResponse;
import com.ixrivik.gameleader.bean.response.callback.GetSingleCommentListCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.FrameworkUtils;

import java.util.List;

import okhttp3.Call;

public class AllCommentsActivity extends BaseActivity implements
						                                      OnLoadMoreListener {
	private TextView titleTv;
	private ImageView backIv;
	private ListView listView;
	private SwipeToLoadLayout swipeToLoadLayout;

	private Context context;
	private String newsId;

	private AllCommentsAdapter adapter;

	// paging number
	private int pageNo = 1;

	/**
	 * Replaced outright by the first page and appended to by later pages; the adapter is given
	 * this same list each time.
	 */
	private List<GetSingleCommentListResponse.BodyBean.DataBean.CommentListBean> commentList;


	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_listview);
		context = AllCommentsActivity.this;
		newsId = getIntent().getStringExtra("newsId");

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		titleTv = (TextView) findViewById(R.id.title_tv);
		backIv = (ImageView) findViewById(R.id.back_iv);
		listView = (ListView) findViewById(R.id.swipe_target);
		listView.setDividerHeight(7);
		adapter = new AllCommentsAdapter(context);
		listView.setAdapter(adapter);
		titleTv.setText(R.string.all_com);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only pulling up to load more is active; there is no pull-down refresh.
		swipeToLoadLayout.setRefreshEnabled(false);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		loadComments();
	}

	@Override
	public void onLoadMore() {
		// Load-more asks for the page after pageNo. pageNo is only advanced when a successful
		// reply arrives, not before the request is sent.
		loadComments();
	}

	private void loadComments() {
		final String userId = UserInfo.getInstance().getUserId();
		// The page requested depends on the load-more state. The initial call with pageNo 1 asks
		// for page 1. A load-more while pageNo is 1 asks for page 2, and pageNo becomes 2 only
		// after that reply succeeds, so a failed request retries the same page.
		HttpApi.fetchSingleCommentList(newsId, userId, swipeToLoadLayout.isLoadingMore() ? pageNo + 1 : pageNo,
				new GetSingleCommentListCallback() {

					public void handleResponse(GetSingleCommentListResponse response, int id) {
						if (response != null) {
							// Codes "5010" and "5001" both show the expiry dialog, and processing
							// continues afterwards.
							String sessionExpiredCode = response.getSessionExpiredCode();
							if (sessionExpiredCode.equals("5010")) {
								showSessionExpiredDialog();
							} else if (sessionExpiredCode.equals("5001")) {
								showSessionExpiredDialog();
							}
						}
						String expiredLevel = response.getSessionExpiredLevel();

						// An expiry level of "strong" skips all of the list handling below,
						// including resetting the load-more indicator.
						if (!expiredLevel.equals("strong")) {
							try {
								String respCode = response.getBody().getRespCode();
								if ("0".equals(respCode)) {

									List<GetSingleCommentListResponse.BodyBean.DataBean.CommentListBean> list = response.getBody().getData().getCommentList();
									if (swipeToLoadLayout.isLoadingMore()) {
										pageNo++;
									}
									// pageNo 1 only happens on the initial load, so that list
									// replaces commentList. Once a load-more has advanced pageNo,
									// e.g. to 2, the new items are appended.
									if (1 == pageNo) {
										commentList = list;
									} else {
										commentList.addAll(list);
									}
									adapter.setComments(commentList);
									adapter.setNewsId(newsId);
									if (swipeToLoadLayout.isLoadingMore()) {
										swipeToLoadLayout.setLoadingMore(false);
									}
									// Whatever FrameworkUtils.isOverPageLimit returns for this
									// total and the current pageNo is used directly as the
									// load-more switch.
									boolean canLoadMore = FrameworkUtils.isOverPageLimit(
                                            response
                                                    .getBody()
                                                    .getData()
                                                    .getTotal(), pageNo);
									swipeToLoadLayout.setLoadMoreEnabled(canLoadMore);
								} else {
									// Any respCode other than "0" is shown to the user as a
									// network error.
									Toast.makeText(context,
											context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								Toast.makeText(context,
										context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT)
										.show();
							}
							// Clears the load-more indicator on every non-strong path, whether it
							// succeeded or failed.
							swipeToLoadLayout.setLoadingMore(false);
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						swipeToLoadLayout.setLoadingMore(false);
					}

					@Override
					public void onResponse(Object response, int id) {
						handleResponse((GetSingleCommentListResponse) response, id);
					}

				});
	}


}
