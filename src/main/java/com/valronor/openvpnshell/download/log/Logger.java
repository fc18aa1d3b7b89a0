package com.valronor.openvpnshell.download.log;

import android.util.Log;

/**
 * 下载升级日志
 */
public class Logger {
	public static void writeLog(String tag, String msg) {
		Log.i(tag, msg);
	}
}
