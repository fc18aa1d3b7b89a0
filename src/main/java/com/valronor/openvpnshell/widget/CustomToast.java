/*
 * Shows messages through one shared Toast, whose display time is cut short by a delayed cancel
 * posted on a static Handler. showToast reuses the Toast, updates its text and restarts the hide
 * timer for duration milliseconds. showToastIns shows a message only when no Toast has been
 * created yet.
 */
package com.valronor.openvpnshell.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class CustomToast {

	private static Toast mToast;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that first
     * loads this class.
     */
    private static Handler mHandler = new Handler();

    private static Runnable hideToast = new Runnable() {
        public void run() {
            mToast.cancel();
        }
    };

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getResources().getString(resId), duration);
    }

    public static void showToast(Context context, String msg, int duration) {
        // Removing the pending cancel first keeps an earlier timer from hiding the new message
        // early.
        mHandler.removeCallbacks(hideToast);
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }

        mHandler.postDelayed(hideToast, duration);
        mToast.show();
    }
    
    public static void showToastIns(Context context, String msg, int duration) {
        mHandler.removeCallbacks(hideToast);
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            mHandler.postDelayed(hideToast, duration);
            mToast.show();
        }
    }

}
