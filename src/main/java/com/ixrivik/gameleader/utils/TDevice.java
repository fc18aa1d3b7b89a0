/*
 * Static helpers that read device, network, package and display information from Android system
 * services, plus a few string and number utilities. The services are reached through the
 * MyApplication singleton or through a Context passed in. Network state passes from getNetworkInfo
 * into getNetworkExtraInfo and then into updateNetType, which stores a code in the shared static
 * netType; getNetType later returns that code. The WiFi and telephony getters fetch their manager
 * first and fall back to empty strings when the manager or its answer is missing. Two more static
 * caches, logServerUrl and userAgent, are filled on first use and reused afterwards.
 */
package com.ixrivik.gameleader.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.ixrivik.gameleader.MyApplication;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 跟Device相关的工具类
 */
public final class TDevice {

    private static final String TAG = "TDevice";
    /**
     * Codes returned by getNetworkType; 0, which it returns when nothing matches, is not one of
     * them.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_CMNET = 3;
    /**
     * Holds the code last stored by setNetType or updateNetType and starts as "3", so getNetType
     * returns "3" until an update runs.
     */
    private static String netType = "3";
    private static String userAgent;
    /**
     * Filled lazily by getLogServerUrl from a properties file in the assets and reused once it
     * holds a non-blank value.
     */
    private static String logServerUrl;

    /**
     * Private constructor, since the class offers only static members.
     */
    private TDevice() {

    }

    /**
     * 获取当前的网络类型：31：3gwap，32：3gnet，3：wap/net
     *
     * @return
     */
    public static String getNetType() {
        // Reads the shared field without asking the system; call updateNetType first for a fresh
        // value.
        return netType;
    }

    /**
     * 更新当前的网络类型：31：3gwap，32：3gnet，3：wap/net
     *
     * @param context
     */
    public static void updateNetType(Context context) {
        // Comes back as "" when there is no active network, or as null when the network has no
        // extra info; both cases fall through to "3".
        String extraInfo = getNetworkExtraInfo(context);
        // The "3gwap" test runs first, so text containing both substrings yields "31".
        if (extraInfo != null && extraInfo.contains("3gwap")) {
            setNetType("31");
        } else if (extraInfo != null && extraInfo.contains("3gnet")) {
            setNetType("32");
        } else {
            setNetType("3");
        }
    }

    /**
     * 关闭软键盘
     *
     * @param view
     */
    public static void hideSoftInput(View view) {
        if (view != null) {
            // The manager comes from the application context, so the view only supplies the window
            // token; a null view does nothing.
            InputMethodManager inputMethodManager = (InputMethodManager) MyApplication
                    .getInstance().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setNetType(String net_type) {
        netType = net_type;
    }

    /**
     * 获取当前的网络类型
     *
     * @return
     */
    public static int getNetworkType() {
        // This local hides the static netType string, so this method neither reads nor changes the
        // shared code.
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) MyApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network returns 0.
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            // A mobile connection with empty extra info keeps 0 rather than NETWORK_MOBILE.
            if (!TextUtils.isEmpty(extraInfo)) {
                // The text is lower-cased before the comparison, so "CMNET" and "cmnet" both give
                // NETWORK_CMNET (3); any other non-empty name gives NETWORK_MOBILE (2).
                if (extraInfo.toLowerCase(Locale.getDefault()).equals("cmnet")) {
                    netType = NETWORK_CMNET;
                } else {
                    netType = NETWORK_MOBILE;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETWORK_WIFI;
        }
        // Connection types other than mobile or WiFi are left at 0.
        return netType;
    }

    /**
     * 获取当前网络的附加信息（如APN名称）
     *
     * @param context
     * @return 无网络时返回空字符串
     */
    public static String getNetworkExtraInfo(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // Starts as "" so a missing NetworkInfo returns empty text; getExtraInfo itself may still
        // return null, which is why updateNetType checks for null.
        String extraInfo = "";
        if (info != null) {
            // A RuntimeException from getExtraInfo leaves the "" default in place.
            try {
                extraInfo = info.getExtraInfo();
            } catch (RuntimeException e) {
                e.getMessage();
            }
        }
        return extraInfo;
    }

    /**
     * 检测Sdcard是否存在
     */
    public static boolean isExternalStorageMounted() {
        // True only for the exact MEDIA_MOUNTED state; a read-only mount reports a different state
        // and gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回 WifiManager。注意：调用方法前，请务必先验证 Manifest.permission.ACCESS_WIFI_STATE
     *
     * @param context
     * @return
     */
    private static WifiManager getWifiManager(Context context) {
        // A null context yields a null manager, so callers such as getWifiMacAddress must check
        // for it.
        if (context == null) {
            Logger.d(TAG, "getWifiMger() contextParam is null");
            return null;
        }
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Logger.d(TAG, "getWifiMger() object is null");
        }
        return wifiManager;
    }

    /**
     * 返回 TelephonyManager。注意：调用方法前，请务必先验证 Manifest.permission.READ_PHONE_STATE
     *
     * @param context
     * @return 当获取不到 TelephonyManager 对象时，返回null.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) {
            return null;
        }
        return (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @param context
     * @return 如果不存在网络，返回NetworkInfo为null。否则返回NetworkInfo对象。
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        // Returns null in four cases: a null context, a missing ConnectivityManager, no active
        // network, or a RuntimeException while querying.
        if (context == null) {
            Logger.d(TAG, "isConn() contextParam is null");
            return null;
        }
        NetworkInfo info = null;
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityMgr != null) {
                info = connectivityMgr.getActiveNetworkInfo();
                if (info == null) {
                    Logger.d(TAG, "isConn() NetworkInfo object is null");
                }
            }
        } catch (RuntimeException e) {
            e.getMessage();
        }
        return info;
    }

    /**
     * 获取Wifi的Mac地址，前提先要获取权限，android.permission.ACCESS_WIFI_STATE
     *
     * @param context
     */
    public static String getWifiMacAddress(Context context) {

        // Stays "" when the manager or the connection info is missing; otherwise getMacAddress's
        // answer is returned unchanged, and getMacAddress turns a null into "".
        String macAddress = "";
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                Logger.d(TAG, "isConn() WifiInfo object is null");
            } else {
                macAddress = info.getMacAddress();
            }
        }

        return macAddress;
    }

    /**
     * 判断是否是手机号码
     *
     * @param mobileNum
     * @return
     */
    public static boolean isMobileNumber(String mobileNum) {
        if (mobileNum != null) {
            // Must match the whole string: "1" followed by exactly ten digits, eleven in all. Ten
            // or twelve digits fail, as do spaces and a "+" prefix.
            Pattern p = Pattern.compile("^(1)\\d{10}$");
            Matcher m = p.matcher(mobileNum);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * 生成随机码
     *
     * @return
     */
    public static String randomCode() {
        // nextInt(89999) yields 0..89998, so adding 10000 gives 10000..99998, always five digits;
        // a draw of 0 gives "10000". A new Random is created on each call.
        return (new Random().nextInt(89999)) + 10000 + "";
    }


    /**
     * Unit conversions based on the given context's display metrics; each one rounds by adding 0.5
     * before the int cast truncates.
     */
    public static final class DisplayUtils {
        private DisplayUtils() {
        }

        /**
         * dp转px
         *
         * @param context
         * @param dpValue
         * @return
         */
        public static int dp2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // With density 2.0 and 10.3 dp: 20.6 + 0.5 = 21.1, truncated to 21 px.
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * px转dip
         *
         * @param context
         * @param pxValue
         * @return
         */
        public static int px2dp(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // With density 3.0 and 45 px: 15 + 0.5 = 15.5, truncated to 15 dp.
            return (int) (pxValue / scale + 0.5f);
        }

        /**
         * px转sp
         *
         * @param context
         * @param pxValue
         * @return
         */
        public static int px2sp(Context context, float pxValue) {
            // scaledDensity includes the user's font scale, so sp results differ from dp results
            // whenever the system text size is changed.
            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
            return (int) (pxValue / scale + 0.5f);
        }

        /**
         * sp转px
         *
         * @param context
         * @param spValue
         * @return
         */
        public static int sp2px(Context context, float spValue) {
            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * scale + 0.5f);
        }

    }

    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    /**
     * True for null, for "", and for text made only of characters Character.isWhitespace accepts,
     * such as " \t\n"; the first other character returns false.
     */
    public static boolean isBlank(String string) {
        if (string == null)
            return true;
        int length = string.length();
        if (length == 0)
            return true;
        for (int offset = 0; offset < length; offset++) {
            if (!(Character.isWhitespace(string.charAt(offset)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills a new DisplayMetrics from the default display through the application context, so no
     * Activity is needed.
     */
    public static DisplayMetrics getDisplayMetrics() {
        MyApplication application = MyApplication.getInstance();
        Context context = application.getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static float dp2px(float dpValue) {
        // Uses densityDpi/160 instead of the density field and returns an unrounded float: at 480
        // dpi the scale is 3.0, so 2.5 dp gives 7.5 px. DisplayUtils.dp2px instead rounds to an
        // int.
        final float scale = getDisplayMetrics().densityDpi/160f;
        return scale * dpValue;
    }

    public static String getClientVersion() {

        PackageManager pm = MyApplication.getInstance().getPackageManager();
        String client_version;
        try {
            // Appends the package's versionName to the "android_client_v" prefix; an unknown
            // package gives "".
            client_version = "android_client_v" + pm.getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            client_version = "";
            e.printStackTrace();
        }
        if (client_version == null) {
            client_version = "";
        }
        return client_version;
    }

    public static String getImei() {
        // Stays "" when no TelephonyManager is available; any exception from getDeviceId is
        // printed and the default is kept.
        String deviceId = "";
        TelephonyManager telephonyManager = getTelephonyManager(MyApplication
                .getInstance().getApplicationContext());
        if (telephonyManager != null) {
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getDeviceId can return null, which is turned into "" here.
            if (deviceId == null) {
                deviceId = "";
            }
        }
        return deviceId;
    }

    public static String getImsi() {
        // Returns "" when no TelephonyManager is available; an exception from getSubscriberId is
        // printed and leaves the current value.
        String subscriberId = "";
        TelephonyManager telephonyManager = getTelephonyManager(MyApplication
                .getInstance().getApplicationContext());
        if (telephonyManager != null) {
            try {
                subscriberId = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (subscriberId == null) {
                subscriberId = null;
            }
        }
        return subscriberId;
    }

    public static String getDeviceUuid() {
        final TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null into the text "null", so all three strings exist and
        // hashCode can always be called.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The high 64 bits are the ANDROID_ID hash; the low bits combine the device-id hash
        // shifted into the upper half with the SIM-serial hash. The same inputs give the same UUID
        // string on every call.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getOsVersion() {
        // Returns "android_os_v" followed by the release text, or "" when RELEASE is null.
        String release = Build.VERSION.RELEASE;
        if (release == null)
            return "";
        return "android_os_v" + release;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getDeviceModel() {
        String deviceModel = Build.MODEL;
        if (deviceModel == null)
            deviceModel = "";
        return deviceModel;
    }

    public static String getMacAddress() {
        // Passes the application itself as the Context.
        String mac = getWifiMacAddress(MyApplication.getInstance());
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    public static String getVersionCode() {
        // versionCode as decimal text; "" when the package lookup fails.
        String versionCode = "";
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            versionCode = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        // Returns "" when the lookup fails; otherwise the package's versionName is returned as
        // given, with no null check.
        String versionName = "";
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getTimeStamp() {
        // Fourteen digits: a four-digit year, then two digits each for month, day, 24-hour hour,
        // minute and second, in the default time zone. A new formatter is built on each call.
        return (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
    }

    public static String getLogServerUrl() {
        // The value is cached only once it is non-blank; a missing file or key leaves it null, so
        // the next call reads the asset again.
        if (isNotBlank(logServerUrl)) {
            return logServerUrl;
        }
        Properties props = new Properties();
        try {
            props.load(MyApplication.getInstance().getAssets()
                    .open("unicom.properties"));
            // getProperty returns null when the key is absent.
            logServerUrl = props.getProperty("log_server_url");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.d(TAG, "获取push日志服务器URL失败！" + e);
        }
        return logServerUrl;
    }

    /**
     * The result is cached in the static userAgent shared with initUserAgent. An empty cache
     * builds a WebView, which must happen on the UI thread.
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = new WebView(MyApplication.getInstance()).getSettings()
                    .getUserAgentString();
            Logger.d(TAG, "getUserAgent() from WebView userAgent:"
                    + userAgent);
        } else {
            Logger.d(TAG, "getUserAgent() from cachedUserAgent userAgent:"
                    + userAgent);
        }
        return userAgent;
    }

    /**
     * Always builds a WebView and overwrites the cache. An empty agent is stored as "", which
     * getUserAgent treats as not cached.
     */
    public static void initUserAgent() {
        String userAgent = new WebView(MyApplication.getInstance())
                .getSettings().getUserAgentString();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        }
        // The local variable hides the field, hence the qualified assignment.
        TDevice.userAgent = userAgent;
        Logger.d(TAG, "initUserAgent()userAgent:" + userAgent);

    }
}
