package com.ixrivik.gameleader.ui.dialog;

import android.app.ProgressDialog;

/**
 * 进度对话框控制
 */
public interface DialogControl {

    ProgressDialog createProgressDialog(int resId);

    ProgressDialog createProgressDialog(String msg);

    ProgressDialog getProgressDialog();

    void dismissProgressDialog();
}
