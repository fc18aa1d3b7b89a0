/*
 * Runs a broadcast-driven protocol that decides which app hosting this receiver runs the push
 * service, keeps that service alive, and schedules and shows pushed messages. Sync broadcasts
 * carry an int type that picks one step, and notification-click broadcasts carry an int type that
 * picks an open action; any other action restarts the announce step. Start-up chains through
 * alarms and a timer: start() sends an announce, the announce arms an app-info alarm 5 s later,
 * and receiving app info schedules check() 10 s later. check() starts, restarts or stops the
 * service and then syncs data. Once running, a SERVICE_START broadcast cancels the fallback
 * announce alarm and arms a 5-minute keep-alive alarm that re-arms itself. State is shared through
 * the static mAppStorage, the per-instance executor and the "shell_pref" preferences (init time,
 * day counter and service-active flag).
 */
package com.unicom.push.shell;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.unicom.push.shell.model.UnicomMessage;
import com.unicom.push.shell.utils.MsgLogger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every sync broadcast built here uses the same action, so each app running this receiver also
 * receives the broadcasts that the other apps send.
 */
@SuppressLint("SimpleDateFormat")
public final class PushReceiver extends BroadcastReceiver {
	//默认广播
	/** 相应mediacore发送的内部广播的action */
	public static final String PUSH_SYNC_ACTION = "com.unicom.android.pushservice.action.SYNC";
	/** 通知栏广播*/
	public static final String PUSH_NOTIFICATION_ACTION = "com.unicom.android.pushservice.action.PUSH_MESSAGE";
	//同步信息类型
	public static final String PUSH_SYNC_ACTION_TYPE = "sync_type";
	/**
	 * Extra key for the payload, which is a JSON string for most types but a byte array for the
	 * core-library sync and update types.
	 */
	public static final String PUSH_SYNC_ACTION_BODY = "sync_body";
	/**
	 * String sent alongside the byte-array payload of the library sync and update types.
	 */
	private static final String PUSH_SYNC_ACTION_BODY_EXT = "sync_body_extend";
	//点击事件类型
	public static final String PUSH_NOTIFICATION_ACTION_TYPE = "notification_type";
	/**
	 * Holds a JSON string whose "appkey" must match the current app key, or the click is ignored.
	 */
	public static final String PUSH_NOTIFICATION_ACTION_BODY = "notification_body";
	//定制消息类型
	public static final String PUSH_TYPE="type";
	/**
	 * Compared with the "type" entry of the message's push-info ext map: "1" is forwarded as a
	 * message command broadcast, "0" is shown as a notification.
	 */
	public static final String PUSH_TYPE_MESSAGE = "1" ;
	public static final String PUSH_TYPE_NOTIFICATION = "0";

	
	/**
	 * Logging tag, the fully qualified class name.
	 */
	private static final String TAG = PushReceiver.class.getName();

	// ///////////////////////////////////////////////////////////////
	/** 点击事件打开消息相关界面 */
	private static final int NOTIFICATION_TYPE_OPENAPP = 17;
	/**
	 * These values belong to the notification-type extra, not to alarm request codes, so the
	 * overlap with REQUEST_CODE_CHECK_SERVICE_KA (17) and REQUEST_CODE_INIT_CHECK (19) does not
	 * matter.
	 */
	private static final int NOTIFICATION_TYPE_ACTIVITY = 18;
	private static final int NOTIFICATION_TYPE_URL = 19;
	private static final int NOTIFICATION_TYPE_DOWNLOAD = 20;
	private static final int NOTIFICATION_TYPE_CUSTOM=21;
	
	// ///////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////
	/** 请求码 */
	// 发送本app信息至mediacore
	private static final int REQUEST_CODE_SEND_APP_INFO = 16;
	// 每隔300秒检查pushservice是否活着
	private static final int REQUEST_CODE_CHECK_SERVICE_KA = 17;
	//发送一个开始广播，以便其它应用抢优先级
	private static final int REQUEST_CODE_INIT_CHECK = 19;
	//////////////////////////////////////////////////////////////////////

	/** Intent携带的数据结构 */
	// 发送信息类型
	private static final int SYNC_TYPE_RECEIVE_APP_INFO = 2;
	// 消息推送之前的一些检测
	private static final int SYNC_TYPE_ANNOUNCE_START = 1;
	//开启push service
	private static final int SYNC_TYPE_SERVICE_START = 3;
	// 对PushService进行保活
	private static final int SYNC_TYPE_SERVICE_KEEP_ALIVE = 4;
	// 停止服务
	private static final int SYNC_TYPE_SERVICE_STOP = 5;
	// 主app向壳发送缓存消息
	private static final int SYNC_TYPE_SYNC_DATA = 6;
	// 调用消息定制执行方法
	private static final int SYNC_TYPE_SHOW_MESSAGE = 7;
	// mediacore向壳发送消息
	private static final int SYNC_TYPE_RECEIVE_MESSAGE = 8;
	// 同步核心库
	private static final int SYNC_TYPE_SYNC_LIB = 9;
	// 核心库更新
	private static final int SYNC_TYPE_UPDATE_LIB = 10;
	//主app向壳发送更新setting信息
	private static final int SYNC_TYPE_RECEIVE_APP_SETTING = 12;
	//消息定制结束时，清除待定数据
	private static final int SYNC_TYPE_CLEAR_REC = 13;
	
	/**
	 * Public so that other classes can compare against it; sendResendBroadcast below sends it.
	 */
	public static final int SYNC_TYPE_RESEND_UNDISPLAY_MESSAGE = 14;
	
	/**
	 * Sent by sendSaveDisplayBroadcast after a message is shown; each receiver then records the
	 * display.
	 */
	private static final int SYNC_TYPE_SAVE_DISPLAY=15;
	
	/**
	 * Carries a JSON string of expired push ids that is passed on to
	 * ShellReflect.addExpiredTogether.
	 */
	private static final int SYNC_TYPE_ADD_EXPIRED_REC = 16;


	/** 设置库存储信息的变量，存储至Object中可减少反射 */
	private static Object mAppStorage = null;
	
	/**
	 * Counts the distinct calendar days on which getDelayDays saw a new date; used to hold back
	 * system-triggered starts.
	 */
	private static final String SP_KEY_RECORED_DAY = "recored_day";
	/**
	 * Epoch millis of the first start, or of the last day change seen by getDelayDays; 0 means it
	 * was never recorded.
	 */
	private static final String SP_KEY_INIT_TIME="init_time";
	private static final String SP_KEY_IS_PUSH_SERVICE_ACTIVATE="is_push_service_activate";
	/**
	 * All four helpers below use this one private preferences file.
	 */
	private static final String SP_NAME="shell_pref";
	
	/**
	 * These boxed constants unbox when passed to recordServiceStatus(boolean).
	 */
	private static final Boolean SP_VALUE_IS_PUSH_SERVICE_INACTIVATE=false;
	private static final Boolean SP_VALUE_IS_PUSH_SERVICE_ACTIVATE=true;
	/**
	 * 启动拉取pushservice的间隔时间
	 */
	private static final long WAKE_UP_SEND_APP_INFO= 1000*5;
	/**
	 * pushservice活着检查间隔时间
	 */
	private static final long WAKE_UP_KEEP_ALIVE = 1000 * 60 * 5;

	/**
	 * Delay between receiving app info and running check(), so that infos from several apps can
	 * arrive first.
	 */
	private static final long WAKE_UP_SUMMARY = 1000 * 10;
	
	private static final int AM_TYPE=1;
	
	/**
	 * Holds the pending check() timer; addTimerSummary and prepareReceiveAppInfo replace or cancel
	 * it through releaseExecutor.
	 */
	private ScheduledExecutorService executor = null;
	
	/**
	 * Dispatches on the action first and then on the int type extra; an unknown sync type, or the
	 * default 0 when the extra is missing, falls through every case and does nothing.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action fails both equals tests, because the constant is on the left, and goes to
		// the last branch.
		String action = intent.getAction();
		MsgLogger.i(TAG, "action" + "  " + "&&" + "  package_name : " +action +"  " + "&&"+"  "+context.getPackageName());
		if (PUSH_SYNC_ACTION.equals(action)) {
			int type = intent.getIntExtra(PUSH_SYNC_ACTION_TYPE, 0);
			MsgLogger.i(TAG,"sync_type: "+type);
			switch (type) {
			//默认行为 准备发送当前应用信息和统计相应。
			case SYNC_TYPE_ANNOUNCE_START:
				MsgLogger.i(TAG,"type : SYNC_TYPE_ANNOUNCE_START");
				// The body is only logged; the announce runs whether or not it is present.
				String start = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
				if (!TextUtils.isEmpty(start))
					MsgLogger.i(TAG, start + "  "+context.getPackageName());
				prepareReceiveAppInfo(context);
				break;
			//准备好核心库行为，开始进行统计
			case SYNC_TYPE_RECEIVE_APP_INFO:
				// When the body is empty, obj stays null and addAppInfo still receives null.
				String info = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
				MsgLogger.i(TAG, "announce info received : "+info);
				JSONObject obj = null;
				try {
					if (!TextUtils.isEmpty(info)) {
						obj = new JSONObject(info);
					}
					ShellReflect.addAppInfo(context, getAppStorage(context), obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try/catch, so a JSON parse error skips addAppInfo but still
				// restarts the 10-second check timer.
				addTimerSummary(context);
				break;
			//服务已启动，检查是否为当前appkey
			case SYNC_TYPE_SERVICE_START:
				// Some app's service reported a start, so the 5-minute fallback announce alarm is
				// no longer needed.
				cancelCheckStartBroadcast(context);
				//检测是哪个appkey存活
				String key = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
				MsgLogger.i(TAG, "service start : "+key);
				String current = ShellReflect.getCurrentAppKey(context);
				// Only the app whose key matches the reported one arms keep-alive; a null key
				// compares unequal.
				if (current.equals(key)) {
					addTimerCheckService(context);
				} else {
					MsgLogger.i(TAG, "appkey is "+ current);
				}
				break;
			//检测服务存活
			case SYNC_TYPE_SERVICE_KEEP_ALIVE:
				String appKey = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
				MsgLogger.i(TAG, "check service KA, appkey is " + appKey);
				// The keep-alive alarm carries the app key that armed it, so only that app
				// restarts a stopped service and re-arms the next 5-minute check, which forms a
				// loop.
				if (ShellReflect.getCurrentAppKey(context).equals(appKey)) {
					if (!UnicomPushService.hasLaunched(context)) {
						UnicomPushService
								.startPushService(context);
					}
					addTimerCheckService(context);
				}
				break;
			//服务停止，释放定时任务
			case SYNC_TYPE_SERVICE_STOP:
				String stoppedAppKey = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
				if (ShellReflect.getCurrentAppKey(context).equals(stoppedAppKey)) {
					// Cancels only the pending check() timer; the keep-alive alarm is not
					// cancelled here.
					releaseExecutor();
				}
				break;
			//同步共享空间内容到本地存储
			case SYNC_TYPE_SYNC_DATA:
				MsgLogger.i(TAG,"SYNC_TYPE_SYNC_DATA");
				String data = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
				try {
					// Stores the received data, then hands every not-yet-shown message to
					// setMessageBoardcast, which stores it again and schedules it for this app.
					JSONObject object = new JSONObject(data);
					ShellReflect.setAllSyncData(context, object);
					JSONArray notShownArray = ShellReflect.getNotShownMessage(context);
					if(notShownArray != null && notShownArray.length()>0){
						for(int i = 0 ,s = notShownArray.length();i<s;i++){
							JSONObject notShown = notShownArray.getJSONObject(i);
							setMessageBoardcast(context, notShown);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			//显示消息
			case SYNC_TYPE_SHOW_MESSAGE:
				try {
					String jsonMessage = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
					if (!TextUtils.isEmpty(jsonMessage)) {
						JSONObject object = new JSONObject(jsonMessage);
						//是否应该显示
						if(!ShellReflect.isDisplayedMessage(context, object)){
							UnicomMessage message = new UnicomMessage();
							ShellReflect.convert(context, object, message);
							if (ShellReflect.getCurrentAppKey(context).equals(message.getAppkey())) {
								// Delay decides the branch: 0 shows now and broadcasts a
								// save-display record, -1 only logs, and any other value re-arms
								// an alarm at received+delay through showMessage.
								ShellReflect.displayMessage(context,object, message);
								
								if(message.getDelay()==0){
									String pushType=message.getPushInfo().getExt().get("type");
									if(PUSH_TYPE_MESSAGE.equals(pushType)){
										// "1" goes out as a message command broadcast and "0" as a
										// notification; any other value still reaches
										// sendSaveDisplayBroadcast below.
										sendMsgCommandBroadcast(context,object);
									}else if(PUSH_TYPE_NOTIFICATION.equals(pushType)){
										ShellReflect.showNotificaion(context,object);
									}else{
										MsgLogger.e(TAG, "unknown push type");
									}
									sendSaveDisplayBroadcast(context,object);
								}else if(message.getDelay()==-1){
									MsgLogger.d(TAG, "消息无效");
								}else{
									MsgLogger.d(TAG, "未满足显示条件");
									showMessage(context, message, object);
								} 
								
							}
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			//收到消息，放置本地存储
			case SYNC_TYPE_RECEIVE_MESSAGE:
				try {
					String msg = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
					if (!TextUtils.isEmpty(msg)) {
						JSONObject object = new JSONObject(msg);
						// getString throws when "pushid" is absent, so such a message is neither
						// checked nor stored.
						MsgLogger.e(TAG, "收到message的pushid ： "+object.getString("pushid"));
						// Messages already recorded as received are ignored, so a duplicate
						// broadcast does not schedule twice.
						if(!ShellReflect.isReceivedMessage(context, object))
							setMessageBoardcast(context, object);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			//同步核心库
			case SYNC_TYPE_SYNC_LIB:
				// SYNC_LIB and UPDATE_LIB reach the same CoreLibHelper call with the name string
				// and the byte payload.
				CoreLibHelper.syncCoreLib(context, intent.getStringExtra(PUSH_SYNC_ACTION_BODY_EXT), intent.getByteArrayExtra(PUSH_SYNC_ACTION_BODY));
				break;
			//更新核心库
			case SYNC_TYPE_UPDATE_LIB:
				CoreLibHelper.syncCoreLib(context, intent.getStringExtra(PUSH_SYNC_ACTION_BODY_EXT), intent.getByteArrayExtra(PUSH_SYNC_ACTION_BODY));
				break;
			//更新配置消息
			case SYNC_TYPE_RECEIVE_APP_SETTING:
				try {
					String setting = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
					if (!TextUtils.isEmpty(setting)) {
						JSONObject object = new JSONObject(setting);
						ShellReflect.updateAppSetting(context, object);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				//清除待定数据
			case SYNC_TYPE_CLEAR_REC:
				// No body is read; the clearing is left entirely to ShellReflect.
				ShellReflect.clearRecordTogether(context);
				break;
			case SYNC_TYPE_RESEND_UNDISPLAY_MESSAGE:
				try{
					// Unlike SYNC_DATA, this goes straight to showMessage without storing the
					// message again, so each not-shown message only gets its alarm re-armed.
					JSONArray notShownArray = ShellReflect.getNotShownMessage(context);
					if(notShownArray != null && notShownArray.length()>0){
						for(int i = 0 ,s = notShownArray.length();i<s;i++){
							JSONObject notShown = notShownArray.getJSONObject(i);
							UnicomMessage message = new UnicomMessage();
							ShellReflect.convert(context, notShown, message);
							showMessage(context, message, notShown);
						}
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				//向共享空间添加display的记录
			case SYNC_TYPE_SAVE_DISPLAY:
				try {
					String displayed = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
					if (!TextUtils.isEmpty(displayed)) {
						JSONObject object = new JSONObject(displayed);
						// A display record without "pushid" throws here and is not saved.
						MsgLogger.e(TAG, "保存display。。。   "+object.getString("pushid"));
						if(object!=null && object.length()>0)
							saveDisplayMessage(context,object);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				//更新过期列表
			case SYNC_TYPE_ADD_EXPIRED_REC:
				String expired = intent.getStringExtra(PUSH_SYNC_ACTION_BODY);
				// The body string is passed as-is, even when null.
				ShellReflect.addExpiredTogether(context, expired);
				break;
			}

		} else if (PUSH_NOTIFICATION_ACTION.equals(action)) {
			int type = intent.getIntExtra(PUSH_NOTIFICATION_ACTION_TYPE, 0);
			String body = intent.getStringExtra(PUSH_NOTIFICATION_ACTION_BODY);
			JSONObject object = null ;
			try {
				// A body that fails to parse returns before the click is recorded or dispatched.
				object = new JSONObject(body);
				if (object!=null){ 
					// A click meant for another app key returns here, so neither feedback nor
					// click record is produced.
					if(!ShellReflect.getCurrentAppKey(context).equals(object.getString("appkey")))
						return;
					sendClickNotificationBroadcast(context, object);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			
			// Recorded for every matching click, including types with no case below, such as the
			// default 0.
			ShellReflect.recordClickEnvent(context, object);
			
			switch (type) {
			case NOTIFICATION_TYPE_ACTIVITY:
				ShellReflect.openActivity(context, object);
				break;

			case NOTIFICATION_TYPE_OPENAPP:
				ShellReflect.openApp(context, object);
				break;

			case NOTIFICATION_TYPE_URL:
				ShellReflect.openUrl(context, object);
				break;

			case NOTIFICATION_TYPE_DOWNLOAD:
				ShellReflect.downLoad(context, object);
				break;
				
			case NOTIFICATION_TYPE_CUSTOM:
				// The custom type opens nothing; it only broadcasts custom feedback.
				sendCustomBroadcast(context,object);
				break;
			}
		} else {
			MsgLogger.i(TAG,"receive 3rd party broadcast");
			// Any other action triggers the same announce work as SYNC_TYPE_ANNOUNCE_START.
			prepareReceiveAppInfo(context);
		}
	}
	
	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Builds the implicit sync intent that every sender and alarm here shares; no component is
	 * set, so all registered receivers get it.
	 */
	private static Intent getIntent() {
		Intent intent = new Intent(PUSH_SYNC_ACTION);
		/*
		 * Intent.FLAG_INCLUDE_STOPPED_PACKAGES在广播阶段处于被停止状态的组件无法通过广播唤醒，
		 * 解决方案是在发起广播的Intent中集成 FLAG_INCLUDE_STOPPED_PACKAGES 标记
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			// On API 12 and above, this lets the broadcast reach apps in the stopped state;
			// setFlags replaces any earlier flags.
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		return intent;
	}
	
	/**
	 * Arms a fallback announce 5 minutes out; if no SERVICE_START arrives to cancel it, the
	 * announce round runs again.
	 */
	private void sendCheckStartBroadcast(Context cxt){
		MsgLogger.e(TAG, "start check start broadcast...  "+cxt.getPackageName());
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_ANNOUNCE_START);
		intent.putExtra(PUSH_SYNC_ACTION_BODY, "check start broadcast");
		// With FLAG_UPDATE_CURRENT and a fixed request code, a repeated call moves the single
		// alarm instead of adding another.
		PendingIntent pIntent = PendingIntent.getBroadcast(cxt, REQUEST_CODE_INIT_CHECK, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = getAlarmManager(cxt);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + WAKE_UP_KEEP_ALIVE, pIntent);		
	}
	
	private synchronized void cancelCheckStartBroadcast(Context cxt){
		MsgLogger.e(TAG, "cancel check start broadcast...  "+cxt.getPackageName());
		AlarmManager alarmManager = getAlarmManager(cxt);
		// PendingIntent matching ignores extras, so this bare intent with the same request code
		// finds the alarm armed in sendCheckStartBroadcast.
		PendingIntent pIntent = PendingIntent.getBroadcast(cxt, REQUEST_CODE_INIT_CHECK, getIntent(),
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pIntent);
	}

	private synchronized void addTimerCheckService(Context cxt) {
		MsgLogger.i(TAG, "KA for Service : add timer to check service in 300 seconds");
		AlarmManager alarmManager = getAlarmManager(cxt);
		Intent intent = getIntent();
		// 设置请求码，以便cancel时可以匹配
		intent.putExtra(PUSH_SYNC_ACTION_TYPE,
				SYNC_TYPE_SERVICE_KEEP_ALIVE);
		// The body is this app's key, which the KEEP_ALIVE case compares before acting.
		intent.putExtra(PUSH_SYNC_ACTION_BODY, ShellReflect.getCurrentAppKey(cxt));
		PendingIntent pIntent = PendingIntent.getBroadcast(cxt,
				REQUEST_CODE_CHECK_SERVICE_KA, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC does not wake a sleeping device, so the check may run late.
		alarmManager.set(AlarmManager.RTC,
				System.currentTimeMillis() + WAKE_UP_KEEP_ALIVE,
				pIntent);
	}

	private synchronized void addTimerSummary(final Context cxt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				check(cxt);
			}
		};
		MsgLogger.i(TAG, "ready to statistics in 10 seconds");
		// Cancelling the earlier timer debounces app info: infos at 0 s and 4 s lead to a single
		// check at 14 s.
		releaseExecutor();
		executor = Executors.newSingleThreadScheduledExecutor();
		executor.schedule(runnable, WAKE_UP_SUMMARY,
					TimeUnit.MILLISECONDS);

		}

	/**
	 * Runs on the executor thread; it ends by starting, restarting or stopping the service and,
	 * when it started or restarted it, broadcasting all sync data.
	 */
	private synchronized void check(Context cxt) {
		MsgLogger.i(TAG, "check core lib version");
		mAppStorage = getAppStorage(cxt);
		// 检查核心库是否需要同步
		if (ShellReflect.needSyncCoreLib(cxt, mAppStorage)) {
			MsgLogger.i(TAG, "核心库有差异，需要同步");
			if (ShellReflect.isBasedOnSelf(cxt, mAppStorage)) {
				MsgLogger.i(TAG, "hasGotVersionPriority");
				CoreLibHelper.syncCoreLib(cxt);
				return;
			}
		}
		MsgLogger.i(TAG, "check priority");
		// 检测共享空间的优先级
		boolean allowUpdateData = false;
		if (ShellReflect.hasGotPriority(cxt, mAppStorage)) {
			MsgLogger.i(TAG, "get priority success");
			if (UnicomPushService.hasLaunched(cxt)) {
				MsgLogger.i(TAG, "service already started");
				// When the service is already running it is restarted only if isUpdated says so;
				// either way the keep-alive alarm is armed and the fallback announce cancelled.
				if (ShellReflect.isUpdated(cxt, mAppStorage)) {
					MsgLogger.i(TAG, "app updated, need to restart");
					UnicomPushService.restartPushService(cxt);
					recordServiceStatus(cxt,SP_VALUE_IS_PUSH_SERVICE_ACTIVATE);
					//向共享空间同步数据
					allowUpdateData = true;
				} 
				addTimerCheckService(cxt);
				cancelCheckStartBroadcast(cxt);
			}else{
				MsgLogger.i(TAG, "start push service");
				// The fresh-start path neither arms keep-alive nor cancels the fallback; those
				// wait for the SERVICE_START broadcast.
				UnicomPushService.startPushService(cxt);
				recordServiceStatus(cxt,SP_VALUE_IS_PUSH_SERVICE_ACTIVATE);
				allowUpdateData = true;
			}
			if(allowUpdateData){
				// Runs only after a start or restart, so all receivers get the current data
				// through SYNC_DATA.
				JSONObject obj = ShellReflect.getAllSyncData(cxt);
				syncData(cxt,obj);
			}
				
		}else{
			//未得到优先级
			MsgLogger.i(TAG, "get priority failed");
			// The stored flag keeps an app that lost priority from stopping a service it never
			// recorded as started.
			if(getServiceStatus(cxt)){
				UnicomPushService.stopPushService(cxt);
				recordServiceStatus(cxt,SP_VALUE_IS_PUSH_SERVICE_INACTIVATE);
			}
				
		}
		

	}

	/**
	 * Lazily caches storage in the static field, which restart() clears so the next call fetches
	 * it again.
	 */
	private Object getAppStorage(Context context) {
		if (mAppStorage == null)
			mAppStorage = ShellReflect.getAppStorage(context);
		return mAppStorage;
	}
	
	/**
	 * 发送核心库同步至壳
	 * @param cxt
	 * @param ext
	 * @param body
	 */
	public static void syncCoreLib(Context cxt,String ext,byte[] body){
		// The SYNC_LIB case of onReceive feeds these extras into CoreLibHelper.syncCoreLib.
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE,
				SYNC_TYPE_SYNC_LIB);
		intent.putExtra(PUSH_SYNC_ACTION_BODY_EXT, ext);
		intent.putExtra(PUSH_SYNC_ACTION_BODY, body);
		cxt.sendBroadcast(intent);
	}
	
	/**
	 * 发送核心库更新至壳
	 * @param cxt
	 * @param ext
	 * @param body
	 */
	public static void updateCoreLib(Context cxt,String ext,byte[] body){
		// Same extras as syncCoreLib but with type UPDATE_LIB, which onReceive handles with the
		// same call.
		MsgLogger.i(TAG, "start to update core lib");
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE,
				SYNC_TYPE_UPDATE_LIB);
		intent.putExtra(PUSH_SYNC_ACTION_BODY, body);
		intent.putExtra(PUSH_SYNC_ACTION_BODY_EXT, ext);
		cxt.sendBroadcast(intent);
	}
	
	/**
	 * 发送StatisticsInfo信息
	 * @param cxt
	 */
	private void prepareReceiveAppInfo(Context cxt) {
		// The fallback alarm is armed first, so even an app with no info to send retries the
		// announce in 5 minutes.
		sendCheckStartBroadcast(cxt);
		initAppStorage(cxt);
		// Drops any pending check() so the new round's infos are gathered before it runs.
		releaseExecutor();
		JSONObject appObject = ShellReflect.getCurrentAppInfo(cxt, false);
		// A null or empty info object schedules nothing.
		if (appObject != null && appObject.length() > 0) {
			Intent intent = getIntent();
			intent.putExtra(PUSH_SYNC_ACTION_TYPE,
					SYNC_TYPE_RECEIVE_APP_INFO);
			intent.putExtra(PUSH_SYNC_ACTION_BODY,
					appObject.toString());
			MsgLogger.i(TAG, "get current Appinfo :"+appObject.toString());
			PendingIntent pIntent = PendingIntent.getBroadcast(cxt,
					REQUEST_CODE_SEND_APP_INFO, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = getAlarmManager(cxt);
			// The app-info alarm fires 5 s later; its fixed request code and FLAG_UPDATE_CURRENT
			// replace an earlier pending one.
			alarmManager.set(AlarmManager.RTC,
					System.currentTimeMillis() + WAKE_UP_SEND_APP_INFO, pIntent);
		}
	}
	
	/**
	 * Fetches storage on first use and otherwise resets the cached one in place.
	 */
	private static void initAppStorage(Context cxt) {
		if (mAppStorage == null) {
			mAppStorage = ShellReflect.getAppStorage(cxt);
		} else {
			ShellReflect.resetAppStorage(cxt, mAppStorage);
		}
	}
	
	/**
	 * 向PMS发送消息
	 * @param context
	 * @param object
	 */
	public static void receiveMessage(Context context,JSONObject object){
		// Every receiver gets the message, and each one checks for duplicates before storing it.
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_RECEIVE_MESSAGE);
		intent.putExtra(PUSH_SYNC_ACTION_BODY,
				object.toString());
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * 向PMS发送settting
	 * @param context
	 * @param object
	 */
	public static void receiveAppSetting(Context context,JSONObject object){
		// A null or empty setting sends nothing.
		if(object!=null && object.length()>0){
			Intent intent = getIntent();
			intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_RECEIVE_APP_SETTING);
			MsgLogger.e("InvocationTargetException", "setting=   "+object);
			intent.putExtra(PUSH_SYNC_ACTION_BODY,
					object.toString());
			context.sendBroadcast(intent);
		}
		
	}

	/**
	 * 执行消息定制的显示
	 * @param context
	 * @param message
	 * @param object
	 */
	private void showMessage(Context context,UnicomMessage message,JSONObject object){
		// Schedules, rather than shows, the message: an alarm fires SYNC_TYPE_SHOW_MESSAGE back at
		// this receiver at received+delay.
		try {
			String appkey = ShellReflect.getCurrentAppKey(context);
			//匹配appkey
			if(message.getAppkey().equals(appkey)){
				// 指定本应用的接收者，使消息的闹钟与请求码相同的定时任务互不覆盖
				Intent intent = getIntent().setClass(context, PushReceiver.class);
				intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_SHOW_MESSAGE);
				intent.putExtra(PUSH_SYNC_ACTION_BODY,
						object.toString());
				// Using the message id as request code gives each message its own alarm, while a
				// repeated id replaces its earlier alarm.
				PendingIntent pIntent = PendingIntent.getBroadcast(context,
						message.getMessageId(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = getAlarmManager(context);
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss:SSS",Locale.CHINA);
				// Splits the delay for the log; 125500 ms gives 125500/1000/60 = 2 分,
				// 125500/1000%60 = 5 秒 and 125500-125000 = 500 毫秒.
				MsgLogger.d(TAG,message.getDelay()/1000/60+" 分  "+
						message.getDelay()/1000%60+" 秒   "+
						(message.getDelay()-message.getDelay()/1000*1000) +" 毫秒  "+
						"  received+delay>now?  = "+((message.getReceived()+message.getDelay() > System.currentTimeMillis() ? true : false))+
						" show time: "+sdf.format(new Date(message.getDelay()+message.getReceived()))
						+" "+object.getLong("pushid")+" "+object.getString("appkey"));
				// Android fires an alarm whose time has already passed right away, so a late
				// schedule shows the message at once.
				alarmManager.set(AlarmManager.RTC,
						message.getReceived()+message.getDelay(), pIntent);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static int getRecoredDay(Context cxt){
		SharedPreferences sp = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Returns 0 before the first recordDay.
		return sp.getInt(SP_KEY_RECORED_DAY, 0);
	}
	
	private static void recordDay(Context cxt,int day){
		SharedPreferences.Editor editor = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(SP_KEY_RECORED_DAY, day);
		editor.commit();
	}
	
	private static long getInitTime(Context cxt){
		return cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(SP_KEY_INIT_TIME, 0);
	}
	
	public static boolean getServiceStatus(Context cxt){
		// Defaults to false, so an app that never started the service will not stop it.
		return cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(SP_KEY_IS_PUSH_SERVICE_ACTIVATE, false);
	}
	
	public static void recordServiceStatus(Context cxt,boolean status){
		SharedPreferences.Editor editor = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(SP_KEY_IS_PUSH_SERVICE_ACTIVATE, status);
		editor.commit();
	}
	
	private static void recordInitTime(Context cxt,long mill){
		SharedPreferences.Editor editor = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(SP_KEY_INIT_TIME, mill);
		editor.commit();
	}
	
	
	
	//按天计算
	private static int getDelayDays(Context cxt,long init_time){
		int day = 0 ;
		if(init_time != 0){
			day=getRecoredDay(cxt);
			long now_time=System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			
			// Compared as "yyyy-MM-dd" strings in the default time zone: init on Monday and a call
			// on Thursday adds 1, not 3.
			if(!sdf.format(new Date(init_time)).equals(sdf.format(new Date(now_time)))){
				//不在同一天;
				day+=1;
				recordDay(cxt,day);
				recordInitTime(cxt, now_time);
			}
		}
		return day;
	}
	
	private static int getSystemBroadcastDelayDays(Context cxt){
		int day=0;
		if( cxt != null){
			Properties p = new Properties();
			try {
				// Reads "system_bc_delay" from the assets; a missing file is caught and yields 0,
				// which disables the hold-back.
				p.load(cxt.getAssets().open("unicom.properties"));
				String delay = p.getProperty("system_bc_delay");
				if(!TextUtils.isEmpty(delay)){
					MsgLogger.i(TAG, "system boardcast will be disabled in first "+delay+" days");
					day=Integer.valueOf(delay);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return day;
	}
	
	
	/**
	 * A delay of 0 always allows; otherwise the first call records init time and refuses, and
	 * later calls refuse while the day counter is at or below the delay.
	 */
	private static boolean isSystemLaunchAllowed(Context cxt){
		boolean res = true;
		int systemBroadcastDelayDays =getSystemBroadcastDelayDays(cxt);
		if(systemBroadcastDelayDays!=0){
			
			long init_time = getInitTime(cxt);
			long now_time = System.currentTimeMillis();
			// Called before the init check, yet with init 0 it returns 0 without writing anything.
			int delay_day = getDelayDays(cxt,init_time); 
			if(init_time==0){
				recordInitTime(cxt, now_time);
				res = false;
			}else if(delay_day<=systemBroadcastDelayDays)
				res =false;
		}
		
		return res;
	}
	
	/**
	 * 开启推送服务,并且广播PushService已经启动，mediacore可以开始拉app列表
	 */
	public static void start(Context cxt) {
		ShellReflect.awakeProcess(cxt);
		
		// 记录初始化时间
		long init_time = getInitTime(cxt);
		// Only the first start records init time, which isSystemLaunchAllowed later counts from.
		if (init_time==0){
			long current = System.currentTimeMillis();
			recordInitTime(cxt, current);
		}
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_ANNOUNCE_START);
		intent.putExtra(PUSH_SYNC_ACTION_BODY, "start");
		// Sent immediately rather than by alarm; every receiver, this app's included, runs
		// prepareReceiveAppInfo.
		cxt.sendBroadcast(intent);
	}

	public static void startFromSystem(Context cxt){
		MsgLogger.setLogState(cxt);
		// System-triggered starts pass the day-based hold-back, while start() itself does not
		// check it.
		if(isSystemLaunchAllowed(cxt)){
			start(cxt);
		}
	}
	

	/**
	 * 重启pushservice
	 */
	public static void restart(Context cxt) {
			ShellReflect.releaseClassLoader();
			// Clearing the static cache makes the next getAppStorage fetch storage anew after the
			// class loader is released.
			mAppStorage=null;
			UnicomPushService.stopPushService(cxt);
			start(cxt);
	}
	
	public static void restartFromSystem(Context cxt){
		// The hold-back applies to restarts too; when it refuses, the running service is left as
		// it is.
		MsgLogger.setLogState(cxt);
		//restart的情况下，一定要对开启的PushService进行stop
		if(isSystemLaunchAllowed(cxt)){
			restart(cxt);
		}
	}

	/**
	 * 将缓存发送给PushService
	 */
	private void syncData(Context cxt,JSONObject data) {
		// Every receiver gets this as SYNC_DATA and stores it.
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_SYNC_DATA);
		intent.putExtra(PUSH_SYNC_ACTION_BODY, data.toString());
		cxt.sendBroadcast(intent);
	}

	private void sendMsgCommandBroadcast(Context cxt, JSONObject data) {
		// A separate action without the stopped-packages flag, carrying the message JSON under
		// "message_info".
		Intent intent = new Intent("com.unicom.android.pushservice.action.MESSAGE");
		intent.putExtra("message_info", data.toString());
		cxt.sendBroadcast(intent);
	}

	/**
	 * 向PushService广播已经启动。
	 * 
	 * @param cxt
	 */
	public static void serviceStart(Context cxt) {
		// Receivers cancel their fallback announce, and the app whose key matches arms keep-alive.
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_SERVICE_START);
		intent.putExtra(PUSH_SYNC_ACTION_BODY, ShellReflect.getCurrentAppKey(cxt));
		cxt.sendBroadcast(intent);
	}

	/**
	 * 向PushService广播服务已停止。
	 * 
	 * @param cxt
	 */
	public static void serviceStop(Context cxt) {
		// Only the receiver whose current key matches cancels its check timer.
		Intent intent= getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_SERVICE_STOP);
		intent.putExtra(PUSH_SYNC_ACTION_BODY, ShellReflect.getCurrentAppKey(cxt));
		cxt.sendBroadcast(intent);
	}

	// 释放资源
	private void releaseExecutor() {
		// Nulling the field lets the next addTimerSummary create a fresh executor.
		if (executor != null && !executor.isShutdown())
			executor.shutdownNow();
		executor = null;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 通知栏点击统计上报
	 */
	private void sendClickNotificationBroadcast(Context cxt, JSONObject data) {
		// Click feedback goes out before the click is recorded and before the open action runs.
		Intent intent = new Intent("com.unicom.android.pushservice.action.FEEDBACK");
		intent.putExtra("extra_type", WotuiBaseReceiver.VALUE_CLICKED);
		intent.putExtra("message_info",data.toString());
		cxt.sendBroadcast(intent);
	}
	
	/***
	 * 定制自定义打点上报
	 * @param cxt
	 * @param data
	 */
	public void sendCustomBroadcast(Context cxt, JSONObject data){
		Intent intent = new Intent("com.unicom.android.pushservice.action.FEEDBACK");
		// Uses the same feedback action as click reports, told apart only by the "extra_type"
		// value.
		intent.putExtra("extra_type", WotuiBaseReceiver.VALUE_CUSTOM);
		intent.putExtra("message_info",data.toString());
		cxt.sendBroadcast(intent);
	}

	private void setMessageBoardcast(Context cxt, JSONObject object) {
			UnicomMessage message = new UnicomMessage();
			ShellReflect.convert(cxt, object, message);
			// A message with delay -1 is not stored, yet it still reaches showMessage when it
			// belongs to this app.
			if(message.getDelay() != -1){
				ShellReflect.addMessage(cxt, object);
			}
			String appkey = ShellReflect.getCurrentAppKey(cxt);
			// Messages for other app keys are stored but given no alarm here.
			if(appkey.equals(message.getAppkey())){
				showMessage(cxt,message,object);
			}
	}
	/**
	 * 当前正在显示的消息保存至共享空间
	 * @param cxt
	 * @param object
	 */
	private void saveDisplayMessage(Context cxt,JSONObject object){
		// Called for every SAVE_DISPLAY broadcast, so each receiving app records the display.
		ShellReflect.saveDisplayMessage(cxt, object);
		
	}
	
	/**
	 * 向core库发送显示过的消息。让它去显示保存。
	 * @param cxt
	 * @param object
	 */
	private void sendSaveDisplayBroadcast(Context cxt , JSONObject object){
		// Broadcast to all receivers, so the display record spreads beyond the app that showed the
		// message.
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_SAVE_DISPLAY);
		intent.putExtra(PUSH_SYNC_ACTION_BODY, object.toString());
		cxt.sendBroadcast(intent);
	}
	
	/**
	 * 等待mediacore启动后。运行过期和预定制序列
	 */
	public static void sendResendBroadcast(Context cxt){
		// Carries no body; each receiver re-arms alarms for its own not-yet-shown messages.
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_RESEND_UNDISPLAY_MESSAGE);
		cxt.sendBroadcast(intent);
	}
	
	/**
	 * 清除共享空间中的数据和展示列表
	 * @param cxt
	 */
	public static void sendClearSync(Context cxt){
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_CLEAR_REC);
		cxt.sendBroadcast(intent);
	}
	/**
	 * 发送过期的pushid到共享空间
	 */
	public static void sendAddExpired(Context cxt,JSONObject ids){
		// The id JSON goes out as a string and reaches ShellReflect.addExpiredTogether unparsed.
		Intent intent = getIntent();
		intent.putExtra(PUSH_SYNC_ACTION_TYPE, SYNC_TYPE_ADD_EXPIRED_REC);
		intent.putExtra(PUSH_SYNC_ACTION_BODY, ids.toString());
		cxt.sendBroadcast(intent);
		
	}

	public static void onConnectError(Context cxt,int type,String msg){
		MsgLogger.e(TAG, "connect error, type = "+type+", message = "+msg);
		// Connection results use their own action, with the error text under "push_error_message".
		Intent intent = new Intent("com.unicom.android.pushservice.action.CONNECTION");
		intent.putExtra("extra_type", WotuiBaseReceiver.VALUE_CONNECT_ERROE);
		intent.putExtra("push_error_message", msg);
		cxt.sendBroadcast(intent);
	}
	
	public static void sendConnectSuccessBroadcast(Context cxt){
		// The success broadcast has no message extra; the "extra_type" value alone tells it from
		// an error.
		Intent intent = new Intent("com.unicom.android.pushservice.action.CONNECTION");
		intent.putExtra("extra_type", WotuiBaseReceiver.VALUE_CONNECT_SUCCESS);
		cxt.sendBroadcast(intent);
	}
}
