/*
 * Receives the outcome of an image download: the decoded bitmap, or a failure signal.
 */
package com.ixrivik.gameleader.logic.AD;

import android.graphics.Bitmap;

public interface ImageDownLoadCallBack {

    void onLoadSuccess(Bitmap bitmap);

    void onLoadFailed();
}
