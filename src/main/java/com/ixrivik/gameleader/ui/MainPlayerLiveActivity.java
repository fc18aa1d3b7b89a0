/*
 * Plays a live or recorded stream in an embedded StreamingPlayer and shows viewer chat (danmu)
 * beside or over the video. Chat comes from one of two sources, chosen in onCreate from the launch
 * extras: a DyBulletScreenClient for "roomId" launches, or the DS XMPP service for "obj" launches
 * from "from_ds". For DS rooms the steps run in a fixed order: game-server login, then entering
 * the anchor house over HTTP, then building the XMPP config, binding the service, logging in and
 * waiting for the "comes" message. Player callbacks, HTTP callbacks, the service connection,
 * broadcast receivers and the bullet client all report back through one Handler, which does the UI
 * work. In portrait, chat goes into a RecyclerView list. In landscape it scrolls over the video
 * and is cached until the list is shown again.
 */
package com.ixrivik.gameleader.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.ds.xmpp.Config;
import com.ds.xmpp.extend.ds.DsExtendMsg;
import com.ds.xmpp.extend.ds.DsXmppService;
import com.ds.xmpp.extend.ds.MessageReceiver;
import com.ds.xmpp.extend.node.Device;
import com.ds.xmpp.extend.node.User;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.DanmuListAdapter;
import com.ixrivik.gameleader.adapter.SingleVideoWonderfulCommentsAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.VideoParameterBean;
import com.ixrivik.gameleader.bean.danmu.DanmuBean;
import com.ixrivik.gameleader.bean.response.EntryAnchorHouseDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetMediaLoginDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetRoomInfoResponse;
import com.ixrivik.gameleader.bean.response.GetSingleCommentListResponse;
import com.ixrivik.gameleader.bean.response.callback.EntryAnchorHouseCallback;
import com.ixrivik.gameleader.bean.response.callback.GetMediaLoginCallback;
import com.ixrivik.gameleader.bean.response.callback.GetRoomInfoCallback;
import com.ixrivik.gameleader.logic.BulletScreen.DyBulletScreenClient;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.ixrivik.gameleader.utils.L;
import com.ixrivik.gameleader.utils.StringUtils;
import com.ixrivik.gameleader.utils.TDevice;
import com.orhanobut.logger.Logger;
import com.ixsatro.streamingplayer.StreamingPlayer;
import com.ixsatro.streamingplayer.StreamingPlayerListener;
import com.ixsatro.streamingplayer.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import okhttp3.Call;

import tigase.jaxmpp.core.client.GlobleConstant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

/**
 * Each case label in handler's switch must be a distinct constant, so a new code here must not
 * equal any other MSG_ value, including the DyBulletScreenClient ones handled in the same switch.
 */
public class MainPlayerLiveActivity extends BaseActivity implements View.OnClickListener, StreamingPlayerListener {

	private static final int MSG_FINISH = 13;

	private static final int MSG_TOGGLE_PLAY = 14;

	private static final int MSG_HIDE_PLAY_BUTTONS = 15;

	private static final int MSG_RESET_STATUS = 16;

	// 进入主播房间成功
	private static final int MSG_ENTER_ROOM_OK = 17;
	// 进入主播房间失败
	private static final int MSG_ENTER_ROOM_FAIL = 18;
	// 登录失败
	private static final int MSG_LOGIN_FAIL = 19;
	// DS 连接中
	public static final int MSG_DS_CONNECTING = 0x2001;
	// DS 连接成功
	public static final int MSG_DS_CONNECTED = 0x2002;
	// DS 断开连接
	public static final int MSG_DS_DISCONNECTED = 0x2003;
	// 登录
	public static final int MSG_ROOM_LOGIN_OK = 0x2005;
	public static final int MSG_ROOM_LOGIN_FAIL = 0x2006;
	public static final int MSG_ROOM_JOINED = 0x2007;
	public static final int MSG_RECONNECTING = 0x2008;
	private static final String TAG = "MainPlayerLiveActivity";
	/**
	 * Delay before controls shown by showControlsFor are hidden again; each call restarts the
	 * countdown.
	 */
	private static final int CONTROLS_HIDE_DELAY_MS = 4000;
	private static final int MSG_SHOW_CONTROLS = 1;
	private static final int MSG_HIDE_CONTROLS = 2;
	private static final int MSG_PLAYER_CONNECTING = 3;
	private static final int MSG_PLAYER_CONNECTED = 4;
	private static final int MSG_BUFFERING = 5;
	private static final int MSG_PLAY_READY = 6;
	private static final int MSG_UPDATE_PROGRESS = 7;
	private static final int MSG_SEEK = 8;
	private static final int MSG_SEEK_DONE = 9;
	private static final int MSG_REFRESH_STATUS = 10;
	private static final int MSG_CONNECT_URL_FAIL = 11;
	private static final int MSG_PLAYER_ERROR = 12;

	private String roomTitle;
	private String liveUrl;
	private String sourceTag;
	private String extraInfo;
	private String placeholderText;
	private boolean isLive;
	private FrameLayout videoFrame;
	private TextView infoText;
	private RelativeLayout topBar;
	private LinearLayout bottomPanel;
	private LinearLayout showDanmuLayout;
	private LinearLayout fullScreenLayout;
	private ImageView showDanmuIcon;
	private ImageView fullScreenButton;
	private EditText fullWriteEdit;
	private RelativeLayout fullWriteLayout;
	private ImageButton playButton;
	private ImageButton playButtonLand;
	private TextView currentTimeText;
	private DanmuListAdapter danmuAdapter;
	/**
	 * Backing list handed to danmuAdapter in onCreate; the adapter owns what is shown in portrait.
	 */
	private List<DanmuBean> danmuList;
	/**
	 * Danmus received while they can't go straight into the list: in landscape, or while the user
	 * is scrolled away from the bottom. They are flushed by refreshDanmuView or by the scroll
	 * listener once the list is idle at its bottom.
	 */
	private List<DanmuBean> cachedDanmus;
	private DsXmppService xmppService;
	private Config xmppConfig;
	private MessageReceiver messageReceiver;
	/**
	 * Response of the last successful enterAnchorHouse; initXmppAndEnterRoom reads every XMPP
	 * setting from it, so it must be set before MSG_ENTER_ROOM_OK is handled.
	 */
	private EntryAnchorHouseDecryptResponse.ResultDataBean anchorHouseInfo;
	private String anchorHouseId;
	private LinearLayout bottomLayout;
	private LinearLayout writeEmptyLayout;
	private LinearLayout writeEmptyLayoutFull;
	private EditText messageEdit;
	private Button sendButton;
	private Button sendButtonLand;
	private LinearLayout badLayout;
	private TextView badText;
	private ImageView badIcon;
	private RelativeLayout rootLayout;
	/**
	 * Set by the root layout listener only in portrait; while true, addDanmuToList appends even
	 * when the list isn't at the bottom.
	 */
	private boolean softKeyboardShown;
	private ImageView anchorImage;
	private TextView anchorName;
	private RelativeLayout anchorLayout;
	private RelativeLayout roomLayout;
	private TextView onlinePeopleText;
	private StreamingPlayer player;
	/**
	 * Portrait height of the video frame, read from its layout params in setupViews and written
	 * back when leaving landscape.
	 */
	private int videoHeight;
	private TextView titleText;
	private ImageView backButton;
	private ListView wonderfulCommentList;
	private SingleVideoWonderfulCommentsAdapter wonderfulCommentsAdapter;
	private IDanmakuView danmakuView;
	private DanmakuContext danmakuContext;
	private BaseDanmakuParser danmakuParser;
	private DyBulletScreenClient bulletScreenClient;
	private RecyclerView danmuRecycler;
	/**
	 * How the current DS session logged in, copied from the httpType passed to enterAnchorHouse: 0
	 * with the user id, 1 with the device id, 2 for the fallback after failed retries. sendDanmu
	 * only sends when it is 0.
	 */
	private int loginType;
	/**
	 * True when the scrolling overlay is on; it chooses which danmakuView call toggleBarrage makes
	 * and which icon refreshBarrageIcon shows.
	 */
	private boolean barrageEnabled;
	/**
	 * Visible window height seen by the last handleKeyboardLayout call, so repeated global layouts
	 * with the same height do nothing.
	 */
	private int lastWindowHeight;
	List<GetSingleCommentListResponse.BodyBean.DataBean.CommentListBean> commentList;
	private int aspectMode = 0;
	private boolean controlsVisible = false;
	private String statusText = "";
	private int bufferPercent = 0;
	/**
	 * Play position in seconds as reported by playTimeChanged, shown through Utils.formatTime and
	 * saved as resumePosition on a player error.
	 */
	private float currentPosition = 0.0f;
	/**
	 * True while the user drags the seek bar; MSG_UPDATE_PROGRESS leaves the time label alone so
	 * it doesn't fight the drag.
	 */
	private boolean userSeeking = false;
	/**
	 * True from the end of a drag until MSG_SEEK_DONE or onSeekCancelled, so a progress update
	 * from before the seek isn't shown.
	 */
	private boolean seekPending = false;
	private boolean showStatusText = true;
	/**
	 * Seconds to seek back to after the stream is restarted by togglePlayPause; 0 means start with
	 * no seek.
	 */
	private float resumePosition = 0.0f;
	private boolean fullScreen = false;
	/**
	 * Last scroll state of the danmu list; addDanmuToList only appends directly when it equals
	 * SCROLL_STATE_IDLE.
	 */
	private int danmuScrollState = 0;
	/**
	 * Tracks whether bindService was called so disconnectDs unbinds at most once.
	 */
	private boolean xmppBound = false;
	private int roomType = -1; // 0=douyu 1=ds
	/**
	 * Becomes true only when the DS room is joined (MSG_ROOM_JOINED) and false in disconnectDs;
	 * sendDanmu does not send while it is false.
	 */
	private boolean dsCanSend = false;
	/**
	 * Counts both connection failures and disconnects and is never reset in this class, so only
	 * the very first problem shows the notice text and icon.
	 */
	private int danmakuConnectFailCount = 0;
	private boolean danmakuError = false;
	/**
	 * Number of failed game-server logins since the last resetAndLogin; retryLoginGameServer gives
	 * up after it passes 3.
	 */
	private int loginRetryCount = 0;
	/**
	 * True for launches from DS; it picks the landscape layout type and whether the portrait input
	 * bar is shown.
	 */
	private boolean fromDs = false;
	/**
	 * The user's own room affiliation, from the "comes" message and from "change" messages about
	 * this user; outcast blocks sending.
	 */
	private Affiliation myAffiliation = Affiliation.none;
	/**
	 * Seek bar handler: the drag end posts MSG_SEEK with the progress in milliseconds, and the
	 * label shows the target at once.
	 */
	private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar sb) {
			userSeeking = true;
			L.logDebugTagged(TAG, "onStartTrackingTouch");
		}

		@Override
		public void onStopTrackingTouch(SeekBar sb) {
			userSeeking = false;
			seekPending = true;
			handler.removeMessages(MSG_SEEK);
			Message msg = handler.obtainMessage(MSG_SEEK);
			msg.arg1 = sb.getProgress();
			// Integer division: a progress of 12345 makes the label show 12 s, while MSG_SEEK
			// divides as float and seeks to 12.345 s.
			currentPosition = msg.arg1 / 1000;
			handler.sendMessage(msg);
			currentTimeText.setText(Utils.formatTime(currentPosition));
			// hide controls later
			showControlsFor(CONTROLS_HIDE_DELAY_MS);
			L.logDebugTagged(TAG, "onStopTrackingTouch pos=" + sb.getProgress());
		}
	};
	/**
	 * Created on the thread that builds the activity, so every case below runs on the UI thread;
	 * background callbacks only post here.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_CONTROLS:
					L.logDebugTagged("--2299--", "EVENT_SHOWCONTROLS");
					controlsVisible = true;
					setControlsVisible(controlsVisible);
					break;
				case MSG_HIDE_CONTROLS:
					L.logDebugTagged("--2299--", "EVENT_HIDECONTROLS");
					// 输入法弹出时
					if (fullWriteEdit != null && fullWriteEdit.hasFocus()) {
						L.logDebugTagged("--2299--", "EVENT_HIDECONTROLS return");
						break;
					}
					if (fullScreen) {
						hideKeyboard();
					}
					controlsVisible = false;
					setControlsVisible(controlsVisible);
					break;
				case MSG_PLAYER_CONNECTING:
					statusText = getString(R.string.connecting);
					// resetPlayerUi enables both play buttons, so they must be disabled after it,
					// not before.
					resetPlayerUi();
					playButton.setEnabled(false);
					playButtonLand.setEnabled(false);
					break;
				case MSG_PLAYER_CONNECTED:
					statusText = getString(R.string.connected);
					if (infoText != null && showStatusText)
						infoText.setText(statusText);
					break;
				case MSG_BUFFERING:
					statusText = getString(R.string.buffering) + " " + bufferPercent + "%";
					if (showStatusText)
						infoText.setText(statusText);
					break;
				case MSG_PLAY_READY:
					// enable play if not live
					if (!isLive) {
						playButton.setEnabled(true);
						playButton.setImageResource(R.drawable.btn_playerpause);
						playButtonLand.setEnabled(true);
						playButtonLand.setImageResource(R.drawable.btn_playerpause);
					}
					statusText = "";
					if (showStatusText)
						infoText.setText(statusText);
					break;
				case MSG_UPDATE_PROGRESS:
					if (!userSeeking && !seekPending)
						currentTimeText.setText(Utils.formatTime(currentPosition));
					break;
				case MSG_SEEK:
					// arg1 carries milliseconds; 63500 becomes a seek to 63.5 s.
					float seekTime = msg.arg1 / 1000.0f;
					player.seek(seekTime);
					// Clears any saved restart position so a later restart doesn't seek again.
					resumePosition = 0;
					break;
				case MSG_SEEK_DONE:
					seekPending = false;
					break;
				case MSG_REFRESH_STATUS:
					resetPlayerUiLater();
					break;
				case MSG_CONNECT_URL_FAIL:
					statusText = getString(R.string.connect_url_fail);
					resetPlayerUiLater();
					break;
				case MSG_PLAYER_ERROR:
					// Keeps the position at the error so togglePlayPause can seek back to it when
					// the stream is restarted.
					resumePosition = currentPosition;
					statusText = getString(R.string.error);
					resetPlayerUiLater();
					break;
				case MSG_FINISH:
					statusText = getString(R.string.finish);
					resetPlayerUiLater();
					break;
				case MSG_TOGGLE_PLAY:
					togglePlayPause();
					break;
				case MSG_HIDE_PLAY_BUTTONS:
					playButton.setVisibility(View.INVISIBLE);
					playButtonLand.setVisibility(View.INVISIBLE);
					break;
				case MSG_RESET_STATUS:
					resetPlayerUiLater();
					break;
				case MSG_ENTER_ROOM_OK:
					L.logDebugTagged("--22--", "大神直播进入主播房间成功");
					// Runs the XMPP setup here, after enterAnchorHouse has stored anchorHouseInfo.
					initXmppAndEnterRoom();
					break;
				case MSG_ENTER_ROOM_FAIL:
					L.logDebugTagged("--22--", "大神直播进入主播房间失败");
					break;
				case MSG_LOGIN_FAIL:
					L.logDebugTagged("--22--", "大神登录失败");
					break;
				case MSG_DS_CONNECTING:
					showConnectingDanmu();
					L.logDebugTagged("--22--", "连接中。。。");
					break;
				case MSG_DS_CONNECTED:
					L.logDebugTagged("--22--", "连接成功");
					// Posted from onServiceConnected after xmppService is set, so login has a
					// service to use.
					loginXmpp();
					break;
				case MSG_DS_DISCONNECTED:
					L.logDebugTagged("--22--", "连接断开");
					onDanmakuConnectFailed();
					break;
				case MSG_ROOM_LOGIN_OK:
					L.logDebugTagged("--22--", "登录房间成功");
					break;
				case MSG_ROOM_LOGIN_FAIL:
					L.logDebugTagged("--22--", "登录房间失败");
					onDanmakuConnectFailed();
					break;
				case MSG_ROOM_JOINED:
					L.logDebugTagged("--22--", "进入房间成功");
					onDanmakuConnected();
					// Sending is allowed only after the room confirms the join.
					dsCanSend = true;
					break;
				case MSG_RECONNECTING:
					L.logDebugTagged("--22--", "重连中...");
					showReconnecting();
					break;
				// 斗鱼弹幕客户端的状态消息
				case DyBulletScreenClient.MSG_CONNECT_START:
					showConnectingDanmu();
					L.logDebugTagged("--22--", "连接中。。。");
					break;
				case DyBulletScreenClient.MSG_CONNECTED:
					L.logDebugTagged("--22--", "连接成功");
					break;
				case DyBulletScreenClient.MSG_CONNECT_FAILED:
					onDanmakuConnectFailed();
					L.logDebugTagged("--22--", "连接失败");
					break;
				case DyBulletScreenClient.MSG_LOGIN_START:
					L.logDebugTagged("--22--", "登陆房间。。。");
					break;
				case DyBulletScreenClient.MSG_LOGIN_SUCCESS:
					L.logDebugTagged("--22--", "登陆房间成功");
					break;
				case DyBulletScreenClient.MSG_LOGIN_FAILED:
					onDanmakuConnectFailed();
					L.logDebugTagged("--22--", "登陆房间失败");
					break;
				case DyBulletScreenClient.MSG_JOIN_GROUP_START:
					L.logDebugTagged("--22--", "加入弹幕分组。。。");
					break;
				case DyBulletScreenClient.MSG_JOIN_GROUP_SUCCESS:
					onDanmakuConnected();
					L.logDebugTagged("--22--", "加入弹幕分组成功");
					break;
				case DyBulletScreenClient.MSG_JOIN_GROUP_FAILED:
					onDanmakuConnectFailed();
					L.logDebugTagged("--22--", "加入弹幕分组失败");
					break;
				// Chat from the bullet client arrives as a Bundle; the nick gets " : " appended to
				// match the DS chat lines.
				case DyBulletScreenClient.MSG_CHAT_MESSAGE:
					L.logDebugTagged("--22--", "获取到斗鱼弹幕");
					Bundle bundle = msg.getData();
					if (bundle != null) {
						String info = bundle.getString("dy_message");
						String nickName = bundle.getString("dy_nick_name") + " : ";
						boolean is_Live = bundle.getBoolean("dy_islive", false);
						DanmuBean danmuBean = new DanmuBean(nickName, info, "", 1);
						showDanmu(danmuBean);
					}
					break;
				case DyBulletScreenClient.MSG_CONNECTION_CLOSED:
					L.logDebugTagged("--22--", "链接断开");
					// Drops any further queued close notices so one burst of closes shows a single
					// "interrupted" line.
					removeMessages(DyBulletScreenClient.MSG_CONNECTION_CLOSED);
					onDanmakuDisconnected();
					break;
			}
		}
	};
	/**
	 * Binding callbacks: the binder is cast to DsXmppService.XmppBinder, which only works while
	 * the service runs in this process.
	 */
	private ServiceConnection xmppServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			L.logDebugTagged("--22--", "DsXmppService onServiceConnected.");
			DsXmppService.XmppBinder binder = (DsXmppService.XmppBinder) iBinder;
			xmppService = binder.getService();
			handler.sendEmptyMessage(MSG_DS_CONNECTED);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			L.logDebugTagged("--22--", "DsXmppService onServiceDisconnected.");
			handler.sendEmptyMessage(MSG_DS_DISCONNECTED);
		}
	};
	/**
	 * On a login-success broadcast the DS session is rebuilt under the new account: chat is left
	 * and the service unbound, a fresh login starts with the retry count cleared, and the login
	 * prompts over both input fields are hidden.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			if (action.equals("com.ixrivik.gameleader.loginsuccess")) {
				L.logDebugTagged("--2255--", "clearDs");
				disconnectDs();
				// 重连
				resetAndLogin();
				if (writeEmptyLayout != null)
					writeEmptyLayout.setVisibility(View.GONE);
				if (writeEmptyLayoutFull != null)
					writeEmptyLayoutFull.setVisibility(View.GONE);
			}

		}
	};

	/**
	 * Type 0 DanmuBeans carry status text in the third argument; this one also hides the warning
	 * bar and clears the error flag.
	 */
	private void onDanmakuConnected() {
		//弹幕连接成功
		showDanmu(new DanmuBean("", "", "弹幕服务器连接成功!", 0));
		setBadNoticeVisible(false, true);
		danmakuError = false;
	}

	/**
	 * The first failure shows the warning bar with text and icon; later ones show the bar only.
	 * After a disconnect has already raised the count to 1, a failure makes it 2 and shows no
	 * text.
	 */
	private void onDanmakuConnectFailed() {

		showDanmu(new DanmuBean("", "", "弹幕服务器连接失败!", 0));
		danmakuConnectFailCount++;
		if (danmakuConnectFailCount == 1) {
			setBadNoticeVisible(true, true);
		} else {
			setBadNoticeVisible(true, false);
		}
		danmakuError = true;
	}

	private void onDanmakuDisconnected() {
		showDanmu(new DanmuBean("", "", "弹幕连接中断...", 0));
		danmakuConnectFailCount++;
		setBadNoticeVisible(true, false);
		danmakuError = true;
	}

	private void showReconnecting() {
		showDanmu(new DanmuBean("", "", "正在帮您重连...", 0));
	}

	/**
	 * Logs into the game server with the account id, or with the device UUID when no one is logged
	 * in. On result code "1" it caches uid, token and login type, then enters the anchor house.
	 * Every other outcome goes through retryLoginGameServer.
	 */
	private void loginGameServer() {
		String userId;
		// 0: 使用 userid, 1: 使用设备 UniqueId
		int type;
		if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
			userId = UserInfo.getInstance().getUserId();
			type = 0;
			L.logDebugTagged("--22--", "登录大神服务器,使用userid");
		} else {
			userId = TDevice.getDeviceUuid();
			type = 1;
			L.logDebugTagged("--22--", "登录大神服务器,使用UniqueId");
		}
		final int httpType = type;
		HttpApi.loginWithThirdParty(UserInfo.getInstance().getNickName(),
				UserInfo.getInstance().getAvatarAddress(), userId, new GetMediaLoginCallback() {
					@Override
					public void onResponse(GetMediaLoginDecryptResponse response, int id) {
						if (response != null && response.getResultData() != null) {
							if ("1".equals(response.getResultCode())) {
								L.logDebugTagged("--22--", "登录大神服务器成功");
								String oid = response.getResultData().getUid();
								String token = response.getResultData().getToken();
								// 缓存
								GameLeaderUtils.getInstance().setUserIdDashen(oid);
								GameLeaderUtils.getInstance().setToken(token);
								GameLeaderUtils.getInstance().setLoginType(httpType);
								L.logDebugTagged("--22--", "oid:" + oid);
								String card = UserInfo.getInstance().getUserId();
								enterAnchorHouse(anchorHouseId, oid, card, httpType);
							} else {
								retryLoginGameServer();
							}
						} else {
							retryLoginGameServer();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						retryLoginGameServer();
					}
				});
	}

	/**
	 * Allows three retries, four attempts in all: counts 1 to 3 call loginGameServer again and
	 * count 4 falls back. The fallback enters the house with the cached uid and type 2 when the
	 * user has an id, and otherwise only posts MSG_LOGIN_FAIL.
	 */
	private void retryLoginGameServer() {
		loginRetryCount++;
		if (loginRetryCount > 3) {
			L.logDebugTagged("--22--", "登录大神服务器失败,使用游客模式");
			String card = UserInfo.getInstance().getUserId();
			String oid = GameLeaderUtils.getInstance().getUserIdDashen();
			if (!TextUtils.isEmpty(card)) {
				enterAnchorHouse(anchorHouseId, oid, card, 2);
			} else {
				handler.sendEmptyMessage(MSG_LOGIN_FAIL);
			}
		} else {
			loginGameServer();
		}
	}

	/**
	 * The connecting notice is posted first; xmppBound is set before binding so disconnectDs
	 * unbinds even if onServiceConnected never comes.
	 */
	private void connectDsService() {
		L.logDebugTagged("--22--", "connectToDsServicer");
		handler.sendEmptyMessage(MSG_DS_CONNECTING);
		xmppBound = true;
		Intent intent = new Intent(this, DsXmppService.class);
		bindService(intent, xmppServiceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Registers at most one receiver at a time; it is built with the room id from xmppConfig, so
	 * xmppConfig must be set first.
	 */
	private void registerDsMessageReceiver() {
		if (messageReceiver == null) {
			messageReceiver = new MessageReceiver(xmppConfig.getRoomId()) {
				@Override
				protected void onMessage(String chatId, DsExtendMsg extendMsg) {
					super.onMessage(chatId, extendMsg);
					if (extendMsg != null) {
						// The entered "comes" message is what marks the join; it carries the
						// user's affiliation in the room.
						if ("comes".equals(extendMsg.getType()) && extendMsg.isEntered()) {
							// 进入房间消息
							L.logDebugTagged("--22--", "comes");
							myAffiliation = extendMsg.getRoomAffiliation();
							L.logDebugTagged("--22--", "comes#myAffiliation:" + myAffiliation);
							handler.sendEmptyMessage(MSG_ROOM_JOINED);
						} else if ("reconnecting".equals(extendMsg.getType())) {
							handler.sendEmptyMessage(MSG_RECONNECTING);
						} else if ("change".equals(extendMsg.getType())) {
							L.logDebugTagged("--22--", "change");
							if (extendMsg.getExtend() != null && extendMsg.getRoomAffiliation() != null) {
								if (extendMsg.getExtend().getUser() != null) {
									String changeUid = extendMsg.getExtend().getUser().getUid();
									// 权限变更
									if (!TextUtils.isEmpty(changeUid)) {
										// Only an affiliation change for this user's own uid is
										// kept; changes for other members are ignored.
										boolean isMyself = changeUid.equals(xmppConfig.getUser().getUid());
										if (isMyself) {
											myAffiliation = extendMsg.getRoomAffiliation();
											L.logDebugTagged("--22--", "change#myAffiliation:" + myAffiliation);
										}
									}
								}
							}
						} else if (extendMsg.getExtend() != null && extendMsg.getGiftSender() == null
								&& extendMsg.getExtend().getUser() != null && extendMsg.getExtend().getMsg() != null) {
							if (extendMsg.getExtend().getMsg().getType() == 0) {
								String senderNick = extendMsg.getExtend().getUser().getNick();
								//过滤弹幕礼物信息
								String content = extendMsg.getBody();
								if (!TextUtils.isEmpty(content)) {
									Pattern pattern = Pattern.compile("#@gift.+?@#");
									Matcher matcher = pattern.matcher(content);
									// Bodies holding a gift marker between "#@gift" and "@#" are
									// dropped, and the logging below is skipped for them.
									if (matcher.find()) {
										return;
									}
								}
								String senderUid = extendMsg.getExtend().getUser().getUid();
								boolean self = false;
								if (!TextUtils.isEmpty(senderUid)) {
									// Marks the user's own messages so the list adapter can tell
									// them apart.
									self = senderUid.equals(xmppConfig.getUser().getUid());
								}
								if (!TextUtils.isEmpty(senderNick) && !TextUtils.isEmpty(content)) {
									DanmuBean danmuBean = new DanmuBean(senderNick + " : ", content, "", 1);
									danmuBean.setSelf(self);
									showDanmu(danmuBean);
								}
							}
						}
					}
					if (extendMsg != null && extendMsg.getExtend() != null) {
						if (extendMsg.getExtend().getMsg() != null) {
							L.logDebugTagged("--22--", "type:" + extendMsg.getExtend().getMsg().getType() + ",context:"
									+ extendMsg.getExtend().getMsg().getContext());
						}
					}
					if (extendMsg != null && extendMsg.getGiftSender() != null) {
						// 礼物消息
						L.logDebugTagged("--22--", "是礼物");
					}
					if (extendMsg != null)
						L.logDebugTagged("--22--", "chatId:" + chatId + "type," + extendMsg.getType() + ",isMyself," +
								extendMsg.isEntered() + ",extendMsg:" + extendMsg.getBody());
				}
			};
			IntentFilter filter = new IntentFilter("com.ds.xmpplib.MessgeReceiver");
			registerReceiver(messageReceiver, filter);
		}
	}

	/**
	 * Nulling the field makes a second call do nothing and lets the next registration build a
	 * receiver for the current room.
	 */
	private void unregisterDsMessageReceiver() {
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
	}

	/**
	 * Leaves the room while the service is still bound, then stops listening, then unbinds; the
	 * reverse order would leave the room through an unbound service.
	 */
	private void disconnectDs() {
		dsCanSend = false;
		exitXmppChat();
		unregisterDsMessageReceiver();
		if (xmppBound) {
			unbindService(xmppServiceConnection);
			xmppBound = false;
		}
	}

	/**
	 * Copies every connection setting from anchorHouseInfo into a new Config. A port string that
	 * isn't a decimal integer makes parseInt throw here.
	 */
	private void initXmppAndEnterRoom() {
		xmppConfig = new Config();
		String xmppDomain = anchorHouseInfo.getXmpp_domain();
		String xmppServer = anchorHouseInfo.getXmpp_server();
		int xmppPort = Integer.parseInt(anchorHouseInfo.getXmpp_port());
		String xmppRoomDomain = anchorHouseInfo.getXmpp_room_domain();
		String xmppRoomId = anchorHouseInfo.getXmpp_live_chat_id();
		String xmppNick = anchorHouseInfo.getXmpp_nick();
		String xmppUserName = anchorHouseInfo.getXmpp_username();
		String xmppPassword = anchorHouseInfo.getXmpp_password();
		L.logDebugTagged("--22--", "xmpp_nick:" + xmppNick + ",xmpp_username:" + xmppUserName);
		String myNickName = UserInfo.getInstance().getNickName();
		// An empty app nickname falls back to the nick assigned by the anchor house.
		if (TextUtils.isEmpty(myNickName)) {
			myNickName = xmppNick;
		}
		xmppConfig.setDomain(xmppDomain);
		xmppConfig.setHost(xmppServer);
		xmppConfig.setPort(xmppPort);
		xmppConfig.setRoomDomain(xmppRoomDomain);
		xmppConfig.setRoomId(xmppRoomId);
		xmppConfig.setNick(myNickName);
		xmppConfig.setUsername(xmppUserName);
		xmppConfig.setPassword(xmppPassword);
		Device device = new Device();
		device.setVersion(CommonUtils.getVersionCode());
		device.setType("Android");
		xmppConfig.setDevice(device);
		User user = new User();
		user.setUid(UserInfo.getInstance().getUserId());
		user.setUsername(xmppConfig.getUsername());
		user.setNick(xmppConfig.getNick());
		user.setLevel("level5");
		user.setHeadimg(UserInfo.getInstance().getAvatarAddress());
		xmppConfig.setUser(user);
		// Binding is asynchronous: the receiver below is in place before onServiceConnected posts
		// MSG_DS_CONNECTED and login begins.
		connectDsService();
		registerDsMessageReceiver();
	}

	private void loginXmpp() {
		if (xmppService == null) {
			L.logDebugTagged("--22--", "mXmppService is null");
		} else {
			xmppService.login(xmppConfig);
		}
	}

	private void enterXmppRoom() {
		if (xmppService == null) {
			L.logDebugTagged("--22--", "mXmppService is null");
		} else {
			xmppService.joinRoom(xmppConfig);
		}
	}

	private void exitXmppChat() {
		if (xmppService == null) {
			L.logDebugTagged("--22--", "mXmppService is null");
			return;
		}
		// Uses xmppConfig's room id; xmppService is set only after initXmppAndEnterRoom has built
		// xmppConfig.
		xmppService.leaveRoom(xmppConfig.getRoomId());
	}

	/**
	 * Unregistering a receiver twice throws, so the field is nulled and onDestroy can call this
	 * safely once.
	 */
	private void unregisterLoginReceiver() {
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}

	/**
	 * Sending is gated in order: app login, a DS room, a session of login type 0, non-empty text
	 * within 100, a joined room, and not being an outcast. Sessions of other login types trigger a
	 * fresh login and ask the user to resend.
	 */
	private void sendDanmu() {
		// 判断是否登录
		if (!UserInfo.getInstance().isLogin()) {
			showRegisterLogInDialog();
		} else {
			if (roomType == 1) {
				if (loginType != 0) {
					resetAndLogin();
					CommonUtils.showShortToast("发送失败，请稍后重发");
					return;
				}
				String messageText = "";
				// Landscape and portrait each have their own input; the one that is on screen is
				// read.
				if (fullScreen) {
					if (fullWriteEdit == null) {
						L.logDebugTagged("--22--", "mWriteEt == null");
						return;
					}
					messageText = fullWriteEdit.getText().toString().trim();
				} else {
					if (messageEdit == null) {
						L.logDebugTagged("--22--", "msgEt == null");
						return;
					}
					messageText = messageEdit.getText().toString().trim();
				}
				if (TextUtils.isEmpty(messageText)) {
					L.logDebugTagged("--22--", "msg empty");
					CommonUtils.showShortToast( "内容不能为空");
				} else if (!CommonUtils.isWithinLength(messageText, 100)) {
					CommonUtils.showShortToast( "您已超过100字符限制");
				} else {
					if (roomType == 1) {
						if (xmppService == null) {
							L.logDebugTagged("--22--", "mXmppService is null");
							return;
						}
						if (dsCanSend) {
							L.logDebugTagged("--22--", "myAffiliation:" + myAffiliation);
							if (myAffiliation == Affiliation.outcast) {
								CommonUtils.showShortToast( "抱歉，你已被禁言");
							} else {
								xmppService.sendMessage(xmppConfig.getRoomId(), messageText, 0, null);
								// Both inputs are cleared so switching orientation doesn't bring
								// back the sent text.
								messageEdit.setText("");
								fullWriteEdit.setText("");
								hideKeyboard();
							}
						} else {
							L.logDebugTagged("--22--", "dsCanSend:" + dsCanSend);
						}
					}
				}
			} else {
				// Douyu and url launches land here, since only DS rooms accept outgoing chat.
				CommonUtils.showShortToast( "该房间暂不支持发送弹幕");
			}
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses whichever view holds focus; with nothing focused there is no window token and
		// nothing is hidden.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
					.HIDE_NOT_ALWAYS);
		}
	}

	private void scrollDanmuToBottom() {
		if (danmuRecycler != null && danmuAdapter != null) {
			danmuRecycler.scrollToPosition(danmuAdapter.getItemCount() - 1);
		}
	}

	/**
	 * Starts a fresh chain of up to four login attempts.
	 */
	private void resetAndLogin() {
		loginRetryCount = 0;
		loginGameServer();
	}

	/**
	 * The flag and icon are switched together, so refreshBarrageIcon can rebuild the icon from
	 * barrageEnabled alone.
	 */
	private void toggleBarrage() {
		if (barrageEnabled) {
			danmakuView.l();
			showDanmuIcon.setImageResource(R.mipmap.live_block_barrage);
			barrageEnabled = false;
		} else {
			danmakuView.k();
			showDanmuIcon.setImageResource(R.mipmap.allow_barrage);
			barrageEnabled = true;
		}
	}

	/**
	 * Runs after an orientation change: it resets the icon from barrageEnabled and restarts the
	 * control hide timer.
	 */
	private void refreshBarrageIcon() {
		if (danmakuView == null || showDanmuIcon == null) {
			return;
		} else {
			showControlsFor(CONTROLS_HIDE_DELAY_MS);
			L.logDebugTagged("--77--", "isShown:" + danmakuView.isShown() + ",isPaused:" + danmakuView.b());
			if (barrageEnabled) {
				showDanmuIcon.setImageResource(R.mipmap.allow_barrage);
			} else {
				showDanmuIcon.setImageResource(R.mipmap.live_block_barrage);
			}
		}
	}

	private void showConnectingDanmu() {
		showDanmu(new DanmuBean("", "", "接入弹幕服务器中...", 0));
	}

	/**
	 * Called on every global layout. The keyboard counts as open when the hidden part of the
	 * window is over a quarter of the root height: root 1080 and visible 600 leave 480, which is
	 * over 270. In landscape the root then gets 14dp of bottom padding.
	 */
	private void handleKeyboardLayout() {
		int visibleHeight = getVisibleHeight();
		if (visibleHeight != lastWindowHeight) {
			int rootViewHeight = rootLayout.getRootView().getHeight();
			int height = rootViewHeight - visibleHeight;
			// 当前软键盘已经弹起，还原
			if (height > rootViewHeight / 4) {
				L.logDebugTagged("--99--", "软键盘弹出:" + height);
				if (fullScreen) {
					rootLayout.setPadding(0, 0, 0, CommonUtils.dpToPx(this, 14.0f));
				}
			} else {
				L.logDebugTagged("--99--", "软键盘关闭:" + height);
				if (fullScreen) {
					rootLayout.setPadding(0, 0, 0, 0);
				}
			}
			lastWindowHeight = visibleHeight;
		}
	}

	private int getVisibleHeight() {
		Rect rect = new Rect();
		rootLayout.getWindowVisibleDisplayFrame(rect);
		return (rect.bottom - rect.top);
	}

	// Send message with delay
	private void sendDelayedMessage(int msgCode, int delayMs) {
		handler.removeMessages(msgCode);
		Message msg = handler.obtainMessage(msgCode);
		handler.sendMessageDelayed(msg, delayMs);
	}

	/**
	 * In landscape only type 1 chat goes to the overlay, but every item, status lines included, is
	 * cached so the list catches up later. In portrait items go to the list only once the adapter
	 * and RecyclerView exist.
	 */
	private void showDanmu(DanmuBean danmuBean) {
		if (danmuBean != null) {
			if (fullScreen) {
				if (danmuBean.getType() != 0) {
					if (danmuBean.getType() == 1) {
						addDanmaku(danmuBean.getMsg(), danmuBean.islive());
					}
				}
				cacheDanmu(danmuBean);
			} else {
				if (danmuAdapter != null && danmuRecycler != null) {
					addDanmuToList(danmuBean);
				}
			}
		}
	}

	// 进入主播房间
	private void enterAnchorHouse(String anchor_house_id, String oid, String card, final int httpType) {
		L.logDebugTagged("--22--", "anchor_house_id:" + anchor_house_id + ",oid:" + oid + ",card:" + card);
		HttpApi.entryAnchorHouse(anchor_house_id, oid, card, new EntryAnchorHouseCallback() {
			@Override
			public void onResponse(EntryAnchorHouseDecryptResponse response, int id) {
				L.logDebugTagged("--22--", "onResponse:" + response.getResult_code());
				if (response.getResult_code() == 1) {
					if (response.getResult_data() != null) {
						anchorHouseInfo = response.getResult_data();
						L.logDebugTagged("--22--", "mResultDataBean:" + anchorHouseInfo.toString());
						GlobleConstant.a = anchorHouseInfo.getXmpp_c_key();
						GlobleConstant.b = anchorHouseInfo.getXmpp_s_key();
						// 缓存大神登录方式
						loginType = httpType;
						handler.sendEmptyMessage(MSG_ENTER_ROOM_OK);
					} else {
						handler.sendEmptyMessage(MSG_ENTER_ROOM_FAIL);
					}
				} else {
					handler.sendEmptyMessage(MSG_ENTER_ROOM_FAIL);
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				L.logDebugTagged("--22--", "onError");
				handler.sendEmptyMessage(MSG_ENTER_ROOM_FAIL);
			}
		});
	}


	/**
	 * Builds one overlay item from danmakuContext and returns without showing anything if it can't
	 * be created or the view has been released. The item gets an 8000 ms duration and is timed
	 * from the view's current time.
	 */
	private synchronized void addDanmaku(String text, boolean islive) {
		L.logDebugTagged("--2233--", "addDanmakuAction," + text);
		// 1: 从右向左滚动的弹幕
		BaseDanmaku danmaku = danmakuContext.u.a(1);
		if (danmaku == null || danmakuView == null) {
			L.logDebugTagged("--22--", "return," + danmaku + "," + danmakuView);
			return;
		}
		danmaku.m = text;
		danmaku.x = 5;
		danmaku.y = 1;
		danmaku.I = islive;
		danmaku.d(danmakuView.getCurrentTime());
		danmaku.v = (25 * (danmakuParser.c().g() - 0.6f));
		danmaku.q = -1;
		//设置弹幕滚动速度
		danmaku.B = new Duration(8000L);
		danmakuView.a(danmaku);
	}

	/**
	 * INVISIBLE keeps the bars' space in the layout, so the video doesn't move when controls show
	 * or hide.
	 */
	private void setControlsVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		topBar.setVisibility(visibility);
		bottomPanel.setVisibility(visibility);
	}

	// 接收弹幕提示信息显示
	private void setBadNoticeVisible(boolean layoutVisible, boolean textVisible) {
		if (badLayout != null) {
			if (layoutVisible) {
				badLayout.setVisibility(View.VISIBLE);
			} else {
				badLayout.setVisibility(View.GONE);
			}
		}
		if (badText != null) {
			if (textVisible) {
				badText.setVisibility(View.VISIBLE);
			} else {
				badText.setVisibility(View.GONE);
			}
		}

		if (badIcon != null) {
			if (textVisible) {
				badIcon.setVisibility(View.VISIBLE);
			} else {
				badIcon.setVisibility(View.GONE);
			}
		}
	}

	// 开启弹幕服务器
	private void startBulletScreen(int dyRoomId, int dyReConnectTime) {
		if (bulletScreenClient == null) {
			bulletScreenClient = new DyBulletScreenClient();
		}
		bulletScreenClient.init(dyRoomId, dyReConnectTime, handler);
		bulletScreenClient.connect();
	}

	private void cacheDanmu(DanmuBean danmuBean) {
		if (cachedDanmus == null) {
			cachedDanmus = new ArrayList<>();
		}
		cachedDanmus.add(danmuBean);
	}

	private void setFullScreenLayout(boolean expanded) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
		if (expanded) {
			findViewById(R.id.imgBg).setVisibility(View.INVISIBLE);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// fullscreen
			lp.height = wm.getDefaultDisplay().getHeight();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = videoHeight;
			findViewById(R.id.imgBg).setVisibility(View.VISIBLE);
		}
		videoFrame.setLayoutParams(lp);
	}

	// Appends the danmu to the list when it is at the bottom, otherwise caches it
	private void addDanmuToList(DanmuBean danmuBean) {
		if (softKeyboardShown) {
			L.logDebugTagged("--33--", "软键盘弹起加入列表：" + danmuBean.getMsg() + "," + danmuBean.getInfo());
			danmuAdapter.addDanmuMax(danmuBean);
			danmuRecycler.scrollToPosition(danmuAdapter.getItemCount() - 1);
		} else if (danmuScrollState == RecyclerView.SCROLL_STATE_IDLE) {
			if (!danmuRecycler.canScrollVertically(1)) {
				// reached the bottom, direct append
				L.logDebugTagged("--33--", "静止加入列表：" + danmuBean.getMsg() + "," + danmuBean.getInfo());
				danmuAdapter.addDanmuMax(danmuBean);
				danmuRecycler.scrollToPosition(danmuAdapter.getItemCount() - 1);
			} else {
				L.logDebugTagged("--33--", "静止加入缓存：" + danmuBean.getMsg() + "," + danmuBean.getInfo());
				// cache it
				cacheDanmu(danmuBean);
			}
		} else {
			L.logDebugTagged("--33--", "非静止加入缓存：" + danmuBean.getMsg() + "," + danmuBean.getInfo());
			cacheDanmu(danmuBean);
		}
	}

	/**
	 * Fetches room details for Douyu launches. Session codes "5010" and "5001" both show the
	 * expired-session dialog, and the body is used only when the expiry level isn't "strong". On
	 * respCode "0" it sets liveUrl, the anchor header and the online count ("0" when empty), then
	 * starts playback and the bullet client.
	 */
	private void loadRoomInfo(String roomId) {
		HttpApi.fetchRoomInfo(roomId, new GetRoomInfoCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(GetRoomInfoResponse response, int id) {
				if (response != null) {
					String code = response.getSessionExpiredCode();
					if (code.equals("5010")) {
						showSessionExpiredDialog();
					} else if (code.equals("5001")) {
						showSessionExpiredDialog();
					}
				}

				if (!response.getSessionExpiredLevel().equals("strong")) {
					if (response != null && response.getBody() != null && response.getBody().getData() != null) {
						String respCode = response.getBody().getRespCode();

						if ("0".equals(respCode)) {
							liveUrl = response.getBody().getData().getLiveUrl();
							Logger.t("MainPlayerLiveActivity").i("live url:" + liveUrl);
							L.logDebugTagged("--2223--", "avatar:" + response.getBody().getData().getAvatar());
							Glide.with(MyApplication.getInstance()).load(response.getBody().getData()
									.getAvatar()).placeholder(R.mipmap.head_icon_default).bitmapTransform(new Transformation[]{new CropCircleTransformation
									(MainPlayerLiveActivity.this)}).into(anchorImage);

							anchorName.setText(response.getBody().getData().getNickName());
							String text;
							if (StringUtils.isEmpty(response.getBody().getData().getOnline())) {
								text = String.format(getString(R.string.online_people), "0");
							} else
								text = String.format(getString(R.string.online_people), response.getBody().getData().getOnline());
							onlinePeopleText.setText(text);
							// MSG_TOGGLE_PLAY reaches togglePlayPause with the player stopped,
							// which starts liveUrl.
							sendDelayedMessage(MSG_TOGGLE_PLAY, 5);

							//开启弹幕服务器
							startBulletScreen(Integer.parseInt(response.getBody().getData().getRoomId()), -9999);
						} else {
							// The server's description becomes the status text that the queued
							// reset shows.
							statusText = response.getBody().getRespDesc();
							sendDelayedMessage(MSG_RESET_STATUS, 5);
						}
					}
				}
			}
		});
	}

	/**
	 * Show controls and hide after a few time
	 *
	 * @param hideInMillis delay before the controls are hidden again
	 */
	private void showControlsFor(int hideInMillis) {
		// Dropping the pending hide restarts the countdown, so repeated taps keep the controls
		// visible.
		handler.removeMessages(MSG_HIDE_CONTROLS);
		// show it now
		handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
		// hide it later
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, hideInMillis);
	}

	/**
	 * Cached game-server credentials are reused only after a type 0 login with both uid and token;
	 * any other case logs in again.
	 */
	private void enterAnchorRoom(String ahid) {
		String oid = GameLeaderUtils.getInstance().getUserIdDashen();
		String token = GameLeaderUtils.getInstance().getToken();
		String card = UserInfo.getInstance().getUserId();
		if (GameLeaderUtils.getInstance().getLoginType() == 0) {
			if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(token)) {
				enterAnchorHouse(ahid, oid, card, 0);
			} else {
				loginGameServer();
			}
		} else {
			loginGameServer();
		}
	}

	/**
	 * Type 1 is the compact portrait bar with the landscape input, send button and barrage toggle
	 * hidden. Type 2 is landscape for DS rooms with input and toggle. Any other type is landscape
	 * with only the toggle.
	 */
	private void applyScreenLayout(int type) {
		ViewGroup.LayoutParams bottomParams = bottomPanel.getLayoutParams();
		ViewGroup.LayoutParams showDmParams = showDanmuIcon.getLayoutParams();
		ViewGroup.LayoutParams fullScreenParams = fullScreenButton.getLayoutParams();
		LinearLayout.LayoutParams fullScreenLlParams = (LinearLayout.LayoutParams)
				fullScreenLayout.getLayoutParams();
		if (type == 1) {
			bottomParams.height = CommonUtils.dpToPx(this, 40.0f);
			showDmParams.height = CommonUtils.dpToPx(this, 24.0f);
			fullScreenParams.height = CommonUtils.dpToPx(this, 24.0f);
			fullScreenParams.width = CommonUtils.dpToPx(this, 24.0f);
			fullScreenLlParams.rightMargin = CommonUtils.dpToPx(this, 7.0f);
			fullWriteLayout.setVisibility(View.INVISIBLE);
			showDanmuLayout.setVisibility(View.INVISIBLE);
			sendButtonLand.setVisibility(View.INVISIBLE);
		} else if (type == 2) {
			bottomParams.height = CommonUtils.dpToPx(this, 48.0f);
			showDmParams.height = CommonUtils.dpToPx(this, 30.0f);
			fullScreenParams.height = CommonUtils.dpToPx(this, 30.0f);
			fullScreenParams.width = CommonUtils.dpToPx(this, 31.0f);
			fullScreenLlParams.rightMargin = CommonUtils.dpToPx(this, 16.0f);
			fullWriteLayout.setVisibility(View.VISIBLE);
			showDanmuLayout.setVisibility(View.VISIBLE);
			sendButtonLand.setVisibility(View.VISIBLE);
		} else {
			bottomParams.height = CommonUtils.dpToPx(this, 48.0f);
			showDmParams.height = CommonUtils.dpToPx(this, 30.0f);
			fullScreenParams.height = CommonUtils.dpToPx(this, 30.0f);
			fullScreenParams.width = CommonUtils.dpToPx(this, 31.0f);
			fullScreenLlParams.rightMargin = CommonUtils.dpToPx(this, 16.0f);
			fullWriteLayout.setVisibility(View.INVISIBLE);
			showDanmuLayout.setVisibility(View.VISIBLE);
			sendButtonLand.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Balanced by unregisterLoginReceiver in onDestroy.
	 */
	public void registerLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixrivik.gameleader.loginsuccess");
		registerReceiver(loginReceiver, intentFilter);
	}

	private void setupViews() {
		videoFrame = (FrameLayout) findViewById(R.id.videoFrameLayout);
		videoFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the video hides visible controls at once, or shows them with the
				// auto-hide timer.
				if (controlsVisible) {
					L.logDebugTagged("--2299--", "mVideoFrameLayout click:隐藏控件");
					controlsVisible = false;
					setControlsVisible(controlsVisible);
					if (fullScreen) {
						hideKeyboard();
					}
				} else {
					L.logDebugTagged("--2299--", "mVideoFrameLayout click:显示控件");
					showControlsFor(CONTROLS_HIDE_DELAY_MS);
				}
			}
		});
		anchorLayout = (RelativeLayout) findViewById(R.id.anchor);
		anchorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		roomLayout = (RelativeLayout) findViewById(R.id.room);
		roomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		// Read before any landscape change, so it is still the portrait height.
		videoHeight = videoFrame.getLayoutParams().height;
		// infoText is only looked up when status text is on; every later write checks
		// showStatusText for that reason.
		if (showStatusText) {
			statusText = "";
			infoText = (TextView) findViewById(R.id.txtInfo);
			infoText.setText(statusText);
		}
		fullScreenButton = (ImageView) findViewById(R.id.btnFullScreen);
		fullWriteEdit = (EditText) findViewById(R.id.et_msg_full);
		fullWriteLayout = (RelativeLayout) findViewById(R.id.write_comment_full);
		showDanmuLayout = (LinearLayout) findViewById(R.id.show_dm_ll);
		showDanmuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleBarrage();
			}
		});
		fullScreenLayout = (LinearLayout) findViewById(R.id.full_screen_ll);
		fullScreenLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View iv) {
				// Only asks for the new orientation; the layout change itself is done in
				// onConfigurationChanged.
				if (!fullScreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
		showDanmuIcon = (ImageView) findViewById(R.id.show_dm_iv);
		topBar = (RelativeLayout) findViewById(R.id.top);
		bottomPanel = (LinearLayout) findViewById(R.id.bottomPannel);
		playButton = (ImageButton) findViewById(R.id.btnPlay);
		playButton.setOnClickListener(this);
		playButton.setImageResource(R.drawable.btn_playerplay);
		playButton.setEnabled(false);
		playButtonLand = (ImageButton) findViewById(R.id.btnPlay_Land);
		playButtonLand.setOnClickListener(this);
		playButtonLand.setImageResource(R.drawable.btn_playerplay);
		playButtonLand.setEnabled(false);
		currentPosition = 0;
		currentTimeText = (TextView) findViewById(R.id.txtcurTime);
		currentTimeText.setText(Utils.formatTime(currentPosition));
		backButton = (ImageView) findViewById(R.id.back_iv);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainPlayerLiveActivity.this.finish();
			}
		});
		titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(roomTitle);
		anchorImage = (ImageView) findViewById(R.id.anchor_img);
		anchorName = (TextView) findViewById(R.id.anchor_name);
		onlinePeopleText = (TextView) findViewById(R.id.online_people);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		writeEmptyLayout = (LinearLayout) findViewById(R.id.write_empty_ll);
		writeEmptyLayoutFull = (LinearLayout) findViewById(R.id.write_empty_ll_full);
		writeEmptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!UserInfo.getInstance().isLogin())
					showRegisterLogInDialog();
			}
		});
		writeEmptyLayoutFull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!UserInfo.getInstance().isLogin())
					showRegisterLogInDialog();
			}
		});
		// The empty-input overlays cover both inputs for logged-out users and turn taps into a
		// login prompt.
		if (UserInfo.getInstance().isLogin()) {
			writeEmptyLayout.setVisibility(View.GONE);
			writeEmptyLayoutFull.setVisibility(View.GONE);
		} else {
			writeEmptyLayout.setVisibility(View.VISIBLE);
			writeEmptyLayoutFull.setVisibility(View.VISIBLE);
		}
		messageEdit = (EditText) findViewById(R.id.et_msg);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDanmu();
			}
		});
		sendButtonLand = (Button) findViewById(R.id.btn_send_land);
		sendButtonLand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDanmu();
			}
		});
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// A bottom edge moving more than 100 px is taken as the keyboard opening or
				// closing. Only portrait records the open state, and closing scrolls the list to
				// its newest item.
				if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 100)) {
					L.logDebugTagged("--44--", "监听到软键盘弹起...");
					if (!fullScreen) {
						softKeyboardShown = true;
					}
				} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 100)) {
					L.logDebugTagged("--44--", "监听到软件盘关闭...");
					softKeyboardShown = false;
					if (!fullScreen) {
						// 软键盘关闭滑动到底部
						scrollDanmuToBottom();
					}
				}
			}
		});
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
				.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				handleKeyboardLayout();
			}
		});
		if (!fullScreen) {
		}
		// 滚动弹幕(1)最多显示 8 行；滚动弹幕(1)和顶部弹幕(5)防止重叠
		HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
		maxLinesPair.put(1, 8);
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);
		danmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
		danmakuContext = DanmakuContext.a();
		danmakuContext.a(2, new float[]{3f}).h(false)
				.c(1.2f).b(1.2f).a(maxLinesPair).c(overlappingEnablePair);
		// The parser and callback are set only when the view was found; the calls after this block
		// still expect danmakuView to exist.
		if (danmakuView != null) {
			danmakuParser = new BaseDanmakuParser() {
				@Override
				protected IDanmakus a() {
					return new Danmakus();
				}
			};
			danmakuView.setCallback(new DrawHandler.Callback() {
				@Override
				public void a() {
				}

				@Override
				public void a(BaseDanmaku danmaku) {
				}

				@Override
				public void a(DanmakuTimer timer) {
				}

				@Override
				public void b() {
					L.logDebugTagged("--22--", "prepared");
					danmakuView.e();
				}
			});
		}
		danmakuView.a(danmakuParser, danmakuContext);
		danmakuView.a(true);
		badLayout = (LinearLayout) findViewById(R.id.bad_Ll);
		badText = (TextView) findViewById(R.id.bad_tv);
		badIcon = (ImageView) findViewById(R.id.bad_iv);
		danmuRecycler = (RecyclerView) findViewById(R.id.rv_danmu);
		setupDanmuScrollListener();
		// Tapping the warning bar reconnects only the Douyu client; DS chat has no reconnect here.
		badLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bulletScreenClient != null) {
					bulletScreenClient.reconnect(false);
				}
			}
		});
	}

	/**
	 * Left empty; this activity does its setup in onCreate and setupViews.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	/**
	 * Shows the play icon and zero time and puts the current statusText on screen, so callers set
	 * statusText first.
	 */
	private void resetPlayerUi() {
		if (showStatusText)
			infoText.setText(statusText);
		playButton.setEnabled(true);
		playButton.setImageResource(R.drawable.btn_playerplay);
		playButtonLand.setEnabled(true);
		playButtonLand.setImageResource(R.drawable.btn_playerplay);
		currentPosition = 0;
		currentTimeText.setText(Utils.formatTime(currentPosition));
	}

	/**
	 * Posting puts the reset after the message being handled, so the statusText set by the caller
	 * is what gets shown.
	 */
	private void resetPlayerUiLater() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				resetPlayerUi();
			}
		});
	}

	/**
	 * The player callbacks below only store a value and post through sendDelayedMessage; the UI is
	 * changed only in handleMessage.
	 */
	@Override
	public void onBufferingUpdate(int percent) {
		this.bufferPercent = percent;
		sendDelayedMessage(MSG_BUFFERING, 5);
	}

	@Override
	public void onConnecting() {
		sendDelayedMessage(MSG_PLAYER_CONNECTING, 5);
	}

	@Override
	public void onConnected() {
		sendDelayedMessage(MSG_PLAYER_CONNECTED, 5);
	}

	@Override
	public void onPlayerError() {
		sendDelayedMessage(MSG_PLAYER_ERROR, 5);
	}

	@Override
	public void onPlayReady() {
		// The 1 ms hide runs before the 5 ms ready message, so the buttons are already invisible
		// when MSG_PLAY_READY enables them for recorded video.
		sendDelayedMessage(MSG_HIDE_PLAY_BUTTONS, 1);
		sendDelayedMessage(MSG_PLAY_READY, 5);
	}

	@Override
	public void playTimeChanged(float time) {
		// Reports faster than 10 ms apart keep pushing the label update back, so the label changes
		// at most once per quiet 10 ms.
		currentPosition = time;
		sendDelayedMessage(MSG_UPDATE_PROGRESS, 10);
	}

	@Override
	public void onSeekDone() {
		// Drops a queued progress from before the seek; seekPending clears 50 ms later, letting
		// newer times through.
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		handler.sendEmptyMessageDelayed(MSG_SEEK_DONE, 50);
	}

	@Override
	public void onSeekCancelled() {
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		seekPending = false;
	}

	@Override
	public void onConnectUrlTimeout() {
		handler.post(new Runnable() {
			@Override
			@SuppressLint("ShowToast")
			public void run() {
				Toast.makeText(MainPlayerLiveActivity.this, R.string.connect_url_timeout, Toast.LENGTH_LONG);
			}
		});
	}

	@Override
	public void onRefreshStatus() {
		// refresh it only when it's live
		if (isLive)
			sendDelayedMessage(MSG_REFRESH_STATUS, 5);
	}

	@Override
	public void onConnectUrlFail() {
		sendDelayedMessage(MSG_CONNECT_URL_FAIL, 5);
	}

	@Override
	public void onFinish() {
		sendDelayedMessage(MSG_FINISH, 5);
	}

	@Deprecated
	private void cycleAspectMode() {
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
	 * Paused resumes, playing pauses, and stopped or buffering starts liveUrl with the external
	 * storage path and then seeks to resumePosition if one was saved. Every path restarts the
	 * control hide timer. Example: resumePosition 63.5 is sent as arg1 63500.
	 */
	private void togglePlayPause() {
		if (player != null) {
			if (player.isPaused()) {
				player.resume();
				statusText = "";
				if (showStatusText)
					infoText.setText(statusText);
				playButton.setImageResource(R.drawable.btn_playerpause);
				playButtonLand.setImageResource(R.drawable.btn_playerpause);
			} else if (player.isPlaying()) {
				player.pause();
				statusText = "";
				if (showStatusText)
					infoText.setText(statusText);
				playButton.setImageResource(R.drawable.btn_playerplay);
				playButtonLand.setImageResource(R.drawable.btn_playerplay);
			} else if (player.isStopped() || player.isBuffering()) {
				player.play(liveUrl, isLive, Environment.getExternalStorageDirectory().getPath() + "/");
				if (resumePosition != 0) {
					handler.removeMessages(MSG_SEEK);
					Message msg = handler.obtainMessage(MSG_SEEK);
					msg.arg1 = (int) (resumePosition * 1000f);
					handler.sendMessage(msg);
				}
			}
		}
		showControlsFor(CONTROLS_HIDE_DELAY_MS);
	}

	@Override
	public void onBackPressed() {
		// The danmaku view is released after the back handling and nulled so later null checks
		// skip it.
		super.onBackPressed();
		if (danmakuView != null) {
			danmakuView.i();
			danmakuView = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnPlay:
			case R.id.btnPlay_Land:
				togglePlayPause();
				break;
		}
	}

	/**
	 * Landscape shows only the overlay. Portrait shows only the list and appends every cached item
	 * in one batch, then clears the cache so nothing is added twice.
	 */
	private void refreshDanmuView() {
		if (danmakuView != null && danmuRecycler != null) {
			if (fullScreen) {
				danmakuView.setVisibility(View.VISIBLE);
				danmuRecycler.setVisibility(View.GONE);
			} else {
				danmakuView.setVisibility(View.GONE);
				danmuRecycler.setVisibility(View.VISIBLE);
				if (cachedDanmus != null && cachedDanmus.size() > 0 && danmuAdapter != null) {
					// append everything and scroll to bottom
					danmuAdapter.addDanmuListMax(cachedDanmus);
					danmuRecycler.scrollToPosition(danmuAdapter.getItemCount() - 1);
					// then clear cache list
					clearCachedDanmu();
				}
			}
		}
	}

	private void clearCachedDanmu() {
		if (cachedDanmus != null) {
			cachedDanmus.clear();
		}
	}

	private void setupDanmuScrollListener() {
		danmuRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				danmuScrollState = newState;
				// 停止滚动且已到底部时，把缓存的弹幕加入列表
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (!recyclerView.canScrollVertically(1) && cachedDanmus != null
							&& cachedDanmus.size() > 0) {
						danmuAdapter.addDanmuListMax(cachedDanmus);
						danmuRecycler.scrollToPosition(danmuAdapter.getItemCount() - 1);
						clearCachedDanmu();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/**
	 * Rebuilds the layout for each orientation. Landscape gives the video the full display height,
	 * sets the fullscreen window flag and picks layout type 2 or 3. Portrait restores videoHeight
	 * and type 1. fullScreen is updated before refreshDanmuView, which reads it to choose list or
	 * overlay.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.t(TAG).d("onConfigurationChanged");
		// Checks the orientation of the screen
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.imgBg).setVisibility(View.INVISIBLE);
			fullScreenButton.setImageResource(R.mipmap.live_nofullscreen);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// fullscreen
			lp.height = wm.getDefaultDisplay().getHeight();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			fullScreen = true;
			setControlsVisible(controlsVisible);
			if (fromDs) {
				applyScreenLayout(2);
				refreshBarrageIcon();
			} else {
				applyScreenLayout(3);
				refreshBarrageIcon();
			}
			// Landscape hides the portrait input bar for every room; portrait shows it only for DS
			// rooms.
			bottomLayout.setVisibility(View.GONE);
			hideKeyboard();
		} else {
			fullScreenButton.setImageResource(R.mipmap.live_fullscreen);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = videoHeight;
			findViewById(R.id.imgBg).setVisibility(View.VISIBLE);
			fullScreen = false;
			setControlsVisible(controlsVisible);
			if (fromDs) {
				applyScreenLayout(1);
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				applyScreenLayout(1);
				bottomLayout.setVisibility(View.GONE);
			}
			hideKeyboard();
		}
		videoFrame.setLayoutParams(lp);
		refreshDanmuView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.t(TAG).d("onCreate");
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_player_live);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		barrageEnabled = true;
		// Views must exist before the extras are parsed, since the "obj" branch fills the anchor
		// header right away.
		setupViews();
		registerLoginReceiver();
		// extract args and parse it
		final Bundle extras = getIntent().getExtras();
		// "roomId" loads room info and Douyu chat with roomType 0. "url" just plays the given
		// address and leaves roomType at -1, so sending is refused. "obj" fills the header from
		// the bean and joins DS chat only for "from_ds" with a non-empty anchor house id.
		if ("roomId".equals(extras.getString("data_type"))) {
			isLive = extras.getBoolean("live");
			loadRoomInfo(extras.getString("roomId"));
			roomType = 0;
			fromDs = false;
			UmengEventManager.getInstance().reportEventWithTitle(this, "N018", "DY_" +
					 extras.getString("roomId"));
		} else if ("url".equals(extras.getString("data_type"))) {
			isLive = extras.getBoolean("live");
			liveUrl = extras.getString("url");
		} else if ("obj".equals(extras.getString("data_type"))) {
			VideoParameterBean videoParameterBean = (VideoParameterBean) extras.getSerializable("obj");
			liveUrl = videoParameterBean.getVideoUrl();
			isLive = videoParameterBean.getLive();
			Glide.with(MyApplication.getInstance()).load(videoParameterBean.getAnchorImage
					()).placeholder(R.mipmap.head_icon_default).bitmapTransform(new Transformation[]{new CropCircleTransformation
					(this)}).into(anchorImage);
			anchorName.setText(videoParameterBean.getAnchorNick());
			String text;
			if (StringUtils.isEmpty(videoParameterBean.getPopularity())) {
				text = String.format(getString(R.string.online_people), "0");
			} else
				text = String.format(getString(R.string.online_people), videoParameterBean.getPopularity());
			onlinePeopleText.setText(text);
			String whereStart = extras.getString("from", "");
			if (!TextUtils.isEmpty(whereStart) && "from_ds".equals(whereStart)) {
				fromDs = true;
				anchorHouseId = videoParameterBean.getAnchorHouseId();
				if (!TextUtils.isEmpty(anchorHouseId)) {
					enterAnchorRoom(anchorHouseId);
					roomType = 1;
					UmengEventManager.getInstance().reportEventWithTitle(this, "N018",
							"DS_" + anchorHouseId);
				} else {
					L.logDebugTagged("--22--", "直播房间ID错误");
				}
			}
		}
		if (fromDs) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
		// The player listens to this activity, so its callbacks go through the handler from here
		// on.
		player = new StreamingPlayer(this, videoFrame);
		player.init();
		player.setListener(this);
		danmuList = new ArrayList<>();
		danmuAdapter = new DanmuListAdapter(this, danmuList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		danmuRecycler.setLayoutManager(layoutManager);
		danmuRecycler.setAdapter(danmuAdapter);
		// Shows the controls at start with the auto-hide timer, and sets the first list or overlay
		// visibility.
		showControlsFor(CONTROLS_HIDE_DELAY_MS);
		refreshDanmuView();
	}

	@Override
	protected void onDestroy() {
		L.logDebugTagged(TAG, "onDestroy");
		// Receivers are unregistered first, then the player, the bullet client and the DS session
		// are released.
		unregisterLoginReceiver();
		super.onDestroy();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (bulletScreenClient != null) {
			bulletScreenClient.disconnect();
			bulletScreenClient = null;
		}
		disconnectDs();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled. In landscape it asks for portrait and consumes the
		// key, so back leaves fullscreen before it can close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (fullScreen) {
				// reset orientation here to enforce switching screen mode
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		L.logDebugTagged(TAG, "onPause");
		super.onPause();
		// Pausing goes through togglePlayPause so the icons and status match the player state.
		if (!player.isPaused()) {
			if (liveUrl != null && player.isPlaying()) {
				togglePlayPause();
			}
			if (danmakuView != null && danmakuView.a())
				danmakuView.g();
		}
	}

	@Override
	protected void onResume() {
		L.logDebugTagged(TAG, "onResume");
		super.onResume();
		// Resumes a paused stream or starts a stopped one once liveUrl is known; a stream that is
		// already playing is left alone.
		if (!player.isPlaying()) {
			if (liveUrl != null) {
				togglePlayPause();
			}
			if (danmakuView != null && danmakuView.a()) {
				if (danmakuView.b())
					danmakuView.h();
			}
		}
	}

}
