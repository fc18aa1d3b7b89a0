package com.unicom.push.mediacore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.unicom.push.shell.ReceiveEvent;
import com.unicom.push.shell.model.UnicomMessage;
import com.unicom.push.shell.model.UnipushInfo;
import com.unicom.push.shell.utils.MsgDeviceInfo;
import com.unicom.push.shell.utils.MsgLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the push core library ("mediacore") that the push shell reaches through
 * com.unicom.push.shell.ShellReflect: one static method per ShellReflect member, same names and
 * arguments. It keeps the apps' info, the received messages and which were displayed or expired in
 * SharedPreferences "push_core"; its client ({@link UUMsgClient}) reads messages from the push
 * server (unicom.properties: msg_statsrv_main_url, msg_statsrv_port). A message is the JSON the
 * server sends: pushid, appkey, channelId, messageid, delay, title, desc, pushType, iconUrl,
 * pushUrl, ext; the client adds "received".
 */
public final class MediaCore {
    static final int CORE_VERSION = 1;
    private static final String PREFS = "push_core";

    private MediaCore() {
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized JSONObject readObject(Context c, String key) {
        try {
            return new JSONObject(prefs(c).getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static synchronized void write(Context c, String key, Object value) {
        prefs(c).edit().putString(key, value.toString()).commit();
    }

    private static String id(JSONObject message) {
        return message == null ? "" : String.valueOf(message.optLong("pushid"));
    }

    // ---- client ----

    public static Object getUUMsgClient(Context c, ReceiveEvent event) {
        return new UUMsgClient(c.getApplicationContext(), event);
    }

    public static void openMSGLog(Context c, Object client, boolean isLog) {
        MsgLogger.setLogState(isLog);
    }

    public static void startUUMsgClient(Context c, Object client) {
        ((UUMsgClient) client).start();
    }

    public static void stopUUMsgClient(Context c, Object client) {
        if (client != null) {
            ((UUMsgClient) client).stop();
        }
    }

    /** The process is already running when the shell calls this: nothing to wake. */
    public static void awakeProcess(Context c) {
    }

    // ---- apps sharing the push service ----

    public static String getCurrentAppKey(Context c) {
        return MsgDeviceInfo.getCurrentAppKeyFromAssets(c);
    }

    public static JSONObject getCurrentAppInfo(Context c, boolean all) {
        JSONObject info = new JSONObject();
        try {
            info.put("appkey", getCurrentAppKey(c));
            info.put("packageName", c.getPackageName());
            info.put("versionCode", MsgDeviceInfo.getAppVersionCode(c));
            info.put("coreVersion", CORE_VERSION);
            if (all) {
                info.put("versionName", MsgDeviceInfo.getAppVersionName(c));
            }
        } catch (JSONException e) {
            MsgLogger.e("MediaCore", e.toString());
        }
        return info;
    }

    public static Object getAppStorage(Context c) {
        return readObject(c, "apps");
    }

    public static void resetAppStorage(Context c, Object storage) {
        JSONObject apps = (JSONObject) storage;
        JSONObject saved = readObject(c, "apps");
        for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
        try {
            for (Iterator<String> it = saved.keys(); it.hasNext(); ) {
                String k = it.next();
                apps.put(k, saved.get(k));
            }
        } catch (JSONException e) {
            MsgLogger.e("MediaCore", e.toString());
        }
    }

    public static void addAppInfo(Context c, Object storage, JSONObject info) throws JSONException {
        if (info == null || info.optString("packageName").length() == 0) {
            return;
        }
        JSONObject apps = (JSONObject) storage;
        apps.put(info.getString("packageName"), info);
        write(c, "apps", apps);
    }

    /** Another app runs a different core version. */
    public static boolean needSyncCoreLib(Context c, Object storage) {
        JSONObject apps = (JSONObject) storage;
        for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
            if (apps.optJSONObject(it.next()).optInt("coreVersion") != CORE_VERSION) {
                return true;
            }
        }
        return false;
    }

    /** No app runs a newer core than this one. */
    public static boolean isBasedOnSelf(Context c, Object storage) {
        JSONObject apps = (JSONObject) storage;
        for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
            if (apps.optJSONObject(it.next()).optInt("coreVersion") > CORE_VERSION) {
                return false;
            }
        }
        return true;
    }

    /** This app runs the service: the newest core, and among equals the first package name. */
    public static boolean hasGotPriority(Context c, Object storage) {
        JSONObject apps = (JSONObject) storage;
        for (Iterator<String> it = apps.keys(); it.hasNext(); ) {
            JSONObject other = apps.optJSONObject(it.next());
            int v = other.optInt("coreVersion");
            if (v > CORE_VERSION || (v == CORE_VERSION && other.optString("packageName").compareTo(c.getPackageName()) < 0)) {
                return false;
            }
        }
        return true;
    }

    /** The app's version changed since the service last ran. */
    public static boolean isUpdated(Context c, Object storage) {
        int now = MsgDeviceInfo.getAppVersionCode(c);
        int last = prefs(c).getInt("service_version", -1);
        prefs(c).edit().putInt("service_version", now).commit();
        return last != -1 && last != now;
    }

    // ---- messages ----

    public static void convert(Context c, JSONObject o, UnicomMessage m) {
        m.setAppkey(o.optString("appkey"));
        m.setChannelId(o.optString("channelId"));
        m.setMessageId(o.optInt("messageid"));
        m.setReceived(o.optLong("received"));
        boolean expired = readObject(c, "expired").has(id(o));
        m.setDelay(expired ? -1 : o.optLong("delay"));
        UnipushInfo info = m.getPushInfo();
        info.setPushId(o.optLong("pushid"));
        info.setPushType((byte) o.optInt("pushType"));
        info.setTitle(o.optString("title", null));
        info.setDesc(o.optString("desc", null));
        info.setIconUrl(o.optString("iconUrl", null));
        info.setPushUrl(o.optString("pushUrl", null));
        JSONObject ext = o.optJSONObject("ext");
        if (ext != null) {
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> it = ext.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, ext.optString(k));
            }
            info.setExt(map);
        }
    }

    /** Sets the time left until the message is due: 0 now, -1 never (expired). */
    public static void displayMessage(Context c, JSONObject o, UnicomMessage m) {
        if (m.getDelay() == -1) {
            return;
        }
        long left = m.getReceived() + m.getDelay() - System.currentTimeMillis();
        m.setDelay(left > 0 ? left : 0);
    }

    public static boolean isReceivedMessage(Context c, JSONObject o) {
        return readObject(c, "messages").has(id(o));
    }

    public static boolean isDisplayedMessage(Context c, JSONObject o) {
        return readObject(c, "displayed").has(id(o));
    }

    public static synchronized void addMessage(Context c, JSONObject o) throws JSONException {
        JSONObject messages = readObject(c, "messages");
        messages.put(id(o), o);
        write(c, "messages", messages);
    }

    public static synchronized void saveDisplayMessage(Context c, JSONObject o) throws JSONException {
        JSONObject displayed = readObject(c, "displayed");
        displayed.put(id(o), System.currentTimeMillis());
        write(c, "displayed", displayed);
    }

    /** Kept messages neither displayed nor expired. */
    public static JSONArray getNotShownMessage(Context c) {
        JSONObject messages = readObject(c, "messages");
        JSONObject displayed = readObject(c, "displayed");
        JSONObject expired = readObject(c, "expired");
        JSONArray result = new JSONArray();
        for (Iterator<String> it = messages.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!displayed.has(k) && !expired.has(k)) {
                result.put(messages.optJSONObject(k));
            }
        }
        return result;
    }

    /** A notification is shown by the app: the core reports it as arrived (extra_type 1). */
    public static void showNotificaion(Context c, JSONObject o) {
        Intent intent = new Intent("com.unicom.android.pushservice.action.FEEDBACK");
        intent.setPackage(c.getPackageName());
        intent.putExtra("extra_type", 1);
        intent.putExtra("message_info", o.toString());
        c.sendBroadcast(intent);
    }

    public static JSONObject getAllSyncData(Context c) {
        JSONObject data = new JSONObject();
        try {
            for (String key : new String[]{"messages", "displayed", "expired"}) {
                data.put(key, readObject(c, key));
            }
        } catch (JSONException e) {
            MsgLogger.e("MediaCore", e.toString());
        }
        return data;
    }

    /** Adds the records another app shared to this app's own. */
    public static synchronized void setAllSyncData(Context c, JSONObject data) throws JSONException {
        for (String key : new String[]{"messages", "displayed", "expired"}) {
            JSONObject mine = readObject(c, key);
            JSONObject theirs = data.optJSONObject(key);
            if (theirs != null) {
                for (Iterator<String> it = theirs.keys(); it.hasNext(); ) {
                    String k = it.next();
                    mine.put(k, theirs.get(k));
                }
                write(c, key, mine);
            }
        }
    }

    public static synchronized void clearRecordTogether(Context c) {
        prefs(c).edit().remove("messages").remove("displayed").commit();
    }

    /** ids: {"pushids":[...]} */
    public static synchronized void addExpiredTogether(Context c, String ids) throws JSONException {
        JSONObject expired = readObject(c, "expired");
        JSONArray list = new JSONObject(ids).optJSONArray("pushids");
        for (int i = 0; list != null && i < list.length(); i++) {
            expired.put(list.getString(i), System.currentTimeMillis());
        }
        write(c, "expired", expired);
    }

    public static void updateAppSetting(Context c, JSONObject setting) {
        write(c, "settings", setting);
    }

    public static synchronized void recordClickEnvent(Context c, JSONObject o) throws JSONException {
        JSONObject clicks = readObject(c, "clicks");
        clicks.put(id(o), clicks.optInt(id(o)) + 1);
        write(c, "clicks", clicks);
    }

    // ---- notification clicks ----

    public static void openActivity(Context c, JSONObject o) {
        start(c, new Intent().setComponent(new ComponentName(c.getPackageName(), o.optString("activity"))));
    }

    public static void openApp(Context c, JSONObject o) {
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(o.optString("packageName", c.getPackageName()));
        if (intent != null) {
            start(c, intent);
        }
    }

    public static void openUrl(Context c, JSONObject o) {
        start(c, new Intent(Intent.ACTION_VIEW, Uri.parse(o.optString("pushUrl"))));
    }

    public static void downLoad(Context c, JSONObject o) {
        start(c, new Intent(Intent.ACTION_VIEW, Uri.parse(o.optString("downloadUrl"))));
    }

    private static void start(Context c, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }
}
