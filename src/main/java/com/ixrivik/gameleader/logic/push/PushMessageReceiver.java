package com.ixrivik.gameleader.logic.push;

import android.content.Context;

import com.ixrivik.gameleader.utils.L;
import com.unicom.push.shell.WotuiBaseReceiver;
import com.unicom.push.shell.model.UnipushInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送壳的广播：到达的通知和自定义消息交给 AppPush 显示，点开 WebActivity
 */
public class PushMessageReceiver extends WotuiBaseReceiver {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onConnectSuccess(Context context) {
        L.logInfoTagged(TAG, "push connected");
    }

    @Override
    public void onConnectError(Context context, String errorMessage) {
        L.logErrorTagged(TAG, "push connect error: " + errorMessage);
    }

    /**
     * 自定义消息：消息体是 JSON 文本 {title, desc, WebUrl}
     */
    @Override
    public void onMessage(Context context, long pushId, byte[] message) {
        try {
            JSONObject obj = new JSONObject(new String(message, "UTF-8"));
            dispatch(context, pushId, obj.optString("title"), obj.optString("desc"), obj);
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            L.logErrorTagged(TAG, "custom message " + pushId + ": " + e);
        }
    }

    @Override
    public void onNotificationArrived(Context context, long pushId, String title, String content, JSONObject obj) {
        dispatch(context, pushId, title, content, obj);
    }

    @Override
    public void onNotificationClicked(Context context, long pushId, String title, String content, JSONObject obj) {
        L.logInfoTagged(TAG, "clicked " + pushId);
    }

    @Override
    public void onCustomBehavior(Context context, long pushId, JSONObject obj) {
        L.logInfoTagged(TAG, "custom behavior " + pushId);
    }

    @Override
    public void onNotificationDeleted(Context context, long pushId, String title, String content, JSONObject obj) {
        L.logInfoTagged(TAG, "deleted " + pushId);
    }

    private void dispatch(Context context, long pushId, String title, String content, JSONObject obj) {
        UnipushInfo info = new UnipushInfo();
        info.setPushId(pushId);
        info.setPushType((byte) PushConstants.PUSH_TYPE_NOTIFICATION);
        info.setTitle(title);
        info.setDesc(content);
        if (obj != null) {
            info.setPushUrl(obj.optString("WebUrl", null));
        }
        new AppPush().dispatchPush(info, context, true);
    }
}
