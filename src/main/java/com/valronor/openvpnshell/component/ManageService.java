/*
 * Keeps a long-running background service that prepares a reflection-driven VPN core and starts it
 * when asked. onCreate loads a native library, clears libraries on first run, launches the SDK
 * download thread, asks ReflectInvoke for the white list and arms a daily timer. onStartCommand, a
 * package-local broadcast and that timer all pass a phone number to startVPN. Download results
 * come back through mHandler, which stores them in SharePF, while the binder exposes status, close
 * and query calls to bound clients. onDestroy asks for the service to be started again, so a new
 * instance keeps replacing the old one.
 */
package com.valronor.openvpnshell.component;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.valronor.openvpn.aidl.IManageServiceAidl;
import com.valronor.openvpnshell.OpenVpnSys;
import com.valronor.openvpnshell.bwlistdemo.utils.AppUtil;
import com.valronor.openvpnshell.bwlistdemo.utils.FileOperation;
import com.valronor.openvpnshell.bwlistdemo.utils.NetWorkUtil;
import com.valronor.openvpnshell.download.tools.PhoneInfoTools;
import com.valronor.openvpnshell.download.update.download.DownloadUtils;
import com.valronor.openvpnshell.logic.DownloadSdkThread;
import com.valronor.openvpnshell.logic.GetSchoolList;
import com.valronor.openvpnshell.reflect.IflowInfoPackage;
import com.valronor.openvpnshell.reflect.ReflectInvoke;
import com.valronor.openvpnshell.tool.SharePF;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class ManageService extends Service {
	// Hours in a day; getTimer subtracts the current hour from it to count down to the next
	// midnight.
	private static final int RESTART_TIME = 24;
	private static final String TAG = "ManageService";

	public static final String EXTRA_ORDER_OPEN_VPN_NAME = "open_vpn";
	public static final int SCHOOL_LIST = 5;
	public static final int MESSAGE_HAVE_DOWNLOAD_OVER = 1;
	public static final int MESSAGE_NEED_UPDATE_SHELL = 2;
	public static final int MESSAGE_NOW_NEWEST = 3;
	public static final int MESSAGE_NOW_INIT = 4;
	public static final int MESSAGE_START_VPN = 6;

	public static final int ERROR_NEED_UPDATE_SHELL = -1;

	// Set in onCreate; the binder methods and the timer call ReflectInvoke.getInstance again
	// rather than relying on this field.
	private ReflectInvoke mReflect = null;
	private Context mContext = null;
	// Holds the last download thread so startCheckVersionDownloadFile can skip starting another
	// while it is still alive.
	private DownloadSdkThread mDownloadSdk = null;
	private DownloadUtils mDownloadUtils;
	private GetSchoolList getSchoolList;
	private IncomMessageReceiver receiver ;

	// Static, so every instance shares the one created by the most recent onCreate.
	private static SharePF mSharePF = null;

	// Loop condition of the app-info thread; onDestroy clears it, and the thread only sees that
	// after its current 30-minute sleep ends.
	private boolean isRunning = true;
	private boolean isHavedStartCheckVerion = false;

	// Created on the thread that runs onCreate, so runnable executes on that thread.
	private Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate 1");
		mContext = getBaseContext();

		// Must exist before the white-flag check below and before mHandler can store download
		// results.
		mSharePF = new SharePF(mContext);

		loadStlportSharedSoFile();

		mDownloadUtils = new DownloadUtils();

		downloadzip();

		Log.d(TAG, "onCreate 2");
		mReflect = ReflectInvoke.getInstance(mContext);
		mReflect.requestWhiteList();
		// Only the exact string "true" starts the 30-minute app-info collection.
		if ("true".equals(mSharePF.getWhiteFlag())){
			Log.d(TAG, "onCreate 3");
			calculationAppFlow();
		}
		// 启动定时器
		handler.postDelayed(runnable, getTimer());
		// Runs once at creation; runnable repeats it at each daily wake-up.
		getFlowOrderStatus();

		Log.d(TAG, "onCreate end");
		
		// Only the app's own package-prefixed activate action is registered, and on API 33 and
		// later the receiver is marked not exported so other apps cannot deliver it.
		receiver = new IncomMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(mContext.getPackageName() + "com.valronor.openvpn.VPN_STATUS.activate");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
}

	// The thread sleeps before each save, so the first AppUtil save happens half an hour after
	// onCreate; an interrupt ends the loop for good.
	private void calculationAppFlow() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (isRunning) {
						Thread.sleep(30 * 60 * 1000);
						AppUtil.getInstance().addAndSaveAppInfos(mContext);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	// Prefers libstlport_shared.so in the app's data lib folder, loaded by absolute path, and
	// falls back to the normal library search only when that file is absent.
	private void loadStlportSharedSoFile() {
		boolean loadSucc = false;
		String path = mContext.getApplicationInfo().dataDir
				+ "/lib/libstlport_shared.so";
		File f = new File(path);
		Log.d(TAG, String.format("file %s is exists?%s", f.getPath(),
				f.exists()));
		if (f.exists()) {
			System.load(f.getPath());
			loadSucc = true;
		}

		if (loadSucc == false) {
			System.loadLibrary("stlport_shared");
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The superclass receives START_STICKY in place of the real flags, and the method always
		// returns START_STICKY, so Android recreates the service after it is killed, possibly with
		// a null intent.
		super.onStartCommand(intent, Service.START_STICKY, startId);

		isHavedStartCheckVerion = false;
		Log.d(TAG, "onStartCommand intent " + intent);
		String path = mDownloadUtils.getSOLoadPath(mContext);
		Log.d(TAG, "so path " + path + " file exist " + new File(path).exists());

		// A null intent, as on a sticky restart, or a missing open_vpn extra leads only to
		// logging.
		if (intent != null) {
			String phoneNumber = intent
					.getStringExtra(EXTRA_ORDER_OPEN_VPN_NAME);
			Log.d(TAG, "onStartCommand phoneNumber " + phoneNumber);
			if (phoneNumber != null && mReflect != null) {
				// Starts a download check when SharePF reports no downloaded library, then starts
				// the VPN at once without waiting for that download.
				if (!mSharePF.isDownloadedSoFile(mContext)) {
					startCheckVersionDownloadFile();
				}
				Log.d(TAG, "onStartCommand phoneNumber " + phoneNumber);
				mReflect.startVPN(phoneNumber);
			}
		}

		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests a new start of this service, which may also start the VPN, before the receiver
		// is unregistered and the loop flag is cleared.
		ManageService.startService(this);
		Log.e("onDestroy", "startService");
		// Failures from unregisterReceiver are swallowed so isRunning is still cleared.
		try {
			if(receiver != null){
				unregisterReceiver(receiver);
			}
			
		} catch (Exception e) {
		}

		isRunning = false;
	}

	private void startCheckVersionDownloadFile() {
		// A new thread is made only when none exists or the previous one has finished, so repeated
		// calls do not overlap downloads.
		if (mDownloadSdk == null || mDownloadSdk.isAlive() == false) {
			Log.d(TAG, "64 cpu type start startCheckVersionDownloadFile");
			mDownloadSdk = new DownloadSdkThread(mContext, mHandler);
			mDownloadSdk.start();
			isHavedStartCheckVerion = true;
		}
	}

	// Dispatches on msg.arg1 rather than msg.what, so senders must put the code in arg1; obj
	// carries the version string or the phone number.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case MESSAGE_HAVE_DOWNLOAD_OVER:
				String sdkVersion = (String) msg.obj;
				mSharePF.saveCoreSdkVersion(sdkVersion);
				break;
			case MESSAGE_NEED_UPDATE_SHELL:
				Log.d(TAG, "onCreate 2");
				// The key is built from the fixed "9", giving "valronorShell-9".
				mSharePF.saveVpnShellUpdate(String.format("valronorShell-%s",
						"9"), true);
				break;
			case MESSAGE_START_VPN:
				Log.d(TAG, "handler :cpu type 64 MESSAGE_START_VPN");
				String phone = (String) msg.obj;
				mReflect.startVPN(phone);
			case SCHOOL_LIST:
				Intent schoolListBroadcast = new Intent(); // 创建Intent对象
				schoolListBroadcast.setAction(mContext.getPackageName() + "com.valronor.openvpnshell.component.ManageService.TotalCount");
				sendBroadcast(schoolListBroadcast);
				break;
			}
		}
	};

	// Counts milliseconds to the next local midnight; at 22:15, waitHour is 24-22-1 = 1 and
	// waitMinute is 60-15 = 45, giving 6,300,000 ms, and at 23:00 it gives 0 hours and 60 minutes.
	// Seconds are ignored, so the wake-up can land up to a minute after midnight.
	private long getTimer() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
		SimpleDateFormat minFormat = new SimpleDateFormat("mm");

		Date date = new Date(System.currentTimeMillis());
		int hour = Integer.parseInt(dateFormat.format(date));
		int waitHour = RESTART_TIME - hour - 1;

		int minute = Integer.parseInt(minFormat.format(date));
		int waitMinute = 60 - minute;

		Log.d(TAG, "获取当前时间：" + hour + ":" + minute + ",等待时间：" + waitHour
				+ "小时" + waitMinute + "分钟后重置");

		long time = waitHour * 3600 * 1000L + waitMinute * 60 * 1000L;

		Log.d(TAG, "等待时间：" + time + "ms");
		return time;
	}

	private long getInitTimer(){
		return 3600l*24*15*3000;//45天执行一次
	}

	// Sets ReflectInvoke's flow-order flag to "1" only when the phone number has 24 characters and
	// the asynchronous lookup returns result 0 with a body containing "pid"; every other case sets
	// "0".
	private void getFlowOrderStatus(){
		OpenVpnSys sys = OpenVpnSys.getInstance(mContext);
		if(mReflect == null){
			mReflect = ReflectInvoke.getInstance(mContext);
		}
		Log.d(TAG, "mReflect.getPhoneNum().length()" + mReflect.getPhoneNum().length());
		if(mReflect.getPhoneNum().length() == 24) {
			sys.getFlowOrder(mReflect.getPhoneNum(), new IflowInfoPackage() {
				@Override
				public void onResult(int result, final String body) {
					if (result == 0 && body.contains("pid")) {
						Log.d(TAG, "查询到订购关系");
						mReflect.setFlowOrderStatusFlag("1");
					} else {
						Log.d(TAG, "无订购关系");
						mReflect.setFlowOrderStatusFlag("0");
					}
				}
			});
		}else{
			mReflect.setFlowOrderStatusFlag("0");
		}
	}

	// Daily task: marks the customer flag and refreshes order status, then starts the VPN only on
	// a connected non-WIFI network with a 24-character phone number, a yz_connect_flag other than
	// "0" and a VPN status below 1.
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			try {
				ReflectInvoke.getInstance(mContext).setCustomerFlag("1");
				getFlowOrderStatus();
				String phoneNumber = ReflectInvoke.getInstance(mContext).getPhoneNum();
				boolean netflag = NetWorkUtil.checkNetState(mContext);
				String yz_flag = "0";
				// A failed read leaves yz_flag at "0", which blocks the VPN start.
				try{
					yz_flag = FileOperation.read(mContext,"yz_connect_flag");
				}catch(Exception e){}




			if (!netflag) {
				Log.i(TAG, "网络状态不可用");
			} else if ("WIFI".equals(NetWorkUtil.GetNetworkType(mContext))) {
				Log.i(TAG, "当前为WIFI连接状态，不通过VPN产生流量");
			} else if (phoneNumber.length()==24 && !"0".equals(yz_flag) &&OpenVpnSys.getInstance(mContext).getVPNStatus()<1) {
				Log.i(TAG, "调用VPN启动接口");
				OpenVpnSys.getInstance(mContext).startVPN(phoneNumber);
			}
			} catch (Exception e) {
			}
			// Rescheduled outside the try, so an exception in the checks does not stop the daily
			// cycle.
			handler.postDelayed(this, getTimer());

		}
	};

	// Each call fetches ReflectInvoke afresh and treats a null instance as a no-op; the three
	// lookup calls run on new threads, so they return at once and hand back no result.
	private final IManageServiceAidl.Stub mBinder = new IManageServiceAidl.Stub() {

		@Override
		public String getCoreInfo() throws RemoteException {
			ReflectInvoke instance = ReflectInvoke.getInstance(mContext);
			String dexPath = null;
			if (instance != null) {
				dexPath = instance.getDexName();
			}
			return dexPath;
		}

		@Override
		public void closeVPN() throws RemoteException {
			ReflectInvoke instance = ReflectInvoke.getInstance(mContext);
			if (instance != null) {
				instance.closeVPN();
			}
		}

		@Override
		public int getVPNStatus() throws RemoteException {
			ReflectInvoke instance = ReflectInvoke.getInstance(mContext);
			int status = 0;
			if (instance != null) {
				// A null status object is reported as 0; any other value is cast to Integer.
				Object statusObject = instance.statusVPN();
				if (statusObject != null) {
					status = (Integer) statusObject;
				}
			}
			return status;
		}

		@Override
		public void getFlowInfo(final String phoneNumber) throws RemoteException {
			new Thread(new Runnable() {

				@Override
				public void run() {
					ReflectInvoke instance = ReflectInvoke.getInstance(mContext);
					if (instance != null) {
						instance.VpnFlowInfo(phoneNumber);
					}
				}
			}).start();
		}

		@Override
		public void getFlowOrder(final String phoneNumber) throws RemoteException {
			new Thread(new Runnable() {

				@Override
				public void run() {
					ReflectInvoke instance = ReflectInvoke.getInstance(mContext);
					if (instance != null) {
						instance.VpnFlowGetsub(phoneNumber);
					}
				}
			}).start();
		}

		@Override
		public void isWhiteListFlag(final String phoneNumber) throws RemoteException {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ReflectInvoke instance = ReflectInvoke.getInstance(mContext);
					if (instance != null) {
						instance.requestBWListFlag(phoneNumber);
					}
				}
			}).start();
		}
	};

	// Starts the service, then decides separately whether to start the VPN now; unlike runnable it
	// also needs customer_flag other than "0", and a failed read of either flag file leaves it at
	// "0", which blocks the start.
	public static void startService(Context context) {
		Intent intent = new Intent();
		String phoneNumber = "";
		boolean netflag = false;
		intent.setClass(context, ManageService.class);
		// The start request is queued, so the checks below run without waiting for that instance's
		// onCreate.
		context.startService(intent);
		
		phoneNumber = ReflectInvoke.getInstance(context).getPhoneNum();
		String cus_flag = "0";
		try{
			cus_flag = FileOperation.read(context,"customer_flag");
		}catch(Exception e){}
		String yz_flag = "0";
		try{
			yz_flag = FileOperation.read(context,"yz_connect_flag");
		}catch(Exception e){}

		netflag = NetWorkUtil.checkNetState(context);
		if (!netflag) {
			Log.i(TAG, "网络状态不可用");
		} else if ("WIFI".equals(NetWorkUtil.GetNetworkType(context))) {
			Log.i(TAG, "当前为WIFI连接状态，不通过VPN产生流量");
		} else if (phoneNumber.length()==24 &&!"0".equals(cus_flag)&& !"0".equals(yz_flag) &&OpenVpnSys.getInstance(context).getVPNStatus()<1) {
			Log.i(TAG, "调用VPN启动接口");
			OpenVpnSys.getInstance(context).startVPN(phoneNumber);
		}
	}
	/**
	 * 首次运行时清理库文件，然后开始检查并下载核心库
	 */
	public void downloadzip(){
		// The isFirstRun key lives in its own "share" preferences file, and commit writes it
		// synchronously before the download check, which runs on every creation.
		SharedPreferences share = this.getSharedPreferences("share",this.MODE_PRIVATE);
		boolean isFirstRun = share.getBoolean("isFirstRun", true);
		SharedPreferences.Editor editor = share.edit();
		if(isFirstRun){
			Log.d("debug","第一次运行");
			DownloadUtils.cleanAppLibsAndSharep(mContext);
			editor.putBoolean("isFirstRun", false);
			editor.commit();
		}else{
			Log.d("debug","不是第一次运行");
		}
		startCheckVersionDownloadFile();

	}
	
	// Acts only when the phone_num extra is present, mReflect exists and PhoneInfoTools reports a
	// network; unlike the timer it makes no WIFI check.
	public class IncomMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(context.getPackageName() + "com.valronor.openvpn.VPN_STATUS.activate")) {
				String phone = intent.getStringExtra("phone_num");
				if (phone != null && mReflect != null) {
					if (PhoneInfoTools.isNetAvailable(mContext)) {
						mReflect.startVPN(phone);
					}
				}
			}
		}
	}
}
