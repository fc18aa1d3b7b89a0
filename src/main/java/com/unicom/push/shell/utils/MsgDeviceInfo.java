/*
 * Collects device, SIM, app and network details from Android system services and package info, and
 * reads server settings (app key, statistics URLs and port, phone-number detection URL) from the
 * unicom.properties asset. Each method stands alone and takes the Context it needs for a system
 * service. With a null context most methods return an empty value (an empty string, 0, false, or
 * null from getAppVersionName) instead of throwing, but getSimNetworkType has no such check.
 * getDeviceId falls back to getSimNumber, and the properties readers reload the asset on every
 * call.
 */
package com.unicom.push.shell.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Properties;

/**
 * 获取手机和系统相关信息
 */
public class MsgDeviceInfo {


    //中国电信
    public static final String TELECOM = "中国电信";

    //中国联通
    public static final String UNICOM = "中国联通";

    //中国移动
    public static final String CMCC = "中国移动";

    /**
     * Reads the versionCode of this app's own package through the PackageManager, and returns 0
     * for a null context or a failed package lookup.
     */
    public static int getAppVersionCode(Context paramContext) {
        int versionCode = 0;

        if (null != paramContext) {
            PackageManager manager = paramContext.getPackageManager();

            try {
                PackageInfo info = manager.getPackageInfo(paramContext.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

    /**
     * Uses the same lookup as getAppVersionCode but returns versionName, which stays null on
     * failure or with a null context.
     */
    public static String getAppVersionName(Context paramContext) {
        String versionName = null;

        if (paramContext != null) {
            PackageManager manager = paramContext.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(paramContext.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 从asset中读取配置文件
     */
    public static String getCurrentAppKeyFromAssets(Context paramContext) {
        String currentAppKey = "";
        if (paramContext != null) {
            try {
                Properties properties = new Properties();
                // Only a null context or a failed asset load keeps the empty string. If the file
                // has no appkey entry, getProperty returns null.
                properties.load(paramContext.getAssets().open("unicom.properties"));
                currentAppKey = properties.getProperty("appkey");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return currentAppKey;
    }

    public static String getDeviceId(Context paramContext) {
        String deviceId = "";

        if (paramContext == null) {
            return deviceId;
        }

        // Takes the telephony device identifier. When the platform gives null, the subscriber id
        // from getSimNumber is tried, and that can be null too.
        deviceId = ((TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (null == deviceId) {
            deviceId = getSimNumber(paramContext);
        }

        // Values longer than 20 characters are cut to their first 20, so a 25-character id keeps
        // characters 0 to 19. Shorter ids and null pass through unchanged.
        if (deviceId != null && deviceId.length() > 20) {
            deviceId = deviceId.substring(0, 20);
        }

        return deviceId;
    }

    public static String getMacAddress(Context paramContext) {

        // A null context gives an empty string, while a missing Wi-Fi service or missing
        // connection info gives null, so callers must handle both.
        if (paramContext == null) {
            return "";
        }

        String address = null;
        final WifiManager wifi = (WifiManager) paramContext.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }

        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            address = info.getMacAddress();
        }

        return address;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机号码的检测地址
     */
    public static String getPhoneNumberDetectUrl(Context paramContext) {
        String url = "";

        if (paramContext != null) {
            try {
                Properties properties = new Properties();
                properties.load(paramContext.getAssets().open("unicom.properties"));
                // As with the other asset readers, a missing url_phonenumber key yields null
                // rather than the empty default.
                url = properties.getProperty("url_phonenumber");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static String getScreen(Context paramContext) {
        String screen = "";
        if (paramContext == null) {
            return screen;
        }

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(localDisplayMetrics);
        // Formats the default display size as width*height in pixels, for example "1080*1920".
        return new StringBuilder(String.valueOf(localDisplayMetrics.widthPixels)).append("*").append(localDisplayMetrics.heightPixels).toString();
    }

    public static String getSim(Context paramContext) {
        String sim = "";
        if (null == paramContext) {
            return sim;
        }

        // Returns the raw subscriber id, which may be null. getSimNumber is the variant that
        // normalises empty values.
        sim = ((TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        return sim;
    }

    /**
     * 获取手机上网方式 3G/2.5G/GPRS
     */
    public static byte getSimNetworkType(Context paramContext) {
        // The int network type is narrowed to a byte, so only its low 8 bits are kept, and the
        // context is not null-checked here.
        return (byte) ((TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
    }

    public static String getSimNumber(Context paramContext) {
        String simNumber = "";
        if (null == paramContext) {
            return simNumber;
        }

        simNumber = ((TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        // Empty values and the literal text "null" in any letter case all become null, which lets
        // getDeviceId's fallback see that no id exists.
        if ((simNumber == null) || TextUtils.isEmpty(simNumber) || "null".equals(simNumber.toLowerCase())) {
            simNumber = null;
        }

        return simNumber;
    }

    /**
     * 获取SIM所属运营商
     */
    public static String getSimOperatorName(Context paramContext) {
        String name = "";
        if (null == paramContext) {
            return name;
        }

        String imsi = ((TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        if (null != imsi) {
            // Matches the first five digits of the subscriber id, which are the country and
            // network code: 46000 or 46002 map to CMCC, 46001 to UNICOM and 46003 to TELECOM. An
            // id starting 46001 therefore returns UNICOM. Any other prefix, or a null id, returns
            // "unknow".
            if ((imsi.startsWith("46000")) || (imsi.startsWith("46002"))) {
                return MsgDeviceInfo.CMCC;
            } else if (imsi.startsWith("46001")) {
                return MsgDeviceInfo.UNICOM;
            } else if (imsi.startsWith("46003")) {
                return MsgDeviceInfo.TELECOM;

            } else {
                name = "unknow";
            }
        } else {
            name = "unknow";
        }

        return name;
    }

    /**
     * 获取Sim卡序列号
     */
    public static String getSimSerialNumber(Context paramContext) {
        String serialNumber = "";
        if (null == paramContext) {
            return serialNumber;
        }

        // The platform returns null here when no SIM serial is available, so the result can be
        // null even with a valid context.
        serialNumber = ((TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();

        return serialNumber;
    }

    /**
     * 手机统计的辅助地址
     */
    public static String getStatSrvAssiantUrl(Context paramContext) {
        String url = "";

        if (paramContext != null) {
            try {
                Properties properties = new Properties();
                properties.load(paramContext.getAssets().open("unicom.properties"));
                // Reads the assistant statistics URL, and a missing key yields null.
                url = properties.getProperty("msg_statsrv_assistant_url");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 手机统计的主地址
     */
    public static String getStatSrvMainUrl(Context paramContext) {
        String url = "";
        if (paramContext != null) {
            try {
                Properties properties = new Properties();
                properties.load(paramContext.getAssets().open("unicom.properties"));
                // Reads the main statistics URL, with the same null result when the key is
                // missing.
                url = properties.getProperty("msg_statsrv_main_url");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * The port comes from the msg_statsrv_port entry of the same asset and is parsed as a decimal
     * int, so "8080" gives 8080.
     */
    public static int getStatSrvPort(Context paramContext) {
        int port = 0;
        if (paramContext != null) {
            try {
                Properties properties = new Properties();
                properties.load(paramContext.getAssets().open("unicom.properties"));
                String portString = properties.getProperty("msg_statsrv_port");
                // A null context, an unreadable asset or a missing or non-numeric port leaves the
                // port at 0.
                port = Integer.parseInt(portString);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return port;
    }

    /**
     * 检测网络 是否可用
     */
    public static boolean isNetworkAvailable(Context paramContext) {
        if (null == paramContext) {
            return false;
        }

        NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // Unlike Constant.isConnected, a network that is still connecting also counts as
        // available. No active network gives false.
        return localNetworkInfo != null ? localNetworkInfo.isConnectedOrConnecting() : false;
    }
}
