/*
 * Fetches the splash-screen ad and caches it locally for later launches. fetchSplashAd requests
 * the ad, stores its title and subtitle text in preferences, and starts separate downloads of the
 * picture and the icon. Each finished download is written to external storage on another thread,
 * and the new file's path is saved in preferences only after a successful write. File names
 * alternate between two per image kind, so a new image never overwrites the file the stored path
 * still points to.
 */
package com.ixrivik.gameleader.manager;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.response.OpenAdvResponse;
import com.ixrivik.gameleader.bean.response.callback.OpenAdvCallback;
import com.ixrivik.gameleader.logic.AD.DownLoadImageRunnable;
import com.ixrivik.gameleader.logic.AD.ImageDownLoadCallBack;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.L;
import com.ixrivik.gameleader.utils.ShareProferencesUtil;
import com.ixrivik.gameleader.utils.StringUtils;

import java.io.File;

import okhttp3.Call;

public class SplashInfoManager {
    private static SplashInfoManager instance = null;

    private SplashInfoManager() {
    }

    /**
     * Creates the single instance on first use, checking again inside the class lock so that two
     * threads racing on first use don't both create one.
     */
    public static SplashInfoManager getInstance() {
        if (instance == null) {
            synchronized (SplashInfoManager.class) {
                if (instance == null) {
                    instance = new SplashInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载图片
     */

    private void downloadPicture(String pictureUrl) {
        runPictureDownload(pictureUrl);

    }

    /**
     * 下载图标
     */
    private void downloadIcon(String iconUrl) {
        runIconDownload(iconUrl);
    }

    /**
     * Reads the last path segment of the stored ad image path and returns the other of the two
     * names. A stored ".../Cache/ad1.jpg" gives "ad2.jpg", and any other last segment gives
     * "ad1.jpg", so the image currently referenced stays intact until the new one is saved.
     */
    private String pickPictureFileName() {
        String[] path = ShareProferencesUtil.getSplashAdImagePath().split(File.separator);
        String prePicture = "ad1.jpg";
        if (path != null) {
            if (path.length > 0) {
                prePicture = path[path.length - 1];
            }
        }

        String nextPicture;
        if ("ad1.jpg".equals(prePicture)) {
            nextPicture = "ad2.jpg";
        } else {
            nextPicture = "ad1.jpg";
        }
        return nextPicture;
    }


    /**
     * The download runs on its own thread and this method returns at once. A failed download is
     * ignored, so the previous picture and its stored path stay in use.
     */
    private void runPictureDownload(final String imgUrl) {
        DownLoadImageRunnable downLoadImageRunnable = new DownLoadImageRunnable(MyApplication.getInstance(), imgUrl, new ImageDownLoadCallBack() {
            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                saveImage(bitmap, 0);
            }
        });
        new Thread(downLoadImageRunnable).start();
    }

    /**
     * The same alternation as pickPictureFileName, between "icon1.jpg" and "icon2.jpg", based on
     * the stored icon path.
     */
    private String pickIconFileName() {
        String[] path = ShareProferencesUtil.getSplashIconImagePath().split(File.separator);
        String preIcon = "icon1.jpg";
        if (path != null) {
            if (path.length > 0) {
                preIcon = path[path.length - 1];
            }
        }
        String nextIcon;
        if ("icon1.jpg".equals(preIcon)) {
            nextIcon = "icon2.jpg";
        } else {
            nextIcon = "icon1.jpg";
        }
        return nextIcon;
    }

    private void runIconDownload(final String url) {
        DownLoadImageRunnable downLoadImageRunnable = new DownLoadImageRunnable(MyApplication.getInstance(), url, new ImageDownLoadCallBack() {
            @Override
            public void onLoadFailed() {
                //图标加载失败 不做任何操作
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                saveImage(bitmap, 1);
            }
        });
        new Thread(downLoadImageRunnable).start();

    }

    /**
     * Type 0 saves an ad picture and type 1 an icon; any other type gets no file name and saves
     * nothing. The work runs on a new thread, so this method returns before the file exists.
     */
    public void saveImage(final Bitmap bitmap, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "";
                // Without mounted external storage the path stays empty and nothing is written.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GameLeader" + File.separator + "Cache";
                }
                if (!StringUtils.isEmpty(path)) {
                    String fileName = "";
                    if (type == 0) {
                        fileName = pickPictureFileName();
                    } else if (type == 1) {
                        fileName = pickIconFileName();
                    }
                    if (!TextUtils.isEmpty(fileName)) {
                        // The preference is updated only when the bitmap was saved, so a failed
                        // write leaves the old path, and the old file, in effect.
                        if (CommonUtils.saveBitmap(bitmap, path, fileName)) {
                            if (type == 0) {
                                ShareProferencesUtil.setSplashAdImagePath(path + File.separator + fileName);
                            } else if (type == 1) {
                                ShareProferencesUtil.setSplashIconImagePath(path + File.separator + fileName);

                            }
                        }
                    }
                }
            }
        }).start();

    }

    public void fetchSplashAd(){
        HttpApi.fetchOpenAdv(new OpenAdvCallback() {
            public void handleOpenAdv(OpenAdvResponse response, int id) {
                L.logDebug("获取开机广告成功");
                if (response!=null) {
                    // Success needs a body, data and response code "0"; any other response leaves
                    // the cached ad unchanged.
                    if (response.getBody()!=null&&response.getBody().getData()!=null&&"0".equals(response.getBody().getRespCode())) {
                        OpenAdvResponse.BodyBean.DataBean data = response.getBody().getData();
                        if (data != null) {
                            String picUrl = data.getPicUrl();
                            String iconUrl = data.getIconUrl();
                            String words = data.getWords();
                            String remark = data.getRemark();
                            downloadPicture(picUrl);
                            downloadIcon(iconUrl);
                            // Title and subtitle are stored at once while the images download in
                            // the background. Until both downloads finish, the new texts can
                            // appear alongside the previous images.
                            ShareProferencesUtil.setSplashTitle(words);
                            ShareProferencesUtil.setSplashSubtitle(remark);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                L.logDebug("获取开机广告失败");

            }

            @Override
            public void onResponse(OpenAdvResponse response, int id) {
                handleOpenAdv(response, id);

            }
        });
    }


}
