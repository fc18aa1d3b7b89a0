/*
 * Asks the server for the newest client release once, when the service is created, and may then
 * show an update screen. onCreate stores the service as the context and passes updateCallback to
 * HttpApi.fetchNewestClient. On a success code, the callback copies the version, mode and upgrade
 * context from the reply. If the upgrade context is an http or https address, an ImageTask
 * downloads that image off the main thread and then starts UpdateActivity with the first URL and
 * the mode. The service stops itself after a reply, an error or a failure code, without waiting
 * for the image task.
 */
package com.ixrivik.gameleader.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;

import com.ixrivik.gameleader.bean.response.ClientUpdateResponse;
import com.ixrivik.gameleader.bean.response.ResponseCode;
import com.ixrivik.gameleader.bean.response.callback.ClientUpdateCallback;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.ui.UpdateActivity;
import com.orhanobut.logger.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import okhttp3.Call;

@SuppressLint("ShowToast")
public class CheckUpdateService extends Service {
    private static final String TAG = "CheckUpdateService";
    private List<String> urls;

    private Context context;

    private String newestVersion;
    private String upgradeMode;
    private String upgradeContext;

    /**
     * onResponse casts the raw reply to ClientUpdateResponse and hands it to handleResponse.
     * onError only stops the service.
     */
    private Callback updateCallback = new ClientUpdateCallback() {
        public void handleResponse(ClientUpdateResponse response, int id) {
            if (response == null) {
                stopSelf();
                return;
            }
            try {

                if (ResponseCode.SUCCESS.getValue().equals(response
                        .getBody().getRespCode())) {
                    newestVersion = response.getBody().getData().getNewestVersion();
                    upgradeMode = response.getBody().getData().getUpgradeMode();
                    upgradeContext = response.getBody().getData().getUpgradeContext();

                    urls = response.getBody().getData().getUrls();
                    // Only the first URL is forwarded to the update screen. get(0) throws on an
                    // empty list, and that lands in the catch below.
                    String url = urls.get(0);

                    Logger.t(TAG).i(
                            "ClientUpdateResponse newestVersion:"
                                    + newestVersion + " upgradeMode:" + upgradeMode + " upgradeContext" + upgradeContext + " url:" + url);


                    // the upgrade context is an image address: load it and show the update screen
                    if (upgradeContext.startsWith("http://") || upgradeContext.startsWith("https://")) {
                        // The constructor takes the first download URL and the mode, which are
                        // stored for the intent. The image address itself arrives as the execute
                        // parameter, so the field called imageUrl holds the download URL.
                        new ImageTask(url, upgradeMode).execute(upgradeContext);
                    }
                    // This runs as soon as the task is started, not when it finishes; the
                    // AsyncTask keeps running on its own.
                    stopSelf();
                } else {
                    stopSelf();
                }

            } catch (Exception e) {
                // The exception is only printed; stopSelf is not reached on this path.
                e.printStackTrace();
            }
        }


        @Override
        public void onError(Call call, Exception e, int id) {
            stopSelf();
        }

        @Override
        public void onResponse(Object response, int id) {
            handleResponse((ClientUpdateResponse) response, id);
        }

        class ImageTask extends AsyncTask<String, Void, Bitmap> {
            private String imageUrl;
            private String mode;

            public ImageTask(String url, String upgradeMode) {
                imageUrl = url;
                mode = upgradeMode;
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                return decodeBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showUpdateActivity(bitmap);
            }

            /**
             * Only uri[0] is read. Connect and read timeouts are each 5 × 1000 = 5000 ms. Any
             * failure is printed and returns null, and showUpdateActivity still runs with that
             * null bitmap.
             */
            Bitmap decodeBitmap(String... uri) {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(uri[0]);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.setReadTimeout(5 * 1000);
                    connection.setConnectTimeout(5 * 1000);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            protected void showUpdateActivity(Bitmap bitmap) {
                // The bitmap is handed over through a static field instead of the intent, so it
                // must be set before startActivity.
                UpdateActivity.upgradeImage = bitmap;
                Intent intent = new Intent(context, UpdateActivity.class);
                // NEW_TASK is required because context is a Service, not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", imageUrl);
                intent.putExtra("upgradeMode", mode);
                context.startActivity(intent);
                super.onPostExecute(bitmap);
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.t(TAG).i("CheckUpdateService is started.");

        // Set before the fetch, because the callback's ImageTask uses context later to start the
        // activity.
        context = this;
        HttpApi.fetchNewestClient(updateCallback);
    }
}
