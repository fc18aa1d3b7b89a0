/*
 * Opens the ShareSDK one-key share dialog with a title, text, link and image. When no image URL is
 * given, shareContent falls back to the launcher icon. ensureIconFile writes that icon once as a
 * PNG under the external storage icon directory, then returns the existing path on later calls. A
 * customize callback adds the link and a fixed handle to the text, only for Sina Weibo.
 */
package com.ixrivik.gameleader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ixrivik.gameleader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtil {

	/**
	 * Computed once at class load from the external storage path.
	 */
	private static final String iconDir = Environment
			.getExternalStorageDirectory().getPath() + "/icon/";

	private static final String iconFileName = "woflow_icon.png";

	public static String ensureIconFile(Context context) {

		String resultPath = iconDir + iconFileName;
		FileOutputStream out = null;
		boolean written = false;
		try {

			File iconDirFile = new File(iconDir);

			if (!iconDirFile.exists()) {
				// mkdir creates only the last directory level and its result is ignored, so a
				// failure shows up when the stream is opened.
				iconDirFile.mkdir();
			}

			File iconFile = new File(iconDirFile, iconFileName);

			if (iconFile.exists()) {
				// An existing file is reused as is, without checking its content.
				return resultPath;
			}

			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.mipmap.ic_launcher);

			out = new FileOutputStream(resultPath);

			// PNG is lossless, so the quality value is ignored; written is true only when the
			// compression succeeds.
			written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					written = false;
					e.printStackTrace();
				}
			}
		}

		// A failed or partial write is deleted so a later call tries again, and "" signals that no
		// image path is available.
		if (!written) {
			new File(resultPath).delete();
			return "";
		}

		return resultPath;

	}

	public static void shareContent(Context context, String title,
			String content, String url, String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			ShareUtil.shareOneKey(context, title, content, url, "",
					ShareUtil.ensureIconFile(context));
			// Calls ensureIconFile again only for logging; if the first call succeeded, the file
			// now exists and its path returns at once.
			L.logInfoTagged("--2223--","getExistIconPath(context):" + ShareUtil.ensureIconFile(context));
		} else {
			ShareUtil.shareOneKey(context, title, content, url, imageUrl, "");
			L.logInfoTagged("--2223--","imgUrl):" + imageUrl);
		}
	}

	public static void shareOneKey(Context context, String title,
			String content, String url, String imageUrl, String imagePath) {
		// The SDK is initialised before the share dialog is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(content);
		oks.setUrl(url);
		// Empty values are skipped, so shareContent always sets exactly one image source: either
		// the URL or the local path.
		if (!TextUtils.isEmpty(imageUrl)) {
			oks.setImageUrl(imageUrl);
		}
		if (!TextUtils.isEmpty(imagePath)) {
			oks.setImagePath(imagePath);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.show(context);
	}

	public static class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (SinaWeibo.NAME.equals(platform.getName())) {
				// For text "Hi" and url "u", the result is "Hi u" followed by a space and the
				// fixed handle.
				String text = paramsToShare.getText() + " " + paramsToShare.getUrl() + " @ExampleApp";
				paramsToShare.setText(text);
			}
		}

	}
}
