/*
 * Shows a system notification for an incoming push of the notification type. dispatchPush records
 * the Context and, for that type only, starts an IconTask that downloads the push's icon on a
 * background thread. When the download ends, the task builds the notification on the main thread,
 * attaching the bitmap as the large icon if one arrived. Tapping the notification starts the
 * web-page activity through createPendingIntent. Every step uses the shared Context field, so
 * dispatchPush must run before the task or createPendingIntent needs it.
 */
package com.ixrivik.gameleader.logic.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.ixrivik.gameleader.R;
import com.unicom.push.shell.model.UnipushInfo;

import java.net.HttpURLConnection;
import java.net.URL;

public class AppPush {

    /**
     * Shared by every IconTask; each finished task replaces it with a fresh builder before
     * notifying.
     */
    NotificationCompat.Builder notificationBuilder;

    private Context context;

    private void loadIcon(UnipushInfo notifyData, boolean st) {
        new IconTask(notifyData, st).execute(notifyData.iconUrl);
    }

    public class IconTask extends AsyncTask<String, Integer, Bitmap> {
        UnipushInfo info;
        boolean st;

        public IconTask(UnipushInfo beanIn, boolean st_in) {
            info = beanIn;
            st = st_in;
        }

        /**
         * Returns null on any failure, such as a bad URL, a timeout after 5000 ms for connecting
         * or reading, or data that cannot be decoded. The notification then still appears, only
         * without a large icon.
         */
        protected Bitmap loadBitmap(String... imgUrls) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(imgUrls[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.connect();
                bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            } catch (Exception e) {
                // 加载失败时返回null
            }
            return bitmap;
        }

        protected void onIconLoaded(Bitmap bitmap) {
            // 图标加载完成后显示通知，点击打开推送的网页
            int id = (int) info.getPushId();
            // The push id, narrowed to int, is both the notification id and the PendingIntent
            // request code. A later push with the same id therefore replaces the shown
            // notification and, through FLAG_UPDATE_CURRENT, the extras of its tap intent.
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.push_notification_icon)
                    .setContentTitle(info.getTitle())
                    .setContentText(info.getDesc())
                    .setAutoCancel(true)
                    .setContentIntent(createPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT, info));
            if (bitmap != null) {
                notificationBuilder.setLargeIcon(bitmap);
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notificationBuilder.build());
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onIconLoaded(result);
        }
    }

    // 创建PendingIntent
    public PendingIntent createPendingIntent(int requestCode, int flag, UnipushInfo beanIn) {
        // The intent is implicit and resolved by its action; the extras carry the page URL, a flag
        // set to true, and the push id converted to text.
        Intent intent = new Intent("com.ixrivik.woflow.WebActivity");
        intent.putExtra("WebUrl", beanIn.pushUrl);
        intent.putExtra("LogPush", true);
        intent.putExtra("PushId", beanIn.getPushId() + "");
        return PendingIntent.getActivity(context, requestCode, intent, flag);
    }

    public void dispatchPush(UnipushInfo beanIn, Context ctx, boolean st) {
        this.context = ctx;
        int pushTypeCode = beanIn.getPushType();
        // Only PUSH_TYPE_NOTIFICATION (5) leads to a notification; every other push type is
        // ignored.
        switch (pushTypeCode) {
            case PushConstants.PUSH_TYPE_NOTIFICATION:
                loadIcon(beanIn, st);
                break;
            default:
                break;
        }
    }
}
