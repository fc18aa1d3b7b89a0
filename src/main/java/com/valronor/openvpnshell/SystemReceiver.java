/*
 * On every broadcast it receives, makes sure ManageService is running and then decides whether to
 * start or close the OpenVPN connection. The phone number from ReflectInvoke and three flag files
 * read through FileOperation gate the decision. On a non-WIFI network the VPN is started when its
 * status is below unconnected, and on WIFI it may be closed instead.
 */
package com.valronor.openvpnshell;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valronor.openvpnshell.bwlistdemo.utils.FileOperation;
import com.valronor.openvpnshell.bwlistdemo.utils.NetWorkUtil;
import com.valronor.openvpnshell.component.ManageService;
import com.valronor.openvpnshell.reflect.ReflectInvoke;

import java.util.List;

/**
 * 
 * 系统广播事件接收器
 *
 */
public final class SystemReceiver extends BroadcastReceiver {
	private static final String TAG = SystemReceiver.class.getName();
	private ActivityManager.RunningServiceInfo rsi;
	// 未连接
	private static final int UNCONNECT = 1;
	private String phoneNum;

	/**
	 * Scans at most 100 running services for ManageService. A match counts as launched only when
	 * its process id is nonzero, so a service that is listed but has no process gets started
	 * again.
	 */
	private boolean hasLaunched(Context context) {
		boolean launched = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> service_info = activityManager
				.getRunningServices(100);
		for (int i = 0; i < service_info.size(); i++) {
			rsi = service_info.get(i);
			if (ManageService.class.getName().equals(
					rsi.service.getClassName().toString())) {
				if (rsi.pid == 0) {
					Log.e(TAG, "rsi.pid == 0,false：false");
					launched = false;
				} else {
					Log.e(TAG, "rsi.pid != 0,true：true");
					launched = true;
				}
				break;
			}
		}
		return launched;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!hasLaunched(context)) {
			Intent serviceIntent = new Intent(context, ManageService.class);
			context.startService(serviceIntent);
		}
		/**
		 * openVPN服务自动重连功能:： 1、用户手工将VPN服务关闭标志==0,不启动VPN服务链接
		 * 2、用户标志!=0&&手机号码是24位，启动VPN链接
		 */
		phoneNum = ReflectInvoke.getInstance(context).getPhoneNum();
		// Everything below, including the reconnect decision, runs only when a phone number is
		// available.
		if (phoneNum != null) {
			Log.e("SystemReceiver", "phoneNum:" + phoneNum 
					+ ",length:" + phoneNum.length());
		// A failed read keeps the default. A missing customer flag (default "1") therefore allows
		// reconnecting, while a missing yz flag (default "0") blocks it.
		String customer_flag = "1";
		try {
			customer_flag = FileOperation.read(context,
					"customer_flag");
		} catch (Exception e) {
		}
		String yz_connect_flag = "0";
		try {
			yz_connect_flag = FileOperation.read(context,
					"yz_connect_flag");
		} catch (Exception e) {
		}
		Log.e(TAG, "FileOperation.read CUSTOMER_FLAG: " + customer_flag);
		Log.e(TAG, "FileOperation.read YZ_CONNECT_FLAG: " + yz_connect_flag);
		// Reconnecting needs a number of exactly 24 characters and neither flag equal to "0".
		if (phoneNum.length() == 24 && !"0".equals(customer_flag)
				&& !"0".equals(yz_connect_flag)) {
			// (1)、没有网络
			if (!NetWorkUtil.checkNetState(context)) {
				Log.i("SystemReceiver", "网络状态不可用");
			} else {
				// 2、网络状况良好
				String type = NetWorkUtil.GetNetworkType(context);
				if (type != null) {
					// (1)切换到WIFI状态
					if ("WIFI".equals(type)) {
						String wifi_reconnect_flag = "0";
						try {
							wifi_reconnect_flag = FileOperation.read(context,
									"wifi_reconnect_flag");
						} catch (Exception e) {
						}
						Log.i("SystemReceiver", "当前为WIFI连接状态，不通过VPN产生流量");
						// 进行VPN服务关闭
						int vpnStatus = OpenVpnSys.getInstance(context)
								.getVPNStatus();
						// Closes only above status 1 and when the WIFI flag is not "0". A failed
						// read leaves "0", so nothing is closed.
						if (vpnStatus > UNCONNECT
								&& !("0".equals(wifi_reconnect_flag))) {
							Log.i("SystemReceiver", "调用VPN关闭接口");
							OpenVpnSys.getInstance(context).closeVPN();
						}
					} else {
						// 3、判断openVPN 是否已经启动，如未启动则进行启动
						int vpnStatus = OpenVpnSys.getInstance(context)
								.getVPNStatus();
						// Starts only below status 1. For example, status 0 starts the VPN, while
						// status 1 or higher is left as it is.
						if (vpnStatus < UNCONNECT) {
							Log.i("SystemReceiver", "调用VPN启动接口");
							OpenVpnSys.getInstance(context).startVPN(phoneNum);
						}
					}
				}
			}
		} else {
			Log.i(TAG,
					"用户手动关闭VPN服务 or手机号码为空，不调用自动重启接口!");
		}
	}
	}
}
