/*
 * Turns push broadcasts into typed callbacks for subclasses. onReceive parses the message_info
 * JSON into a UnipushInfo through ShellReflect and keeps it only when its appkey matches this
 * app's key. It then dispatches on the action. MESSAGE passes the Base64-decoded body of custom
 * messages to onMessage. FEEDBACK reports arrival, click, deletion or custom behaviour, with
 * parameters parsed from the intentExtra field of ext. CONNECTION reports success or an error. A
 * null info, caused by a missing extra, bad JSON or another app's key, silences every message and
 * feedback callback but none of the connection callbacks.
 */
package com.unicom.push.shell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.unicom.push.shell.model.UnicomMessage;
import com.unicom.push.shell.model.UnipushInfo;
import com.valronor.flow.encrypt.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WotuiBaseReceiver extends BroadcastReceiver {

    /**
     * 消息到达广播<br>
     * 值：com.unicom.android.pushservice.action.MESSAGE
     * 
     * <br>
     */
    public final static String ACTION_ON_MESSAGE      = "com.unicom.android.pushservice.action.MESSAGE";
    /**
     * 点击动作广播<br>
     * 值：com.unicom.android.pushservice.action.FEEDBACK
     * 
     * <br>
     */
    public final static String ACTION_ON_FEEDBACK     = "com.unicom.android.pushservice.action.FEEDBACK";
    /**
     * 连接状态广播<br>
     * 值：com.unicom.android.pushservice.action.CONNECTION
     * 
     * <br>
     */
    public final static String ACTION_ON_CONNECTION   = "com.unicom.android.pushservice.action.CONNECTION";
    /**
     * 消息<br>
     * 值：message_info
     * 
     * <br>
     */
    public final static String EXTRA_MESSAGE_INFO     = "message_info";
    /**
     * 来源<br>
     * 值：extra_type
     * 
     * <br>
     */
    public final static String EXTRA_TYPE             = "extra_type";

    /**
     * 消息到达值<br>
     * extra_type=1
     * 
     * <br>
     */
    public final static int    VALUE_RECEIVED         = 1;
    /**
     * 消息点击<br>
     * extra_type=2
     * 
     * <br>
     */
    public final static int    VALUE_CLICKED          = 2;
    /**
     * 消息删除<br>
     * extra_type=3
     * 
     * <br>
     */
    public final static int    VALUE_DELETED          = 3;
    /**
     * 连接成功<br>
     * extra_type=4
     * 
     * <br>
     */
    public final static int    VALUE_CONNECT_SUCCESS  = 4;
    /**
     * 连接失败<br>
     * extra_type=5
     * 
     * <br>
     */
    public final static int    VALUE_CONNECT_ERROE    = 5;

    /**
     * 自定义功能<br>
     * extra_type=6
     * 
     * <br>
     */
    public final static int    VALUE_CUSTOM    = 6;

    /**
     * Key in the ext map whose value is a JSON object text with one extra character at each end.
     * getCustomParams strips those characters.
     */
    private final static String INTENT_EXTRA          = "intentExtra";

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionIntent = intent.getAction();

        // Parsed for every action, including CONNECTION, whose branch never reads the result.
        UnipushInfo pushInfo = generatePushInfo(context, intent.getStringExtra(EXTRA_MESSAGE_INFO));
        // The default of 0 matches no case below, so an intent without this extra triggers no
        // feedback or connection callback.
        int extratype = intent.getIntExtra(EXTRA_TYPE, 0);
        if (ACTION_ON_MESSAGE.equals(actionIntent)) {

            // Only messages whose ext type is "1" reach onMessage, and an empty decoded body is
            // dropped. pushInfo is known to be non-null here because isCustomMsg returned true.
            if(isCustomMsg(pushInfo)){
                byte[] msgBytes  = getCustomMessage(pushInfo);

                if (msgBytes != null && msgBytes.length != 0) {
                    onMessage(context, pushInfo.getPushId(), msgBytes);
                }
            }

        } else if (ACTION_ON_FEEDBACK.equals(actionIntent)) {
            if (pushInfo != null) {
                String title = pushInfo.getTitle();
                String content = pushInfo.getDesc();
                long pushId = pushInfo.getPushId();
                // getCustomParams may return null, so subclasses receive null when the intentExtra
                // field is missing or does not parse. Unknown types are ignored.
                switch (extratype) {
                case VALUE_RECEIVED:
                    onNotificationArrived(context, pushId, title,
                            content, getCustomParams(pushInfo));
                    break;
                case VALUE_CLICKED:
                    onNotificationClicked(context, pushId, title,
                            content, getCustomParams(pushInfo));
                    break;
                case VALUE_DELETED:
                    onNotificationDeleted(context, pushId, title,
                            content, getCustomParams(pushInfo));
                    break;
                case VALUE_CUSTOM:
                    onCustomBehavior(context, pushId, getCustomParams(pushInfo));
                                        break;
                default:
                    break;
                }
            }

        } else if (ACTION_ON_CONNECTION.equals(actionIntent)) {

            switch (extratype) {
            case VALUE_CONNECT_SUCCESS:
                onConnectSuccess(context);
                break;
            case VALUE_CONNECT_ERROE:
                // The error text comes from the "push_error_message" extra and is null when that
                // extra is absent.
                onConnectError(context,intent.getStringExtra("push_error_message"));
                break;
            default:
                break;
            }
        }
    }

    /**
     * 
     * 方法名：generatePushInfo<br>
     * 功能描述：生成jason包转模型<br>
     */
    private UnipushInfo generatePushInfo(Context context, String msgJson) {
        if (!TextUtils.isEmpty(msgJson)) {
            JSONObject jsonObject;
            UnicomMessage msg = new UnicomMessage();
            try {
                jsonObject = new JSONObject(msgJson);
                jsonObject.put("isWrite", false);
                // APP应用关联存储数据
                ShellReflect.convert(context, jsonObject, msg);
                String appkey = ShellReflect.getCurrentAppKey(context);
                // A message addressed to a different app key falls through to return null, so the
                // broadcast is ignored.
                if (appkey.equals(msg.getAppkey())) {
                    // 得到Push服务推送推送模型
                    return msg.getPushInfo();
                }

            } catch (JSONException e) {
                // Malformed JSON also ends in null.
                e.printStackTrace();
            }

        }
        return null;
    }

    private byte[] getCustomMessage(UnipushInfo info) {
        if (info != null) {
            String message = info.getDesc();
            if (!TextUtils.isEmpty(message)) {
                try {
                    // The desc text is the Base64 body. Any decoding exception is caught, and the
                    // method returns null.
                    return Base64.decode(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 
     * 方法名：isCustomMsg<br>
     * 功能描述：判断是否是自定义消息<br>
     */
    private boolean isCustomMsg(UnipushInfo info) {
        if (info != null) {
            Object type = info.getExt().get("type");
            // The value must be the string "1". Any other value, or a missing key, marks the
            // message as a regular notification.
            return "1".equals(type);
        }

        return false;
    }

    /**
     * 
     * 方法名：getCustomParams<br>
     * 功能描述：得到json格式的对象<br>
     */
    private JSONObject getCustomParams(UnipushInfo info) {
        if (info != null) {
            String params = info.getExt().get(INTENT_EXTRA);
            if (!TextUtils.isEmpty(params)) {
                // substring(1, length - 1) drops one character at each end. For a 10-character
                // value it keeps indices 1 to 8. A one-character value becomes an empty string,
                // fails to parse and gives null.
                int indexFirst = 1;
                int indexSecond = params.length() - 1;
                try {
                    return new JSONObject(
                            params.substring(indexFirst, indexSecond));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * 通知连接成功
     * @param context
     */
    public abstract void onConnectSuccess(Context context);

    /**
     * 通知连接失败
     * @param context
     */
    public abstract void onConnectError(Context context, String errorMessage);

    /**
     * 接收到消息
     * 
     * @param context
     * @param pushId
     * @param message 消息体
     */
    public abstract void onMessage(Context context, long pushId, byte[] message);

    /**
     * 通知到达
     * @param context
     * @param pushId
     * @param title 标题
     * @param content 内容
     */
    public abstract void onNotificationArrived(Context context, long pushId, String title, String content, JSONObject obj);

    /**
     * 通知被点击
     * @param context
     * @param pushId
     * @param title
     * @param content
     */
    public abstract void onNotificationClicked(Context context, long pushId, String title, String content, JSONObject obj);

    /**
     * 自定义功能
     * @param context 
     * @param pushId 
     * @param obj 
     */

    public abstract void onCustomBehavior(Context context, long pushId, JSONObject obj);
    
    /**
     * 通知被删除
     * @param context
     * @param pushId
     * @param title
     * @param content
     */
    public abstract void onNotificationDeleted(Context context, long pushId, String title, String content, JSONObject obj);
}
