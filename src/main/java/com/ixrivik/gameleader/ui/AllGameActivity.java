/*
 * Lists games from a GetHotGameDecryptResponse passed in through the "obj" extra. Load-more and
 * refresh are both turned off, so the list shows in one piece. When no response was passed,
 * loadGames fetches the hot game list, stores the reply and calls itself again to fill the
 * adapter.
 */
package com.ixrivik.gameleader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.AllGameAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.response.GetHotGameDecryptResponse;
import com.ixrivik.gameleader.bean.response.callback.GetHotGameCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;

import okhttp3.Call;

public class AllGameActivity extends BaseActivity {

	private ImageView backIv;
	private SwipeToLoadLayout swipeToLoadLayout;
	private Context context;
	private ListView listView;
	private AllGameAdapter adapter;
	private GetHotGameDecryptResponse hotGameResponse = null;

	/**
	 * A missing "obj" extra leaves hotGameResponse null, and loadGames then fetches from the
	 * network.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			hotGameResponse = (GetHotGameDecryptResponse)intent.getSerializableExtra("obj");
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_all_game);
		context = AllGameActivity.this;
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		backIv = (ImageView) findViewById(R.id.back_iv);
		listView = (ListView) findViewById(R.id.swipe_target);
		adapter = new AllGameAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Must run before loadGames, so that a response passed in is shown instead of fetched.
		handleIntent(getIntent());
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		swipeToLoadLayout.setRefreshEnabled(false);
		swipeToLoadLayout.setLoadingMore(false);
		swipeToLoadLayout.setLoadMoreEnabled(false);
		loadGames();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces the stored response; the list is not reloaded here.
		handleIntent(intent);
	}


	/*
	 * 加载所有数据
	 */
	private void loadGames() {
		// A response without resultData leaves the adapter empty.
		if (hotGameResponse != null){
			if (hotGameResponse.getResultData() != null)
				adapter.setVideoList(hotGameResponse.getResultData().getVideoListBean());
		}else{
			HttpApi.fetchHotGameList(0, "11458600", new GetHotGameCallback() {
				public void handleResponse(
						GetHotGameDecryptResponse response, int id) {
					// Storing the reply first makes the second loadGames call take the first
					// branch; a null reply would send the request again.
					AllGameActivity.this.hotGameResponse = response;
					loadGames();
				}

				// Errors are ignored and the list stays as it was.
				@Override
				public void onError(Call call, Exception e, int id) {
				}

				@Override
				public void onResponse(Object response, int id) {
					handleResponse((GetHotGameDecryptResponse) response, id);
				}

			});
		}

	}
}
