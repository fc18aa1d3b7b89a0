package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat callback activity. There is no WeChat client here; a request
 * reaches it as an intent: extra {@link #EXTRA_EXT_INFO} becomes a {@link WXAppExtendObject}
 * message, action {@link #ACTION_SHOW} asks to show it, any other action to open the app.
 * The activity finishes after handing the request on.
 */
public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_EXT_INFO = "wx_ext_info";
    public static final String ACTION_SHOW = "cn.sharesdk.wechat.SHOW_MESSAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
        WXMediaMessage msg = new WXMediaMessage(extInfo == null ? null : new WXAppExtendObject(extInfo));
        if (ACTION_SHOW.equals(intent.getAction())) {
            onShowMessageFromWXReq(msg);
        } else {
            onGetMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
