package com.ds.xmpp;

import android.util.Log;

/**
 * 日志: a = info, b = warn, c = verbose, d = debug, e = error.
 */
public class LogUtils {

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void a(String tag, String prefix, String msg) {
        Log.i(tag, prefix + msg);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static String b(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static void c(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static String getStackTraceString(Throwable t) {
        return b(t);
    }
}
