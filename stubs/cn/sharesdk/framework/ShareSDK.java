package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK social sharing library's entry point (not served on Maven Central).
 * It keeps the application context; sharing itself goes through the system share sheet
 * (see {@link cn.sharesdk.onekeyshare.OnekeyShare}).
 */
public class ShareSDK {
    private static Context appContext;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
