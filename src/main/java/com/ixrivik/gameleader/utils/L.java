/*
 * Wraps android.util.Log behind the public static logEnabled switch, so setting it to false
 * silences every method. Each level has three forms: one using the default "GameLeader" tag, one
 * using the class name as the tag, and one using a tag the caller gives. Only logInfo, logDebug,
 * logError and logVerbose write at their named level; the class and tag forms all write at info
 * level.
 */
package com.ixrivik.gameleader.utils;

import android.util.Log;

public class L {

	private static final String DEFAULT_TAG = "GameLeader";

	/**
	 * Read on every call, so a change takes effect at once.
	 */
	public static boolean logEnabled = true;

	public static void logInfoClass(Class<?> cl, String desc) {
		if (logEnabled) {
			Log.i(cl.getName(), desc);
		}
	}

	public static void logInfo(String desc) {
		if (logEnabled) {
			Log.i(DEFAULT_TAG, desc);
		}

	}

	public static void logInfoTagged(String tag, String desc) {
		if (logEnabled) {
			Log.i(tag, desc);
		}
	}

	public static void logDebugClass(Class<?> cl, String desc) {
		if (logEnabled) {
			Log.i(cl.getName(), desc);
		}
	}

	public static void logDebug(String desc) {
		if (logEnabled) {
			Log.d(DEFAULT_TAG, desc);
		}
	}

	public static void logDebugTagged(String tag, String desc) {
		if (logEnabled) {
			Log.i(tag, desc);
		}
	}

	public static void logErrorClass(Class<?> cl, String desc) {
		if (logEnabled) {
			Log.i(cl.getName(), desc);
		}
	}

	public static void logError(String desc) {
		if (logEnabled) {
			Log.e(DEFAULT_TAG, desc);
		}
	}

	public static void logErrorTagged(String tag, String desc) {
		if (logEnabled) {
			Log.i(tag, desc);
		}
	}

	public static void logVerboseClass(Class<?> cl, String desc) {
		if (logEnabled) {
			Log.i(cl.getName(), desc);
		}
	}

	public static void logVerbose(String desc) {
		if (logEnabled) {
			Log.v(DEFAULT_TAG, desc);
		}
	}

	public static void logVerboseTagged(String tag, String desc) {
		if (logEnabled) {
			Log.i(tag, desc);
		}
	}

}
