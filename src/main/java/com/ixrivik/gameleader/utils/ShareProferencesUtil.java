/*
 * Reads and writes single values in the app's private SharedPreferences files: config, setting,
 * for_login and cache_info. The generic getters and putters take a file name and a key, and fetch
 * the preferences through MyApplication's application context on every call. The named accessors
 * fix the file and key for splash screen data, login name and user id, imsi values, device codes
 * and the first-start flag. Writes use commit, which stores the value synchronously before
 * returning.
 */
package com.ixrivik.gameleader.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ixrivik.gameleader.MyApplication;

public final class ShareProferencesUtil {
	private static final String CONFIG_PREFS = "config";
	private static final String SETTING_PREFS = "setting";
	private static final String LOGIN_PREFS = "for_login";
	private static final String KEY_NAME = "NAME";
	private static final String KEY_USERID = "USERID";
	private static final String KEY_UID = "UID";
	private static final String KEY_DBIMSI = "DBIMSI";
	private static final String CACHE_INFO_PREFS = "cache_info";
	private static final String KEY_SPLASH_AD_IMAGE_LOCAL_PATH = "splash_ad_image_local_path";
	private static final String KEY_SPLASH_ICON_IMAGE_LOCAL_PATH = "splash_icon_image_local_path";
	private static final String KEY_SPLASH_TITLE = "splash_title";
	private static final String KEY_SPLASH_SUBTITLE = "splash_subtitle";
	private static final String KEY_CACHED_IMSI = "cached_imsi";
	private static final String KEY_DEVICE_CODE_FIRST = "device_code_first";
	private static final String KEY_DEVICE_CODE_SECOND = "device_code_second";
	// Key suffixed with a value from TDevice, so the flag is tracked separately per that value.
	private static final String KEY_FIRST_START = "first_start_" + TDevice.getVersionCode();

	/**
	 * Holds only static helpers, so no instances are made.
	 */
	private ShareProferencesUtil() {
	}

	public static long getLong(String file, String key) {
		SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences(file, Activity.MODE_PRIVATE);
		// A missing key reads as 0, so a stored 0 and an absent entry look the same.
		return sharedPreferences.getLong(key, 0);
	}

	public static String getSplashAdImagePath() {
		return getString(CACHE_INFO_PREFS, KEY_SPLASH_AD_IMAGE_LOCAL_PATH);
	}

	public static void setSplashAdImagePath(String path) {
		putString(CACHE_INFO_PREFS, KEY_SPLASH_AD_IMAGE_LOCAL_PATH, path);
	}

	public static void putInt(String file, String key, int value) {
		SharedPreferences.Editor edit = MyApplication.getInstance().getApplicationContext().getSharedPreferences(file, Activity.MODE_PRIVATE).edit();
		edit.putInt(key, value);
		// commit reports success as a boolean, which these putters ignore.
		edit.commit();
	}

	public static void putLong(String file, String key, long value) {
		SharedPreferences.Editor edit = MyApplication.getInstance().getApplicationContext().getSharedPreferences(file, Activity.MODE_PRIVATE).edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static void putString(String file,String key, String value) {
		SharedPreferences.Editor edit = MyApplication.getInstance().getApplicationContext().getSharedPreferences(file, Activity.MODE_PRIVATE).edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static void putBoolean(String file, String key, boolean value) {
		SharedPreferences.Editor edit = MyApplication.getInstance().getApplicationContext().getSharedPreferences(file, Activity.MODE_PRIVATE).edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static boolean isFirstStart(boolean defValue) {
		// defValue is returned only when no flag is stored under the current version-code key.
		return getBoolean(CONFIG_PREFS, KEY_FIRST_START, defValue);
	}

	public static int getInt(String file, String key) {
		// A missing key reads as 0.
		return MyApplication.getInstance().getApplicationContext().getSharedPreferences(file, Activity.MODE_PRIVATE).getInt(key, 0);
	}

	public static String getSplashIconImagePath() {
		return getString(CACHE_INFO_PREFS, KEY_SPLASH_ICON_IMAGE_LOCAL_PATH);
	}

	public static void setSplashIconImagePath(String path) {
		putString(CACHE_INFO_PREFS, KEY_SPLASH_ICON_IMAGE_LOCAL_PATH, path);
	}

	public static void setFirstStart(boolean firstStart) {
		// Uses the same file and key as isFirstStart, so a flag written here is what that method
		// reads back.
		putBoolean(CONFIG_PREFS, KEY_FIRST_START, firstStart);
	}

	public static boolean getBoolean(String file, String key, boolean defValue) {
		return MyApplication.getInstance().getApplicationContext().getSharedPreferences(file, Activity.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static String getSplashTitle() {
		return getString(CACHE_INFO_PREFS, KEY_SPLASH_TITLE);
	}

	public static String getString(String file, String key) {
		// A missing key reads as "". Because putString with null removes the key, a null set
		// through any setter is later read back as "".
		return MyApplication.getInstance().getApplicationContext().getSharedPreferences(file, Activity.MODE_PRIVATE).getString(key, "");
	}

	public static void setSplashTitle(String title) {
		putString(CACHE_INFO_PREFS, KEY_SPLASH_TITLE, title);
	}

	public static String getSplashSubtitle() {
		return getString(CACHE_INFO_PREFS, KEY_SPLASH_SUBTITLE);
	}

	public static void setSplashSubtitle(String subtitle) {
		putString(CACHE_INFO_PREFS, KEY_SPLASH_SUBTITLE, subtitle);
	}

	public static String getLoginName() {
		return getString(LOGIN_PREFS, KEY_NAME);
	}

	public static void setLoginName(String name) {
		putString(LOGIN_PREFS, KEY_NAME, name);
	}

	public static String getUserId() {
		return getString(LOGIN_PREFS, KEY_USERID);
	}

	public static void setUserId(String userId) {
		putString(LOGIN_PREFS, KEY_USERID, userId);
	}

	public static String getUid() {
		// Reads from the setting file; no method here writes this key.
		return getString(SETTING_PREFS, KEY_UID);
	}

	public static String getCachedImsi() {
		// Kept in cache_info, apart from the imsi value in for_login that getDbImsi reads.
		return getString(CACHE_INFO_PREFS, KEY_CACHED_IMSI);
	}

	public static void setCachedImsi(String imsi) {
		putString(CACHE_INFO_PREFS, KEY_CACHED_IMSI, imsi);
	}

	public static String getDeviceCodeFirst() {
		return getString(CACHE_INFO_PREFS, KEY_DEVICE_CODE_FIRST);
	}

	public static void setDeviceCodeFirst(String code) {
		putString(CACHE_INFO_PREFS, KEY_DEVICE_CODE_FIRST, code);
	}

	public static String getDeviceCodeSecond() {
		return getString(CACHE_INFO_PREFS, KEY_DEVICE_CODE_SECOND);
	}

	public static void setDeviceCodeSecond(String code) {
		putString(CACHE_INFO_PREFS, KEY_DEVICE_CODE_SECOND, code);
	}

	public static void setDbImsi(String imsi) {
		// Stored in for_login, apart from the cached imsi in cache_info; each value can change
		// without affecting the other.
		putString(LOGIN_PREFS, KEY_DBIMSI, imsi);
	}

	public static String getDbImsi() {
		return getString(LOGIN_PREFS, KEY_DBIMSI);
	}
}
