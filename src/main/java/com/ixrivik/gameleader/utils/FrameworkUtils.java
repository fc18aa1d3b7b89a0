/*
 * Static Android helpers for unit conversion, view measuring, launching apps and opening files,
 * network and SIM-operator checks, pagination limits, call throttling, Wi-Fi details, and cached
 * device codes that are checked against the IMSI. Most methods stand alone, but getNetworkType
 * combines isMobileConnected and isWifiConnected, getOperatorType checks isWifiAvailable first,
 * and both view-size getters go through measureUnspecified. The only shared mutable state is
 * userAgent, which initUserAgent writes and getUserAgent reads, and lastCheckTime, which
 * isRequestThrottled keeps. Methods that take no Context use MyApplication.getInstance(), so the
 * application object must exist before they are called.
 */
package com.ixrivik.gameleader.utils;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixrivik.gameleader.MyApplication;
import com.orhanobut.logger.Logger;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class FrameworkUtils {

    /**
     * Used as the tag for getFileName's error log.
     */
    private static final String TAG = "FrameworkUtils";


	/**
	 * Stays empty until initUserAgent runs, and getUserAgent returns it as is after that.
	 */
	private static String userAgent = "";

    /**
     * Epoch milliseconds of the most recent isRequestThrottled call; the starting 0 makes the
     * first call never throttled.
     */
    private static long lastCheckTime = 0;
    // 两次调用之间的最小间隔时间，单位：毫秒
    private static long minIntervalMillis = 1000;

    /**
     * Private so the class serves only as a holder of static methods.
     */
    private FrameworkUtils() {
    }

    /**
     * dp转为px
     *
     * @param dipValue dp值
     * @return px值
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 1.5, 3dp gives 4.5 + 0.5 = 5px instead of truncating to 4.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取view在未指定尺寸约束下测量得到的高度
     *
     * @param v 要被获取高度的view
     * @return 测量高度
     */
    public static int getViewHeight(View v) {
        // The height comes from the view's own content with no parent limit, so it can differ from
        // the height the view gets once it is laid out.
        measureUnspecified(v);
        return v.getMeasuredHeight();
    }

    /**
     * 启动一个App
     *
     * @param packageName App包名
     */
    public static void launchApp(String packageName) {
        launchAppPackage(packageName, -1, null);
    }

    /**
     * 启动一个已安装程序
     *
     * @param packageName 包名
     * @param showStyle   启动样式，默认可以用-1表示（未使用）
     * @param sendData    要发送到打开窗口程序的数据（未使用）
     */
    public static void launchAppPackage(String packageName, int showStyle, String sendData) {
        // A null package name returns at once with no message.
        if (packageName != null) {
            // Asking to launch this app's own package shows a toast instead of starting an
            // activity.
            if (TextUtils.equals(packageName, MyApplication.getInstance().getPackageName())) {
                Toast.makeText(MyApplication.getInstance(), "星河市场已经打开", Toast.LENGTH_SHORT).show();
            } else {
                // This is null when the package is not installed or has no launcher activity, and
                // in that case nothing happens and no error is reported.
                Intent intent = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    MyApplication.getInstance().startActivity(intent);
                }
            }
        }
    }

    /**
     * 判断距上一次调用是否不足最小间隔时间（1秒）
     *
     * @return true：调用过于频繁；false：未超出频率
     */
    public static synchronized boolean isRequestThrottled() {
        // The method is synchronized on the class, so concurrent callers read and update
        // lastCheckTime one at a time.
        boolean bReturn = false;
        // lastCheckTime is updated on every call, including throttled ones, so the window slides:
        // calls at t, t+900 and t+1800 ms return false, true, true, because each is measured
        // against the call just before it.
        if (System.currentTimeMillis() - lastCheckTime < minIntervalMillis) {
            bReturn = true;
        }
        lastCheckTime = System.currentTimeMillis();
        return bReturn;
    }

    /**
     * 判断页数是否超过了pageLimit（每页20条记录）
     *
     * @param totalRecords 总记录数
     * @param pageLimit    页数限制（页数超过了pageLimit则不应再显示）
     * @return true：超过pageLimit；false：未超过
     */
    public static boolean isOverPageLimit(int totalRecords, int pageLimit) {
        // Fixes the page size at 20 records and passes the work to isOverPageCount.
        return isOverPageCount(totalRecords, 20, pageLimit);
    }

    /**
     * @param totalRecords 总记录数(传入未与2相除的值)
     * @param pageSize     每分页数
     * @param pageLimit    限制分页显示总页数
     * @return true：超过，false:未超过
     */
    public static boolean isOverPageCount(int totalRecords, int pageSize, int pageLimit) {
        int maxPage = 0;

        // Ceiling division: 41 records at 20 per page give 2 full pages plus a remainder of 1, so
        // 3 pages, and with pageLimit 2 the result is true. Zero records give 0 pages, and
        // pageSize must be non-zero.
        if (totalRecords % pageSize == 0) {
            maxPage = (totalRecords / pageSize);
        } else {
            maxPage = (totalRecords / pageSize) + 1;
        }

        if (maxPage > pageLimit) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断网络是否可用
     *
     * @param context 上下文，抽象的Context，对我们的Android中代表的组件和别的替身提供了一个查询的方法。
     * @return true：网络可用;false：网络不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // 检测网络是否可用,检测网络管理器
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取当前活动的活动的网络,(wifi/mobile 两者兼有其一就可以连网)
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no connection at all; isAvailable then rules out a
        // network that is present but unusable.
        return info != null && info.isAvailable();
    }

    /**
     * 根据包名判断当前应用程序是否安装
     *
     * @param packageName 包名
     * @return true:安装 false:没安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names are answered without asking the package manager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            //获得应用程序信息
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, 0);

            return applicationInfo != null;

        } catch (PackageManager.NameNotFoundException e) {
            // The package manager reports an unknown package by throwing, and that is turned into
            // false here.
            return false;
        }

    }

    /**
     * sp转为px
     *
     * @param spValue sp值
     * @return px值
     */
    public static int spToPx(Context context, float spValue) {
        // Uses scaledDensity so the result follows the user's font-size setting as well as screen
        // density; rounding works as in dipToPx.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取view在未指定尺寸约束下测量得到的宽度
     *
     * @param v 要被获取宽度的view
     * @return 测量宽度
     */
    public static int getViewWidth(View v) {
        measureUnspecified(v);

        return v.getMeasuredWidth();
    }

    /**
     * 设置壁纸
     *
     * @param context  上下文，抽象的Context，对我们的Android中代表的组件和别的替身提供了一个查询的方法。
     * @param filePath 文件路径
     */
    public static void setWallpaper(Context context, String filePath) {
        // Every failure, whether an empty path, a missing file or an exception from the wallpaper
        // service, falls through to the failure toast at the end.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    WallpaperManager.getInstance(context).setStream(new FileInputStream(file));
                    Toast.makeText(context, "设置壁纸成功", Toast.LENGTH_SHORT).show();
                    // Returns early so that the failure toast below is reached only by paths that
                    // did not succeed.
                    return;
                } catch (Exception e) {
                    Logger.d("frameworkUtils", "exception: " + e);
                }
            }
        }
        Toast.makeText(context, "设置壁纸失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开音频文件
     *
     * @param filePath 文件路径
     */
    public static void openAudioFile(String filePath) {
        // Does nothing, with no message, when the path is empty or the file does not exist.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // 取得应用context
                Context context = MyApplication.getInstance();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Needed because the activity is started from the application context rather than
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("oneshot", 0);
                intent.putExtra("configchange", 0);
                Uri uri = Uri.fromFile(file);
                // The wildcard audio type lets the system choose any app that can view audio.
                intent.setDataAndType(uri, "audio/*");
                context.startActivity(intent);
            }
        }
    }

    /**
     * 判断无线网络是否连接
     *
     * @return true：wifi连接，false：wifi未连接
     */
    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the currently active network is checked, so this is false when Wi-Fi is connected
        // but another network is the active one.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断页数是否超过了pageLimit（记录数先与2相除，每页20条记录）
     *
     * @param totalRecords 总记录数
     * @param pageLimit    页数限制（页数超过了pageLimit则不应再显示）
     * @return true：超过pageLimit；false：未超过
     */
    public static boolean isOverPageLimitHalved(int totalRecords, int pageLimit) {
        return isOverPageCountHalved(totalRecords, 20, pageLimit);
    }

    /**
     * @param totalRecords 总记录数(会与2相除后的值)
     * @param pageSize     每分页记录数
     * @param pageLimit    超过总页数时,判断标志值
     * @return true:超过,false:未超过
     */
    public static boolean isOverPageCountHalved(int totalRecords, int pageSize,
                                                int pageLimit) {
        int maxPage = 0;
        // Rounds the halved count up: 41 records become 20 + 1 = 21, which at 20 per page gives 2
        // pages, so with pageLimit 1 the result is true.
        int halvedRecords = (totalRecords / 2) + (totalRecords % 2 == 0 ? 0 : 1);

        // The same ceiling division as in isOverPageCount, applied to the halved count.
        if (halvedRecords % pageSize == 0) {
            maxPage = (halvedRecords / pageSize);
        } else {
            maxPage = (halvedRecords / pageSize) + 1;
        }

        if (maxPage > pageLimit) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断wifi是否已连接或正在连接
     *
     * @param context 上下文，抽象的Context，对我们的Android中代表的组件和别的替身提供了一个查询的方法。
     * @return true：wifi可用;false：wifi不可用
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connection still in progress counts as available here, unlike isWifiConnected, which
        // asks whether Wi-Fi is the active network.
        NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    /**
     * 获取网络类型
     *
     * @param context 上下文，抽象的Context，对我们的Android中代表的组件和别的替身提供了一个查询的方法。
     * @return 网络类型（0：无网络，1：移动网络，2：wifi，3：wifi和移动网络）
     */
    public static int getNetworkType(Context context) {
        // 0 stays when neither check finds a connection.
        int netType = 0;

        // The two checks differ in kind: isMobileConnected reads the mobile network's own state,
        // while isWifiConnected reads the active network, so both can be true at once and give 3.
        boolean isMobile = isMobileConnected();
        boolean isWifi = isWifiConnected();
        if (isMobile) {
            if (isWifi) {
                netType = 3; //wifi+mobile:3
            } else {
                netType = 1;// 移动网络
            }
        } else if (isWifi) {
            netType = 2; //wifi:2
        }

        return netType;
    }


    /**
     * px转换成dp
     *
     * @param pxValue 要转换的px值
     * @return dp 值
     */
    public static int pxToDip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density and rounds as in dipToPx: 5px at density 1.5 gives 3.33 + 0.5, which
        // truncates to 3dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设置铃声
     *
     * @param context  上下文，抽象的Context，对我们的Android中代表的组件和别的替身提供了一个查询的方法。
     * @param filePath 音乐文件路径
     */
    public static void setRingtone(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // Describes the file as a media row flagged as a ringtone, so it can be inserted
                // into the media store.
                ContentValues ringValues = new ContentValues();
                ringValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                ringValues.put(MediaStore.MediaColumns.TITLE, file.getName());
                ringValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                ringValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // The URI returned by the media-store insert becomes the device's default
                // ringtone.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                        context.getContentResolver().insert(ringUri, ringValues));
                Toast.makeText(context, "设置铃声成功", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(context, "设置铃声失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 在不限制尺寸（UNSPECIFIED）的条件下测量view
     *
     * @param v view对象
     */
    private static void measureUnspecified(View v) {
        // A size of 0 with UNSPECIFIED lets the view report whatever size its content asks for;
        // measure stores that result on the view for getMeasuredWidth and getMeasuredHeight.
        int iW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int iH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(iW, iH);
    }

    /**
     * 打开图片文件
     *
     * @param filePath 文件路径
     */
    public static void openImageFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // 取得应用context
                Context context = MyApplication.getInstance();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Follows the same pattern as openAudioFile and does nothing, with no message,
                // when the path is empty or the file is missing.
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "image/*");
                context.startActivity(intent);
            }
        }
    }

    /**
     * 判断移动数据是否连接
     *
     * @return true：移动数据连接，false：没有移动数据连接
     */
    public static boolean isMobileConnected() {
        try {
            ConnectivityManager manager = (ConnectivityManager) MyApplication
                    .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception here, including one from missing mobile network info or a missing
            // service, gives false.
            return manager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Return codes of getOperatorType.
     */
    private static final int OPERATOR_UNICOM = 1;// 联通
    private static final int OPERATOR_CMCC = 2;// 移动
    private static final int OPERATOR_TELECOM = 3;// 电信
    /**
     * 以下静态变量对应各运营商的SIM运营商代码（MCC+MNC）
     */
    private final static String CMCC_CODE_1 = "46000";
    private final static String CMCC_CODE_2 = "46002";
    private final static String CMCC_CODE_3 = "46007";
    private final static String CMCC_CODE_4 = "46020";
    private final static String UNICOM_CODE_1 = "46001";
    private final static String UNICOM_CODE_2 = "46006";
    private final static String TELECOM_CODE_1 = "46003";
    private final static String TELECOM_CODE_2 = "46005";

    /**
     * Also returned when no SIM operator code is available, not only on Wi-Fi.
     */
    private static final int OPERATOR_NONE = 4;// wifi网络或没卡
    /**
     * Returned for a non-blank SIM operator code that is in none of the lists above.
     */
    private static final int OPERATOR_UNKNOWN = 100;// 未知

    /**
     * 获取手机上安装第三方应用信息
     *
     * @return 空列表
     */
    @Deprecated
    public static List<PackageInfo> getInstalledAppInfos(Context context) {

        List<PackageInfo> meList = new ArrayList<>();
        context.getApplicationContext().getPackageManager().getInstalledPackages(0);

        return meList;
    }

    /**
     * 运营商类型，包括，无网络（wifi的情况下）、联通、移动、电信、其他
     *
     * @param context 上下文，抽象的Context，对我们的Android中代表的组件和别的替身提供了一个查询的方法。
     * @return 联通:1，移动:2，电信:3，无网络:4，其他:100
     */
    public static int getOperatorType(Context context) {
        int reVal = OPERATOR_UNKNOWN;// 运营商类型：联通、电信、移动以外的为未知

        // Wi-Fi that is connected or connecting skips the SIM lookup entirely and gives
        // OPERATOR_NONE, whatever SIM is inserted.
        if (!isWifiAvailable(context)) {// 非wifi网络
            TelephonyManager tp = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);// 获取运营商类型
            String oprator = tp.getSimOperator();

            if (!isBlank(oprator)) {// 有sim卡时
                // Codes are compared as exact strings, and a code that matches none of the three
                // groups leaves reVal at OPERATOR_UNKNOWN.
                if (CMCC_CODE_1.equals(oprator) || CMCC_CODE_2.equals(oprator)
                        || CMCC_CODE_3.equals(oprator) || CMCC_CODE_4.equals(oprator)) {
                    reVal = OPERATOR_CMCC;
                } else if (UNICOM_CODE_1.equals(oprator) || UNICOM_CODE_2.equals(oprator)) {
                    reVal = OPERATOR_UNICOM;
                } else if (TELECOM_CODE_1.equals(oprator) || TELECOM_CODE_2.equals(oprator)) {
                    reVal = OPERATOR_TELECOM;
                }
            } else {
                reVal = OPERATOR_NONE;
            }
        } else {// wifi网络
            reVal = OPERATOR_NONE;
        }

        return reVal;
    }

    private static boolean isBlank(String ac) {
        // Null, empty and whitespace-only strings are treated alike.
        return ac == null || "".equals(ac.trim());
    }

    /**
     * 获取手机安装版本
     *
     * @return 版本号
     */
    public static String getAndroidVersion() {
        // The release string is appended directly after "android", with no separator.
        return "android" + Build.VERSION.RELEASE;
    }

    /**
     * 获取文件名称
     *
     * @param downloadPath 下载路径
     * @return 文件名称
     */
    // 文件名中'?'及其后的内容会被去掉
    public static String getFileName(String downloadPath) {
        // A null or blank path gives null; otherwise the text after the last '/' is kept.
        String fileFullName = null;
        if (downloadPath != null) {
            try {
                if (!"".equalsIgnoreCase(downloadPath.trim())) {
                    // With no '/', lastIndexOf gives -1, so the whole string is kept.
                    // "dir/a.apk?v=2" becomes "a.apk", and a path ending in '/' gives an empty
                    // string.
                    int beginIndex = downloadPath.lastIndexOf("/");
                    fileFullName = downloadPath.substring(beginIndex + 1)
                            .trim();
                    if (fileFullName != null && fileFullName.contains("?")) {
                        fileFullName = fileFullName.substring(0,
                                fileFullName.indexOf("?")).trim();
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "getFileName exception: " + e);
            }
        }
        return fileFullName;
    }

    /**
     * 获取UA默认信息
     *
     * @return UA信息，未初始化时为空字符串
     */
    public static String getUserAgent() {
        return userAgent != null ? userAgent : "";
    }

    /**
     * 判断是否联通号码
     *
     * @return true：联通号码，false：非联通号码
     */
    public static boolean isUnicom(Context context) {
        TelephonyManager tp = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);// 获取运营商类型
        String oprator = tp.getSimOperator();
        // Matches the same two codes as UNICOM_CODE_1 and UNICOM_CODE_2, but unlike
        // getOperatorType it does not check Wi-Fi first, so it answers from the SIM even while on
        // Wi-Fi.
        return !isBlank(oprator) && ("46001".equals(oprator) || "46006".equals(oprator));
    }

    /**
     * 获取当前网络接入点信息
     *
     * @return 接入点信息，无网络时返回空字符串
     */
    public static String getNetworkExtraInfo(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null ? ni.getExtraInfo() : "";
    }

    /**
     * 初始化UserAgent信息
     */
    public static void initUserAgent(Context ctx) {
        // Creates a WebView only to read its default user-agent string, so this belongs on the UI
        // thread.
        userAgent = new WebView(ctx).getSettings().getUserAgentString();
    }

    // 通过反射读取系统状态栏高度
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height field of the platform's internal dimen resource class to
            // get a resource id, then resolves that id to pixels; any failure leaves the result at
            // 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return statusBarHeight;
    }

    public static String getMacAddress(Context context) {
        String macAdress = "";
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        macAdress = info.getMacAddress();
        // Null becomes "" so callers always get a non-null string; getBssid and getSsid do the
        // same.
        if (macAdress == null) {
            return "";
        }
        return macAdress;
    }

    public static String getBssid(Context context) {
        String bssid = "";
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        bssid = info.getBSSID();
        if (bssid == null) {
            return "";
        }
        return bssid;
    }

    public static String getSsid(Context context) {
        String ssid = "";
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        ssid = info.getSSID();
        if (ssid == null) {
            return "";
        }
        return ssid;
    }

    /**
     * 取得本地缓存中存取的DevcideCode 首次取得的。
     * 缓存的IMSI与当前IMSI不一致时清空缓存并返回空字符串。
     */
    public static String getCachedDeviceCodeFirst(Context context) {
        // Null or empty IMSI values on either side are normalized to "", so a device with neither
        // a cached nor a current IMSI still matches and gets the cached code.
        String imsi = ShareProferencesUtil.getCachedImsi();
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        String currentImsi = TDevice.getImsi();
        if (TextUtils.isEmpty(currentImsi)) currentImsi = "";
        if (imsi.equals(currentImsi)) {
            return ShareProferencesUtil.getDeviceCodeFirst();
        } else {
            ShareProferencesUtil.setCachedImsi("");
            ShareProferencesUtil.setDeviceCodeFirst("");
            ShareProferencesUtil.setDeviceCodeSecond("");
            return "";
        }
    }

    /**
     * 取得本地缓存中存取的DevcideCode 次取得的。
     * 缓存的IMSI与当前IMSI不一致时清空缓存并返回空字符串。
     */
    public static String getCachedDeviceCodeSecond(Context context) {
        // Same IMSI check as getCachedDeviceCodeFirst, but returns the second cached code.
        String imsi = ShareProferencesUtil.getCachedImsi();
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        String currentImsi = TDevice.getImsi();
        if (TextUtils.isEmpty(currentImsi)) currentImsi = "";
        if (imsi.equals(currentImsi)) {
            return ShareProferencesUtil.getDeviceCodeSecond();
        } else {
            ShareProferencesUtil.setCachedImsi("");
            ShareProferencesUtil.setDeviceCodeFirst("");
            ShareProferencesUtil.setDeviceCodeSecond("");
            return "";
        }
    }

}
