package com.valronor.openvpnshell.bwlistdemo.utils;

import android.content.Context;

import com.valronor.openvpnshell.download.tools.PhoneInfoTools;

/**
 * 网络状态工具
 */
public class NetWorkUtil {
	/** 是否有可用网络 */
	public static boolean checkNetState(Context context) {
		return PhoneInfoTools.isNetAvailable(context);
	}

	/** 当前网络类型，WIFI 时返回 "WIFI" */
	public static String GetNetworkType(Context context) {
		return PhoneInfoTools.getNetWorkType(context);
	}
}
