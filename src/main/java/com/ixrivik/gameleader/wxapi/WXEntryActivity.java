/*
 * Receives WeChat callbacks through ShareSDK's handler activity. A request for an app message
 * relaunches this app through its package launch intent. A shown message carrying an app-extend
 * object has its extInfo displayed as a short toast.
 */
package com.ixrivik.gameleader.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信回调事件的响应Activity
 */
public class WXEntryActivity extends WechatHandlerActivity {
	/**
	 * 处理微信发出的向第三方应用请求app message，打开本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {

		// The launch intent comes from the package manager's launcher entry for this app's own
		// package, so it opens the same screen as the home icon.
		Intent iLaunchMyself = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());

		startActivity(iLaunchMyself);
	}

	/** 处理微信向第三方应用发起的消息，以Toast展示其extInfo */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Messages that are null, have no media object, or carry another media type are ignored
		// without any feedback.
		if ((msg != null) && (msg.mediaObject != null)
				&& ((msg.mediaObject instanceof WXAppExtendObject))) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
