/*
 * Loads one image URL into a full-size Bitmap with Glide and reports the result to an
 * ImageDownLoadCallBack. Glide's disk and memory caches are both skipped, so every run fetches the
 * image again.
 */
package com.ixrivik.gameleader.logic.AD;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

public class DownLoadImageRunnable implements Runnable {

    private String imageUrl;
    private ImageDownLoadCallBack callBack;
    private Context context;

    public DownLoadImageRunnable(Context cxt, String url, ImageDownLoadCallBack mCallBack) {
        imageUrl = url;
        callBack = mCallBack;
        context = cxt;
    }

    @Override
    public void run() {

        Bitmap bitmap = null;
        boolean isSuccess = false;
        try {
            // get() blocks until the load finishes. Any exception is printed and leaves isSuccess
            // false.
            bitmap = Glide.with(context).load(imageUrl).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)// 跳过本地缓存过程
                    .skipMemoryCache(true)// 跳过内存缓存过程
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            isSuccess = bitmap != null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this runs in finally, each run calls exactly one of the two callbacks, and a
            // null bitmap counts as a failure.
            if (isSuccess) {
                callBack.onLoadSuccess(bitmap);
            } else {
                callBack.onLoadFailed();
            }
        }
    }
}
