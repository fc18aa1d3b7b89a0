package com.ds.xmpp;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String prefix, String msg) {
        Log.i(tag, prefix + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
