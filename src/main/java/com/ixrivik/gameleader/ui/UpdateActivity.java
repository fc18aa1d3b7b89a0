package com.ixrivik.gameleader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.utils.AppManager;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class UpdateActivity extends BaseActivity {
    private static final String TAG = "UpdateActivity";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_UPGRADE_MODE = "upgradeMode";
    /**
     * 暂存升级图片
     */
    public static Bitmap upgradeImage;

    public static final long MB = 1024 * 1024;
    private static final String MODE_TYPE_0 = "0";
    private static final String MODE_TYPE_1 = "1";
    private static final String MODE_TYPE_2 = "2";
    //强制升级
    private static final String MODE_FORCE = "3";
    /**
     * 升级类型，"3" 为强制升级
     */
    private String upgradeMode;
    private String downloadUrl;
    private String dirName = "file";
    private String fileName = "GameLeader.apk";
    private String filePath;
    private String storageDir = "" + Environment.getExternalStorageDirectory();
    private String cachedText;

    private LinearLayout bottomLayout;
    private RelativeLayout stepOneLayout;
    private RelativeLayout stepTwoLayout;
    private RelativeLayout stepThreeLayout;
    private ProgressBar progressBar;
    private Button cancelUpgradeButton;
    private Button cancelButton;
    private Button retryButton;
    private InputStream networkInput;
    private OutputStream fileOutput;
    private TextView percentView;
    private TextView sizeView;
    private ImageView upgradeImageView;
    private RelativeLayout imageLayout;
    private Button updateButton;
    private Button closeButton;
    private TextView titleView;

    private int totalSize;
    private int downloadedSize;


    public UpdateActivity() {
        filePath = storageDir + "/" + dirName + "/" + fileName;
    }

    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setMax(totalSize);
                    break;
                case 1:
                    progressBar.setProgress(downloadedSize);
                    double downloaded = downloadedSize / (double) MB;
                    double total = totalSize / (double) MB;
                    DecimalFormat percentageFormat = new DecimalFormat("0");
                    String percentage = percentageFormat.format(100 * downloaded / total);
                    percentView.setText(percentage + "%");
                    DecimalFormat downloadFormat = new DecimalFormat("0.0");
                    sizeView.setText(downloadFormat.format(downloaded) + "M/" + downloadFormat.format(total) + "M");
                    break;
                case 2:
                    //下载完成
                    installApk();
                    break;
                case -1:
                    stepOneLayout.setVisibility(View.VISIBLE);
                    stepTwoLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stepThreeLayout.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
                    titleView.setText("升级包下载失败");
                    break;
            }
        }
    };

    /**
     * 发送消息给handler更新进度条
     *
     * @param what 消息类型
     */
    private void sendMessageWhat(int what) {
        Message message = new Message();
        message.what = what;
        progressHandler.sendMessage(message);
    }

    private void bindListeners() {
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.t(TAG).i("升级");
                startDownload();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.t(TAG).i("关闭");
                closeUpdate();
            }
        });
        cancelUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.t(TAG).i("取消升级");
                stopDownloadStreams();
                closeUpdate();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.t(TAG).i("取消");
                stopDownloadStreams();
                closeUpdate();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.t(TAG).i("重试");
                startDownload();
            }
        });
    }

    /**
     * 停止下载线程中网络流及读取APK本地文件的输入输出流
     */
    private void stopDownloadStreams() {
        Runnable th = new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != fileOutput)
                        fileOutput.close();
                    if (null != networkInput)
                        networkInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(th).start();
    }

    private void closeUpdate() {
        finish();
        if (MODE_FORCE.equals(upgradeMode)) {
            AppManager.getInstance().exitApp((Context) this);
        }
    }


    private void initViews() {
        Intent intent = getIntent();
        downloadUrl = intent.getStringExtra(EXTRA_URL);
        upgradeMode = intent.getStringExtra(EXTRA_UPGRADE_MODE);
        this.setFinishOnTouchOutside(!MODE_FORCE.equals(upgradeMode));
        cancelUpgradeButton = (Button) findViewById(R.id.upgrade_ancel);
        cancelButton = (Button) findViewById(R.id.upgrade);
        retryButton = (Button) findViewById(R.id.retry);
        progressBar = (ProgressBar) findViewById(R.id.update_pro);
        upgradeImageView = (ImageView) findViewById(R.id.update_img);
        upgradeImageView.setImageBitmap(upgradeImage);
        percentView = (TextView) findViewById(R.id.size_one);
        sizeView = (TextView) findViewById(R.id.size_two);
        titleView = (TextView) findViewById(R.id.update_title);
        closeButton = (Button) findViewById(R.id.close);
        stepOneLayout = (RelativeLayout) findViewById(R.id.rel_one);
        stepTwoLayout = (RelativeLayout) findViewById(R.id.rel_two);
        stepThreeLayout = (RelativeLayout) findViewById(R.id.rel_three);
        bottomLayout = (LinearLayout) findViewById(R.id.lin_one);
        imageLayout = (RelativeLayout) findViewById(R.id.rel_img);
        updateButton = (Button) findViewById(R.id.update);
        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
    }

    private void installApk() {
        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android"
                    + ".package-archive");
            this.startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.update_activity);
        initViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bindListeners();
    }

    protected void startDownload() {
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        stepThreeLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        titleView.setText("正在下载升级包");
        new Thread() {

            public void run() {
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    totalSize = conn.getContentLength();
                    File file = new File(filePath);
                    networkInput = conn.getInputStream();
                    String dir = storageDir + "/" + dirName;
                    new File(dir).mkdir();
                    file.createNewFile();
                    fileOutput = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    downloadedSize = 0;
                    sendMessageWhat(0);
                    try {
                        while ((count = networkInput.read(buffer)) != -1) {
                            fileOutput.write(buffer, 0, count);
                            downloadedSize += count;
                            sendMessageWhat(1);
                        }
                    } catch (Exception e1) {
                        sendMessageWhat(-1);
                        return;
                    }
                    sendMessageWhat(2);
                    fileOutput.close();
                    networkInput.close();
                    progressHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    sendMessageWhat(-1);
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    // 捕获返回按键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopDownloadStreams();
            closeUpdate();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 捕获窗口焦点改变
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
