/*
 * Shows a news article, a banner link or a video banner link in a WebView, with collect, share and
 * comment controls only for plain news. initView binds the views; initData reads the intent extras
 * to choose the mode and hides the news-only controls for banners and video. setupWebView then
 * configures the WebView, loads the URL built by HttpUtil and attaches WebViewLogic as a
 * JavaScript bridge. WebViewLogic reports back through the WebViewCallback methods, either to
 * close the page or to ask for login. Logged-out users get the register/login dialog before they
 * can comment or collect.
 */
package com.ixrivik.gameleader.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.news.BannerBean;
import com.ixrivik.gameleader.bean.news.NewsBean;
import com.ixrivik.gameleader.bean.response.FavoriteResponse;
import com.ixrivik.gameleader.bean.response.VideoBannerListResponse;
import com.ixrivik.gameleader.bean.response.callback.FavoriteCallback;
import com.ixrivik.gameleader.logic.webview.WebViewCallback;
import com.ixrivik.gameleader.logic.webview.WebViewLogic;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.HttpUtil;
import com.ixrivik.gameleader.utils.ShareUtil;
import com.orhanobut.logger.Logger;

import okhttp3.Call;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, WebViewCallback{
	private static final String TAG = "NewsDetailActivity";
	private NewsBean news;
	private ImageView backButton;
	private ImageView splitLine;
	private TextView titleView;
	private WebView webView;
	private ImageView collectionButton;
	private ImageView shareButton;
	private WebSettings webSettings;
	private WebViewLogic webViewLogic;
	private LinearLayout progressLayout;
	private LinearLayout bottomLayout;
	private BannerBean banner;
	private LinearLayout writeCommentLayout;
	private RelativeLayout allCommentsLayout;
	private VideoBannerListResponse.BodyBean.DataBean.VideoBannerListBean videoBanner;
	private boolean fromVideo;
	/**
	 * Set false by an SSL error and read in onPageFinished to choose between showing the page and
	 * keeping the progress view; onPageStarted sets it true again for each new load.
	 */
	private boolean pageLoaded = true;

	/**
	 * 显示收藏结果
	 */
	private void showCollectResult(boolean result){
		// Picks the success or the failure string, so one toast covers every outcome.
		String desc = activity.getResources().getString(result?R.string.collect_success:R.string.collect_fail);
		Toast.makeText(activity,desc,Toast.LENGTH_SHORT).show();
	}

	private void bindViews(){
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		collectionButton = (ImageView) findViewById(R.id.collection);
		shareButton = (ImageView) findViewById(R.id.share);
		splitLine = (ImageView) findViewById(R.id.split_line);
		webView = (WebView) findViewById(R.id.news_detail_wv);
		progressLayout= (LinearLayout) findViewById(R.id.app_progress);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		writeCommentLayout = (LinearLayout) findViewById(R.id.write_comment);
		allCommentsLayout = (RelativeLayout) findViewById(R.id.all_comments);

	}

	/**
	 * 初始化webview
	 */
	private void setupWebView(){
		webViewLogic = new WebViewLogic(NewsDetailActivity.this);
		webViewLogic.setCallback(this);
		webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUserAgentString("mac os");
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		try {
			// URL source order: the video banner when the is_form_video flag is set, otherwise the
			// banner extra, otherwise the news item; any exception thrown while building or
			// loading the URL is caught and ignored.
			String newsUrl = null;
			if (fromVideo) {
				newsUrl = videoBanner.getLinkUrl();
			}else{
				newsUrl = (banner == null)?news.getLinkUrl():(banner.getLinkUrl());
			}
			Logger.t(TAG).i("request url:" + HttpUtil.buildRequestUrl(newsUrl));
			webView.loadUrl(HttpUtil.buildRequestUrl(newsUrl));
		}catch (Exception e){

		}
		// The name "valronor" is the global through which page scripts reach WebViewLogic.
		webView.addJavascriptInterface(webViewLogic,"valronor");
	}

	/**
	 * 跳到登录界面
	 */
	private void gotoLogin() {
		showRegisterLogInDialog();
	}

	/**
	 * 收藏新闻
	 */
	private void collectNews() {
		// Sends the user id, news id and telephone; on a "0" response code the collect button is
		// disabled, so the same item cannot be collected twice from this screen.
		HttpApi.favorite(UserInfo.getInstance().getUserId(), news.getNewsId(),UserInfo.getInstance().getTelephone(), new FavoriteCallback() {
			public void handleResponse(FavoriteResponse response, int id) {
				// Either of two session codes opens the session-expired dialog before the result
				// is handled.
				if (null != response){
					String sessionExpiredCode = response.getSessionExpiredCode();
					if (sessionExpiredCode.equals("5010")){
						showSessionExpiredDialog();
					} else if (sessionExpiredCode.equals("5001")){
						showSessionExpiredDialog();
					}
				}
				// At the "strong" expiry level no collect toast is shown at all.
				if (response.getSessionExpiredLevel().equals("strong")) {
					return;
				}
				boolean result = false;
				// A missing body or response code counts as failure and shows the same toast as a
				// non-zero code.
				if(response!=null && response.getBody()!=null && response.getBody().getRespCode()!=null){
					if(response.getBody().getRespCode().equals("0")){
						result = true;
						showCollectResult(result);
						collectionButton.setEnabled(false);
					}else{
						// 收藏失败
						showCollectResult(result);
					}
				}else{
					showCollectResult(result);
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				showCollectResult(false);
			}

			@Override
			public void onResponse(Object response, int id) {
				handleResponse((FavoriteResponse) response, id);
			}
		});
	}

	@Override
	public void onPageClosed() {
		finish();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_detail);
		bindViews();
	}

	@Override
	public void onRegisterSms(String tel, int smsCodeLength) {

	}

	@Override
	public void onPhoneWindowRequested(int requestCode) {
		switch (requestCode) {
			// Only PHONE_WINDOW_CODE is handled, by opening the login dialog; all other codes are
			// ignored.
			case WebViewLogic.PHONE_WINDOW_CODE:
				gotoLogin();
				break;
			default:
				break;
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// A BannerBean under "url" selects banner mode: collect, share and the comment bar are
		// hidden, their listeners are never set, and news stays null.
		banner = (BannerBean) getIntent().getSerializableExtra("url");
		if(banner!=null){
			collectionButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			titleView.setText(banner.getBannerDesc());
		}else{
			collectionButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			writeCommentLayout.setOnClickListener(this);
			allCommentsLayout.setOnClickListener(this);
			news = (NewsBean) getIntent().getSerializableExtra("obj");
		}
		// Read after the banner check, so video mode can hide the same controls and override the
		// title; setupWebView then prefers the video banner URL.
		videoBanner = (VideoBannerListResponse.BodyBean.DataBean.VideoBannerListBean) getIntent().getSerializableExtra("video_url");
		fromVideo = getIntent().getBooleanExtra("is_form_video",false);
		if (fromVideo){
			collectionButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			splitLine.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			titleView.setText(videoBanner.getTitle());
		}
		// Must run after the extras are read, because the URL is chosen from videoBanner, banner
		// or news.
		setupWebView();
	}


	@Override
	public void onBackPressed() {
		String page = webView.getUrl();
		// Goes back in WebView history only while the current page is an http(s) URL and has
		// history; otherwise the normal back handling finishes the activity.
		if(page.startsWith("http") && webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}

	private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	private class MyWebViewClient extends WebViewClient{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each new navigation starts out assumed good; only an SSL error before onPageFinished
			// turns it false.
			pageLoaded = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// For example, an SSL error on the page sets pageLoaded false, so the WebView is
			// hidden and the progress layout stays visible.
			if (pageLoaded) {
				webView.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				pageLoaded = true;
			} else {
				webView.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
			}
		}

		// every link is loaded inside this WebView
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets this WebView load the URL itself instead of passing it to
			// another app.
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			pageLoaded = false;
			// the default implementation cancels the load on an invalid certificate
			super.onReceivedSslError(view, handler, error);
		}

	}

	@Override
	public void onClick(View v) {
		// Commenting, viewing all comments and collecting require login; sharing does not.
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.write_comment:
				if (UserInfo.getInstance().isLogin()){
					Intent intent = new Intent(activity, PublishCommentActivity.class);
					// news is set only when no banner extra was present, and only in that case do
					// these views get click listeners.
					intent.putExtra("newsId", news.getNewsId());
					intent.putExtra("type", "1");
					activity.startActivity(intent);
				} else{
					gotoLogin();
				}
				break;
			case R.id.all_comments:
				if (UserInfo.getInstance().isLogin()){
					Intent intent = new Intent(activity, AllCommentsActivity.class);
					intent.putExtra("newsId", news.getNewsId());
					intent.putExtra("type", "1");
					activity.startActivity(intent);
				} else{
					gotoLogin();
				}
				break;
			case R.id.collection: //收藏
				if (UserInfo.getInstance().isLogin()){
					collectNews();
				} else{
					gotoLogin();
				}
				break;
			case R.id.share: //分享
				Logger.t("share").e(news.getTitle() +":::"+ news.getNewsDesc() +":::"+ news.getLinkUrl()+":::"+news.getPicUrl());
				ShareUtil.shareContent(this,news.getTitle(),news.getNewsDesc(),news.getLinkUrl(),news.getPicUrl());
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing and resuming the WebView with the activity suspends and restarts its animations
		// and similar page processing.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}
