package com.unicom.push.shell;

import android.content.Context;

import com.unicom.push.shell.model.UnicomMessage;
import com.unicom.push.shell.utils.MsgLogger;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过反射调用推送核心库（mediacore）。核心库的入口类的静态方法与这里的方法同名同参；
 * 调用失败时记日志，返回空值。核心库随应用打包，由应用的类加载器加载。
 */
public final class ShellReflect {

    private static final String TAG = ShellReflect.class.getName();

    /** 核心库入口类 */
    private static final String CORE_CLASS = "com.unicom.push.mediacore.MediaCore";

    private static Class<?> sCoreClass = null;

    private ShellReflect() {
    }

    private static synchronized Class<?> getCoreClass(Context context) throws ClassNotFoundException {
        if (sCoreClass == null) {
            sCoreClass = Class.forName(CORE_CLASS, true, context.getApplicationContext().getClassLoader());
        }
        return sCoreClass;
    }

    private static Object invoke(Context context, String name, Object... args) {
        try {
            for (Method m : getCoreClass(context).getMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    return m.invoke(null, args);
                }
            }
            MsgLogger.e(TAG, "no method " + name);
        } catch (Exception e) {
            MsgLogger.e(TAG, "invoke " + name + " : " + e);
        }
        return null;
    }

    private static boolean invokeBoolean(Context context, String name, Object... args) {
        return Boolean.TRUE.equals(invoke(context, name, args));
    }

    /** 释放核心库的类，下次调用时重新加载 */
    public static synchronized void releaseClassLoader() {
        sCoreClass = null;
    }

    public static Object getUUMsgClient(Context context, ReceiveEvent event) {
        return invoke(context, "getUUMsgClient", context, event);
    }

    public static void openMSGLog(Context context, Object client, boolean isLog) {
        invoke(context, "openMSGLog", context, client, isLog);
    }

    public static void startUUMsgClient(Context context, Object client) {
        invoke(context, "startUUMsgClient", context, client);
    }

    public static void stopUUMsgClient(Context context, Object client) {
        invoke(context, "stopUUMsgClient", context, client);
    }

    public static Object getAppStorage(Context context) {
        return invoke(context, "getAppStorage", context);
    }

    public static void resetAppStorage(Context context, Object storage) {
        invoke(context, "resetAppStorage", context, storage);
    }

    public static void addAppInfo(Context context, Object storage, JSONObject info) {
        invoke(context, "addAppInfo", context, storage, info);
    }

    /** 当前应用的appkey，取不到时为"" */
    public static String getCurrentAppKey(Context context) {
        Object key = invoke(context, "getCurrentAppKey", context);
        return key == null ? "" : (String) key;
    }

    public static JSONObject getCurrentAppInfo(Context context, boolean all) {
        return (JSONObject) invoke(context, "getCurrentAppInfo", context, all);
    }

    public static void setAllSyncData(Context context, JSONObject data) {
        invoke(context, "setAllSyncData", context, data);
    }

    public static JSONObject getAllSyncData(Context context) {
        Object data = invoke(context, "getAllSyncData", context);
        return data == null ? new JSONObject() : (JSONObject) data;
    }

    public static JSONArray getNotShownMessage(Context context) {
        return (JSONArray) invoke(context, "getNotShownMessage", context);
    }

    public static boolean isDisplayedMessage(Context context, JSONObject message) {
        return invokeBoolean(context, "isDisplayedMessage", context, message);
    }

    public static boolean isReceivedMessage(Context context, JSONObject message) {
        return invokeBoolean(context, "isReceivedMessage", context, message);
    }

    public static void convert(Context context, JSONObject object, UnicomMessage message) {
        invoke(context, "convert", context, object, message);
    }

    public static void displayMessage(Context context, JSONObject object, UnicomMessage message) {
        invoke(context, "displayMessage", context, object, message);
    }

    public static void showNotificaion(Context context, JSONObject object) {
        invoke(context, "showNotificaion", context, object);
    }

    public static void addMessage(Context context, JSONObject object) {
        invoke(context, "addMessage", context, object);
    }

    public static void saveDisplayMessage(Context context, JSONObject object) {
        invoke(context, "saveDisplayMessage", context, object);
    }

    public static void updateAppSetting(Context context, JSONObject object) {
        invoke(context, "updateAppSetting", context, object);
    }

    public static void recordClickEnvent(Context context, JSONObject object) {
        invoke(context, "recordClickEnvent", context, object);
    }

    public static void openActivity(Context context, JSONObject object) {
        invoke(context, "openActivity", context, object);
    }

    public static void openApp(Context context, JSONObject object) {
        invoke(context, "openApp", context, object);
    }

    public static void openUrl(Context context, JSONObject object) {
        invoke(context, "openUrl", context, object);
    }

    public static void downLoad(Context context, JSONObject object) {
        invoke(context, "downLoad", context, object);
    }

    public static void clearRecordTogether(Context context) {
        invoke(context, "clearRecordTogether", context);
    }

    public static void addExpiredTogether(Context context, String expired) {
        invoke(context, "addExpiredTogether", context, expired);
    }

    public static void awakeProcess(Context context) {
        invoke(context, "awakeProcess", context);
    }

    public static boolean needSyncCoreLib(Context context, Object storage) {
        return invokeBoolean(context, "needSyncCoreLib", context, storage);
    }

    public static boolean isBasedOnSelf(Context context, Object storage) {
        return invokeBoolean(context, "isBasedOnSelf", context, storage);
    }

    public static boolean hasGotPriority(Context context, Object storage) {
        return invokeBoolean(context, "hasGotPriority", context, storage);
    }

    public static boolean isUpdated(Context context, Object storage) {
        return invokeBoolean(context, "isUpdated", context, storage);
    }
}
