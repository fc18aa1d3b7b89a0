package com.valronor.openvpnshell.tool;

import android.util.Log;

/**
 * 调试日志
 */
public class RecordTrack {
	private static final String TAG = "RecordTrack";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
