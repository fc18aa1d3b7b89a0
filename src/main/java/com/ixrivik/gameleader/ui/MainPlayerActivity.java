/*
 * A video player screen that plays a stream in a frame and lists comments below it. The launch
 * extras give either a video id, which is looked up over HTTP to get the stream URL, or a direct
 * URL. Player events arrive through the StreamingPlayerListener methods. Each one stores its value
 * in a shared field such as playPosition or bufferPercent, then posts a message code to uiHandler,
 * whose handleMessage updates the views. Controls hide themselves four seconds after being shown.
 * An orientation change switches the video frame between the height saved from the layout and the
 * full display height, and onCreate must build the views before it creates the player.
 */
package com.ixrivik.gameleader.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.SingleVideoWonderfulCommentsAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetVideoDetailDecryptResponse;
import com.ixrivik.gameleader.bean.response.SingleVideoWonderfulCommentsResponse;
import com.ixrivik.gameleader.bean.response.callback.GetVideoDetailCallback;
import com.ixrivik.gameleader.bean.response.callback.SingleVideoWonderfulCommentsCallback;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.ixrivik.gameleader.utils.L;
import com.orhanobut.logger.Logger;
import com.ixsatro.streamingplayer.StreamingPlayer;
import com.ixsatro.streamingplayer.StreamingPlayerListener;
import com.ixsatro.streamingplayer.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainPlayerActivity extends BaseActivity implements StreamingPlayerListener, View.OnClickListener {
	private static final String TAG = "MainPlayerActivity";
	/**
	 * Milliseconds the controls stay up after scheduleHideControls shows them, before
	 * MSG_HIDE_CONTROLS hides them.
	 */
	private static final int HIDE_DELAY_MS = 4000;
	/**
	 * Message codes switched on in uiHandler.handleMessage; they must stay distinct because
	 * sendDelayedMessage and scheduleHideControls cancel pending messages by code.
	 */
	private static final int MSG_SHOW_CONTROLS = 1;
	private static final int MSG_HIDE_CONTROLS = 2;
	private static final int MSG_CONNECTING = 3;
	private static final int MSG_CONNECTED = 4;
	private static final int MSG_BUFFERING = 5;
	private static final int MSG_PLAYING = 6;
	private static final int MSG_UPDATE_PROGRESS = 7;
	private static final int MSG_SEEK = 8;
	private static final int MSG_SEEK_DONE = 9;
	private static final int MSG_RETRY_PLAY = 10;
	private static final int MSG_CONNECT_URL_FAIL = 11;
	private static final int MSG_PLAY_ERROR = 12;
	private static final int MSG_PLAY_FINISHED = 13;
	private static final int MSG_TOGGLE_PLAY = 14;
	private static final int MSG_HIDE_PLAY_BUTTONS = 15;
	private static final int MSG_SHOW_TOUCH_VIEW = 16;
	private static final int MSG_HIDE_TOUCH_VIEW = 17;
    /**
     * Frame handed to StreamingPlayer; its layout height switches between portraitHeight and the
     * display height.
     */
    private FrameLayout videoFrame;
	private TextView infoText;
	private RelativeLayout topBar;
	private LinearLayout bottomPanel;
	private ImageButton fullScreenButton;
	private ImageButton playButton;
	private ImageButton landPlayButton;
	private TextView currentTimeText;
	private SeekBar progressSeekBar;
	private TextView totalTimeText;
	private StreamingPlayer player;
	/**
	 * Height read from the frame's layout params in initViews before any resize, and restored when
	 * returning to portrait.
	 */
	private int portraitHeight;
	private TextView titleText;
    private ImageView backButton;
    /**
     * Screen fill mode passed to the player, cycled 0, 1, 2, 0 by switchAspectMode.
     */
    private int aspectMode = 0;
	/**
	 * Whether the controls are currently shown; reapplied after an orientation change so the play
	 * button for the new orientation appears.
	 */
	private boolean controlsVisible = false;
	/**
	 * Last status message; written to infoText only while showStatusText is true.
	 */
	private String statusText = "";
	private int bufferPercent = 0;
	/**
	 * Playback position in seconds; the seek bar counts milliseconds, so 12.5 s becomes progress
	 * 12500.
	 */
	private float playPosition = 0;
	/**
	 * True while the user's finger is on the seek bar; together with seekPending it blocks
	 * MSG_UPDATE_PROGRESS from moving the thumb.
	 */
	private boolean userSeeking = false;
	private boolean seekPending = false;
	private String videoUrl;
	private boolean isLive;
	private boolean showStatusText = true;
	/**
	 * Position in seconds saved on a play error; togglePlayPause seeks back to it after
	 * restarting, and 0 means no seek. MSG_SEEK clears it.
	 */
	private float resumePosition = 0;
	private ListView commentListView;
	private boolean isLandscape = false;
	private List<SingleVideoWonderfulCommentsResponse.BodyBean.DataBean.CommentListBean> commentList;
	private SingleVideoWonderfulCommentsAdapter commentAdapter;
	private LinearLayout writeCommentLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout allCommentsLayout;
	private String videoTitle;
	private String videoId;
	private LinearLayout emptyLayout;
	private ImageView emptyBackButton;
	private View listEmptyView;
	/**
	 * Overlay shown over the comment list while comments load; listTouchVisible mirrors its
	 * visibility.
	 */
	private View listTouchView;
	private boolean listTouchVisible;

    /**
     * Left empty; views are set up by initViews, which onCreate calls.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Left empty; the launch extras are read in onCreate.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Logger.t(TAG).d( "onCreate");
		// Must come before setContentView, since Android refuses window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_player);
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle extras = getIntent().getExtras();
		// With a video id, the stream URL is not known yet; loadVideoDetail fetches it and starts
		// playback through MSG_TOGGLE_PLAY when the response arrives.
		if ("vid".equals(extras.getString("data_type"))) {
			videoTitle = extras.getString("title");
			isLive = extras.getBoolean("live");
			videoId = extras.getString("vid","");
			loadVideoDetail(extras.getString("vid"));
		} else if ("url".equals(extras.getString("data_type"))) {
			videoTitle = extras.getString("title");
			isLive = extras.getBoolean("live");
			videoUrl = extras.getString("url");
			videoId = extras.getString("vid","");
		}
		// The event label is "DS_" followed by the id; a URL launch without a vid extra gives
		// "DS_" alone, because of the "" default.
		UmengEventManager.getInstance().reportEventWithTitle(MainPlayerActivity.this,"N017",
				"DS_" + videoId);
		commentList = new ArrayList<>();
		// Must run before the player is built, because StreamingPlayer receives videoFrame and the
		// handler messages below touch these views.
		initViews();
		// Lets a login made elsewhere reload the comments; the matching unregister happens in
		// onDestroy.
		registerLoginReceiver();
		player = new StreamingPlayer(this, videoFrame);
		player.init();
		player.setListener(this);
		// Shows the controls at once and queues their hiding four seconds later.
		scheduleHideControls(HIDE_DELAY_MS);
	}

	/**
	 * The null check covers calls made before initViews has looked up the layout.
	 */
	private void hideEmptyView(){
		if(emptyLayout != null){
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Listens for the login success broadcast; each registration needs the unregisterLoginReceiver
	 * call made in onDestroy.
	 */
	public void registerLoginReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixrivik.gameleader.loginsuccess");
		registerReceiver(loginReceiver, filter);
	}

	/**
	 * Reloads comments only for the login success action; a null or empty action is ignored. The
	 * field is nulled on unregister so a second unregister is skipped.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action)){
				if(action.equals("com.ixrivik.gameleader.loginsuccess")){
					loadComments();
				}
			}
		}
	};

	/**
	 * videoId is captured so the adapter is tagged with the id the request was made for. Nothing
	 * is loaded when the id is null or empty, since TextUtils.isEmpty is true for both.
	 */
	private void loadComments() {
		final String currentVideoId = videoId;
		String userId = UserInfo.getInstance().getUserId();
		if(!TextUtils.isEmpty(currentVideoId)){
			// MSG_SHOW_TOUCH_VIEW shows the touch overlay over the list while loading. The response
			// and error paths send MSG_HIDE_TOUCH_VIEW to hide it again.
			uiHandler.sendEmptyMessage(MSG_SHOW_TOUCH_VIEW);
			HttpApi.fetchWonderfulVideoComments(currentVideoId,userId,new SingleVideoWonderfulCommentsCallback() {
				@Override
				public void onResponse(SingleVideoWonderfulCommentsResponse response, int id) {
					// Either session code opens the session-expired dialog; the comment list is
					// still processed below.
					if(response != null){
						String sessionExpiredCode = response.getSessionExpiredCode();
						if(sessionExpiredCode.equals("5010")){
							showSessionExpiredDialog();
						}else if(sessionExpiredCode.equals("5001")){
							showSessionExpiredDialog();
						}
					}
					// For the "strong" level only the overlay is hidden and the list stays as it
					// was. Otherwise the list is replaced only when every level of the response
					// chain is non-null. Each branch hides the overlay.
					if (response.getSessionExpiredLevel().equals("strong")){
						uiHandler.sendEmptyMessage(MSG_HIDE_TOUCH_VIEW);
					}else if(response != null && response.getBody() != null && response.getBody().getData() != null && response.getBody().getData().getCommentList() != null) {
						// The adapter is null only before initViews has run.
						if(commentAdapter != null){
							MainPlayerActivity.this.commentList = response.getBody().getData().getCommentList();
							commentAdapter.setComments(MainPlayerActivity.this.commentList);
							commentAdapter.setVideoId(currentVideoId);
						}
						uiHandler.sendEmptyMessage(MSG_HIDE_TOUCH_VIEW);
					}else{
						uiHandler.sendEmptyMessage(MSG_HIDE_TOUCH_VIEW);
						L.logInfoTagged("--22--", "onResponse,无数据");
					}
				}

				@Override
				public void onError(Call call, Exception e,int id) {
					L.logInfoTagged("--22--", "onError");
					uiHandler.sendEmptyMessage(MSG_HIDE_TOUCH_VIEW);
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		L.logInfoTagged(TAG,"onDestroy");
		unregisterLoginReceiver();
		super.onDestroy();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	protected void onPause() {
		L.logInfoTagged(TAG, "onPause");
		super.onPause();
		// Pauses only when a URL was loaded and the video is playing, not already paused;
		// onResume toggles it back.
		if (!player.isPaused() && videoUrl != null && player.isPlaying()) {
			togglePlayPause();
		}
	}

	/**
	 * When the player is not playing, for example after onPause paused it, togglePlayPause resumes
	 * or starts it if a URL is known, and the comments are fetched again.
	 */
	@Override
	protected void onResume() {
		L.logInfoTagged(TAG, "onResume");
		super.onResume();
		if (!player.isPlaying()) {
			if (videoUrl != null) {
				togglePlayPause();
			}
			loadComments();
		}
	}

	private void unregisterLoginReceiver(){
		if(loginReceiver != null){
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape, Back rotates to portrait and consumes the key instead of closing; the
		// repeat count check makes a held key act once.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(isLandscape){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
    }

	/**
	 * In landscape the frame fills the display height, the window goes fullscreen and the comment
	 * area is hidden. Portrait restores full width, portraitHeight and the comment area.
	 * setControlsVisible is reapplied so that the correct play button shows.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.t(TAG).d("onConfigurationChanged");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.imgBg).setVisibility(View.INVISIBLE);
			fullScreenButton.setImageResource(R.mipmap.video_windowed);
			// The display height from getDefaultDisplay, which in landscape is the shorter side of
			// the screen.
			params.height = (((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight());
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			bottomLayout.setVisibility(View.GONE);
			isLandscape = true;
			setControlsVisible(controlsVisible);
		} else {
			fullScreenButton.setImageResource(R.mipmap.video_fullscreen);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = portraitHeight;
			findViewById(R.id.imgBg).setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			isLandscape = false;
			setControlsVisible(controlsVisible);
		}
		videoFrame.setLayoutParams(params);
	}

	/**
	 * Stores the percent, then posts through sendDelayedMessage, which drops any pending message
	 * with the same code. Three updates within 5 ms therefore produce one MSG_BUFFERING showing
	 * the latest percent.
	 */
	@Override
	public void onBufferingUpdate(int percent) {
		bufferPercent = percent;
		sendDelayedMessage(MSG_BUFFERING, 5);
	}

	@Override
	public void onConnecting() {
		sendDelayedMessage(MSG_CONNECTING, 5);
	}

	@Override
	public void onConnected() {
		sendDelayedMessage(MSG_CONNECTED, 5);
	}

	@Override
	public void onPlayReady() {
		// Hides both play buttons after 1 ms, before MSG_PLAYING at 5 ms sets their icon and
		// enabled state.
		sendDelayedMessage(MSG_HIDE_PLAY_BUTTONS, 1);
		sendDelayedMessage(MSG_PLAYING, 5);
	}

	@Override
	public void playTimeChanged(float timeSeconds) {
		playPosition = timeSeconds;
		// Bursts of time updates collapse into one progress refresh that reads the latest
		// playPosition.
		sendDelayedMessage(MSG_UPDATE_PROGRESS, 10);
	}

	@Override
	public void onSeekDone() {
		// Drops any queued progress update that still carries the position from before the seek,
		// then clears seekPending after 50 ms.
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
		uiHandler.sendEmptyMessageDelayed(MSG_SEEK_DONE, 50);
	}

	@Override
	public void onSeekCancelled() {
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
		// Clearing seekPending here lets progress updates through once the player reports that
		// the seek was cancelled.
		seekPending = false;
	}

	@Override
	public void onConnectUrlTimeout() {
		uiHandler.post(new Runnable() {
			@Override
			@SuppressLint("ShowToast")
			public void run() {
				Toast.makeText(MainPlayerActivity.this, R.string.connect_url_timeout, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Only live streams react, by resetting the playback UI through MSG_RETRY_PLAY; for other
	 * streams this callback does nothing.
	 */
	@Override
	public void onRefreshStatus() {
		if (isLive) {
			sendDelayedMessage(MSG_RETRY_PLAY, 5);
		}
	}

	@Override
	public void onConnectUrlFail() {
		sendDelayedMessage(MSG_CONNECT_URL_FAIL, 5);
	}

	@Override
	public void onPlayerError() {
		sendDelayedMessage(MSG_PLAY_ERROR, 5);
	}

	@Override
	public void onFinish() {
		sendDelayedMessage(MSG_PLAY_FINISHED, 5);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The portrait and landscape play buttons share this handler; clicks from any other id are
		// ignored.
		switch (id) {
		case R.id.btnPlay:
		case R.id.btnPlay_Land:
			togglePlayPause();
			break;
		}
	}

	/**
	 * delay is in milliseconds; removing pending messages first keeps at most one queued message
	 * per code.
	 */
	private void sendDelayedMessage(int what, int delay) {
		uiHandler.removeMessages(what);
		Message message = uiHandler.obtainMessage(what);
		uiHandler.sendMessageDelayed(message, delay);
	}

	/**
	 * Hiding uses INVISIBLE so the bars keep their layout space. Of the two play buttons, only the
	 * one for the current orientation follows visible, and the other is GONE.
	 */
	private void setControlsVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		topBar.setVisibility(visibility);
		bottomPanel.setVisibility(visibility);
		if (isLandscape) {
			playButton.setVisibility(View.GONE);
			landPlayButton.setVisibility(visibility);
		} else {
			playButton.setVisibility(visibility);
			landPlayButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the same frame resize as onConfigurationChanged but leaves the button icon, the
	 * comment area and isLandscape unchanged.
	 */
	private void setFullScreenLayout(boolean enabled) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoFrame
				.getLayoutParams();
		if (enabled) {
			findViewById(R.id.imgBg).setVisibility(View.INVISIBLE);
			params.height = (((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight());
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = portraitHeight;
			findViewById(R.id.imgBg).setVisibility(View.VISIBLE);
		}
		videoFrame.setLayoutParams(params);
	}

	/**
	 * The empty view is shown when resultData is null, when the result code is not "1" (a null
	 * code included), when the URL is empty, or on a network error. Otherwise playback is started
	 * through MSG_TOGGLE_PLAY after 5 ms.
	 */
	private void loadVideoDetail(String vid) {
		HttpApi.fetchGameDetail(vid, GameLeaderUtils.getInstance().getUserIdDashen(),
				new GetVideoDetailCallback() {
			@Override
			public void onResponse(GetVideoDetailDecryptResponse response, int id) {
				if(response.getResultData() != null){
					if("1".equals(response.getResultCode())){
						if(response.getResultData() != null) {
							videoUrl = response.getResultData().getVideo_url();
							if(TextUtils.isEmpty(videoUrl)){
								showEmptyView();
							}else{
								sendDelayedMessage(MSG_TOGGLE_PLAY, 5);
							}
						}
					}else{
						showEmptyView();
					}
				}else{
					showEmptyView();
				}
			}

			@Override
			public void onError(Call call, Exception e,int id) {
				showEmptyView();
			}

		});
	}

	/**
	 * Cancelling the earlier hide makes each call restart the full delay: calls at 0 s and 3 s
	 * hide the controls at 7 s, not 4 s.
	 */
	private void scheduleHideControls(int delay) {
		uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, delay);
	}

	private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		// Dragging does nothing by itself; the seek is issued only when the finger lifts.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			userSeeking = true;
			L.logInfoTagged(TAG, "onStartTrackingTouch");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			userSeeking = false;
			// seekPending is set before the seek is queued, so progress updates cannot pull the
			// thumb back to the old position before the seek finishes.
			seekPending = true;
			uiHandler.removeMessages(MSG_SEEK);
			Message message = uiHandler.obtainMessage(MSG_SEEK);
			message.arg1 = seekBar.getProgress();
			// arg1 holds milliseconds. The shown time uses integer division, so progress 12750
			// displays 12 s, while MSG_SEEK divides by 1000.0f and seeks to 12.75 s.
			playPosition = message.arg1 / 1000;
			uiHandler.sendMessage(message);
			currentTimeText.setText(Utils.formatTime(playPosition));
			scheduleHideControls(HIDE_DELAY_MS);
			L.logInfoTagged(TAG, "onStopTrackingTouch pos=" + seekBar.getProgress());
		}
	};

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views whatever thread the player callbacks come from.
	 */
	private final Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_CONTROLS:
				controlsVisible = true;
				setControlsVisible(controlsVisible);
				break;
			case MSG_HIDE_CONTROLS:
				controlsVisible = false;
				setControlsVisible(controlsVisible);
				break;
			case MSG_CONNECTING:
				statusText = getString(R.string.connecting);
				// resetPlaybackUi enables the buttons, so they are disabled only after it returns.
				resetPlaybackUi();
				playButton.setEnabled(false);
				landPlayButton.setEnabled(false);
				break;
			case MSG_CONNECTED:
				statusText = getString(R.string.connected);
				if (showStatusText) {
					infoText.setText(statusText);
				}
				totalTimeText.setText(Utils.formatTime(player.getPlayTime()));
				// The seek bar maximum is the duration in milliseconds: 95.5 s gives 95500.
				progressSeekBar.setMax((int) (player.getPlayTime() * 1000f));
				progressSeekBar.setProgress(0);
				break;
			case MSG_BUFFERING:
				statusText = getString(R.string.buffering) + " " + bufferPercent + "%";
				if (showStatusText) {
					infoText.setText(statusText);
				}
				break;
			case MSG_PLAYING:
				// Live streams leave the buttons and the seek bar disabled, as MSG_CONNECTING set
				// them.
				if (!isLive) {
					playButton.setEnabled(true);
					playButton.setImageResource(R.drawable.btn_playerpause);
					landPlayButton.setEnabled(true);
					landPlayButton.setImageResource(R.drawable.btn_playerpause);
					progressSeekBar.setEnabled(true);
				}
				statusText = "";
				if (showStatusText) {
					infoText.setText(statusText);
				}
				break;
			case MSG_UPDATE_PROGRESS:
				// Progress is not pushed to the bar while the user drags it or a seek is still
				// pending, so the thumb does not jump back to the old position. seekPending is
				// cleared by onSeekCancelled and by MSG_SEEK_DONE.
				if (!userSeeking && !seekPending) {
					currentTimeText.setText(Utils.formatTime(playPosition));
					progressSeekBar.setProgress((int) (playPosition * 1000f));
				}
				break;
			case MSG_SEEK:
				float pos = msg.arg1 / 1000.0f;
				player.seek(pos);
				// Clearing it prevents a later restart from seeking to the same saved position
				// again.
				resumePosition = 0;
				break;
			case MSG_SEEK_DONE:
				seekPending = false;
				break;
			case MSG_RETRY_PLAY:
				// The retry, error, fail and finish cases reset the controls through resetUiPost,
				// which runs after the current message is done.
				resetUiPost();
				break;
			case MSG_CONNECT_URL_FAIL:
				statusText = getString(R.string.connect_url_fail);
				resetUiPost();
				break;
			case MSG_PLAY_ERROR:
				// remember where playback stopped so the next play can seek back to it
				resumePosition = playPosition;
				statusText = getString(R.string.error);
				resetUiPost();
				break;
			case MSG_PLAY_FINISHED:
				statusText = getString(R.string.finish);
				resetUiPost();
				break;
			case MSG_TOGGLE_PLAY:
				// Lets the HTTP callback in loadVideoDetail start playback from the handler's
				// thread.
				togglePlayPause();
				break;
			case MSG_HIDE_PLAY_BUTTONS:
				playButton.setVisibility(View.INVISIBLE);
				landPlayButton.setVisibility(View.INVISIBLE);
				break;
			case MSG_SHOW_TOUCH_VIEW:
				listTouchVisible = true;
				listTouchView.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_TOUCH_VIEW:
				listTouchVisible = false;
				listTouchView.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Returns the controls to the idle state: play icon, buttons enabled so the user can restart,
	 * position and maximum at 0, and the seek bar disabled.
	 */
	private void resetPlaybackUi() {
		if (showStatusText) {
			infoText.setText(statusText);
		}
		playButton.setEnabled(true);
		playButton.setImageResource(R.drawable.btn_playerplay);
		landPlayButton.setEnabled(true);
		landPlayButton.setImageResource(R.drawable.btn_playerplay);
		playPosition = 0;
		currentTimeText.setText(Utils.formatTime(playPosition));
		progressSeekBar.setMax(0);
		progressSeekBar.setProgress(0);
		progressSeekBar.setEnabled(false);
		totalTimeText.setText(Utils.formatTime(0.0f));
	}

	/**
	 * Posts the reset instead of running it, so it happens after the current handler message has
	 * finished.
	 */
	private void resetUiPost() {
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				resetPlaybackUi();
			}
		});
	}

	private void initViews() {
		videoFrame = (FrameLayout) findViewById(R.id.videoFrameLayout);
		// A tap hides visible controls at once; showing them goes through scheduleHideControls, so
		// they hide again after the delay.
		videoFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (controlsVisible) {
					controlsVisible = false;
					setControlsVisible(controlsVisible);
				} else {
					scheduleHideControls(HIDE_DELAY_MS);
				}
			}
		});
		portraitHeight = videoFrame.getLayoutParams().height;
		// infoText is looked up only when showStatusText is true, and every write to it checks the
		// same flag.
		if (showStatusText) {
			statusText = "";
			infoText = (TextView) findViewById(R.id.txtInfo);
			infoText.setText(statusText);
		}
		fullScreenButton = (ImageButton) findViewById(R.id.btnFullScreen);
		// Only the orientation is requested here; the layout changes happen in
		// onConfigurationChanged.
		fullScreenButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isLandscape) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
		topBar = (RelativeLayout) findViewById(R.id.top);
		bottomPanel = (LinearLayout) findViewById(R.id.bottomPannel);
		playButton = (ImageButton) findViewById(R.id.btnPlay);
		playButton.setOnClickListener(this);
		playButton.setImageResource(R.drawable.btn_playerplay);
		// The play buttons start disabled until MSG_PLAYING (not live) or resetPlaybackUi enables
		// them.
		playButton.setEnabled(false);
        landPlayButton = (ImageButton) findViewById(R.id.btnPlay_Land);
        landPlayButton.setOnClickListener(this);
        landPlayButton.setImageResource(R.drawable.btn_playerplay);
        landPlayButton.setEnabled(false);

		playPosition = 0;
		currentTimeText = (TextView) findViewById(R.id.txtcurTime);
		currentTimeText.setText(Utils.formatTime(playPosition));
		progressSeekBar = (SeekBar) findViewById(R.id.seekBar);
		progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
		userSeeking = false;
		seekPending = false;
		// The bar stays at maximum 0 and disabled until MSG_CONNECTED sets the duration.
		progressSeekBar.setMax(0);
		progressSeekBar.setProgress(0);
		progressSeekBar.setEnabled(false);
		totalTimeText = (TextView) findViewById(R.id.txtAllTime);
		totalTimeText.setText(Utils.formatTime(0.0f));
        backButton = (ImageView) findViewById(R.id.back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText(videoTitle);
		writeCommentLayout = (LinearLayout) findViewById(R.id.write_comment);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		allCommentsLayout = (RelativeLayout) findViewById(R.id.all_comments);
		writeCommentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openPublishComment();
			}
		});
		allCommentsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openCommentList();
			}
		});
		commentListView = (ListView) findViewById(R.id.comment_content);
		listEmptyView = findViewById(R.id.list_empty_view);
		listTouchView = findViewById(R.id.list_touch_view);
		// The list shows listEmptyView whenever the adapter has no items.
		commentListView.setEmptyView(listEmptyView);
		commentAdapter = new SingleVideoWonderfulCommentsAdapter(this);
		commentListView.setAdapter(commentAdapter);
		// Layout that showEmptyView reveals when no stream URL could be obtained; its back button
		// closes the screen.
		emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
		emptyBackButton = (ImageView) findViewById(R.id.empty_back_iv);
		emptyBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Checks the player state in order: paused resumes, playing pauses, buffering calls play with
	 * the external storage path plus "/". After play, a saved resumePosition is queued as MSG_SEEK
	 * in milliseconds, so 42.3 s becomes 42300. With a null player nothing happens except the
	 * control timer.
	 */
	private void togglePlayPause() {
		if (player != null) {
			if (player.isPaused()) {
				player.resume();
				statusText = "";
				if (showStatusText) {
					infoText.setText(statusText);
				}
				playButton.setImageResource(R.drawable.btn_playerpause);
				landPlayButton.setImageResource(R.drawable.btn_playerpause);
			} else if (player.isPlaying()) {
				player.pause();
				statusText = "";
				if (showStatusText) {
					infoText.setText(statusText);
				}
				playButton.setImageResource(R.drawable.btn_playerplay);
				landPlayButton.setImageResource(R.drawable.btn_playerplay);
			} else if (player.isBuffering()) {
				player.play(videoUrl, isLive, Environment.getExternalStorageDirectory().getPath() + "/");
				if (resumePosition != 0.0f) {
					uiHandler.removeMessages(MSG_SEEK);
					Message message = uiHandler.obtainMessage(MSG_SEEK);
					message.arg1 = (int) (resumePosition * 1000);
					uiHandler.sendMessage(message);
				}
			}
		}
		// Every call, even with no player, shows the controls and restarts their hide timer.
		scheduleHideControls(HIDE_DELAY_MS);
	}

    @Deprecated
	private void switchAspectMode() {
		switch (aspectMode) {
		case 0:
			aspectMode = 1;
			break;
		case 1:
			aspectMode = 2;
			break;
		case 2:
			aspectMode = 0;
			break;
		}
		player.setScreenFillMode(aspectMode);
	}

	/**
	 * Needs a logged-in user. The screen receives videoId, the title and type "2". Otherwise the
	 * login dialog opens, and a later login broadcast reloads the comments through loginReceiver.
	 */
	private void openPublishComment(){
		if(UserInfo.getInstance().isLogin()){
			Intent intent = new Intent(this,PublishCommentActivity.class);
			intent.putExtra("videoId",videoId);
			intent.putExtra("videoTitle",videoTitle);
			intent.putExtra("type","2");
			startActivity(intent);
		}else{
			promptLogin();
		}
	}

	/**
	 * Needs a logged-in user and passes only videoId; otherwise the login dialog opens.
	 */
	private void openCommentList(){
		if(UserInfo.getInstance().isLogin()){
			Intent intent = new Intent(this,SingleVideoCommentListActivity.class);
			intent.putExtra("videoId",videoId);
			startActivity(intent);
		}else{
			promptLogin();
		}
	}

	private void promptLogin(){
		showRegisterLogInDialog();
	}

	/**
	 * loadVideoDetail is started before initViews, so the null check covers a callback that
	 * arrives before the layout has been looked up.
	 */
	private void showEmptyView(){
		if(emptyLayout != null){
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

}
