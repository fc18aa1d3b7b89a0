package com.ixrivik.gameleader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valronor.flow.encrypt.util.DESedeUtil;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.logic.webview.WebViewCallback;
import com.ixrivik.gameleader.logic.webview.WebViewLogic;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebActivity extends Activity implements WebViewCallback {
    private WebView webView;
    private MyWebViewClient webViewClient;
    private WebSettings webSettings;
    private MyWebChromeClient chromeClient;
    private WebViewLogic webViewLogic;
    private LinearLayout progressLayout;
    private LinearLayout skipLayout;
    private View loadFailView;
    private Button backButton;
    private TextView titleView;

    private String phoneNumber;
    private int smsCodeLength;
    private SmsObserver smsObserver;
    private Uri smsUri = Uri.parse("content://sms/");

    /**
     * 页面是否加载成功
     */
    private boolean loadSuccess = true;
    private String currentUrl;
    //des 模式 加密密钥
    public static final String DES_KEY = "YOUR_DES_KEY";
    public static final String EXTRA_WEB_URL = "WebUrl";
    //表示该页面哪个activity启动过来的
    public static final String EXTRA_FROM_ACTIVITY = "from_which_activity";

    private void loadIntentUrl(Intent intent) {
        if (intent != null) {
            String load_fail = intent.getStringExtra(EXTRA_WEB_URL);
            if ("requestFail".equals(load_fail)) {
                webView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                loadFailView.setVisibility(View.VISIBLE);
            } else {
                try {
                    currentUrl = intent.getStringExtra(EXTRA_WEB_URL);
                    webView.loadUrl(currentUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindListeners() {
        ImageView loadFailImageView = (ImageView) loadFailView.findViewById(R.id.fail_img);
        loadFailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                loadFailView.setVisibility(View.GONE);
                webView.reload();
                loadSuccess = true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(WebActivity.this, MainActivity.class);
                startActivity(intent1);
                finish();
                finish();
            }
        });
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        progressLayout = (LinearLayout) findViewById(R.id.app_progress);
        backButton = (Button) findViewById(R.id.web_back);
        skipLayout = (LinearLayout) findViewById(R.id.skip_ll);

        Intent intent = getIntent();
        int from_which_activity = intent.getIntExtra(EXTRA_FROM_ACTIVITY, 1);

        if (from_which_activity == 0) {
            skipLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.web_icon).setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }

        loadFailView = findViewById(R.id.load_fail);
        titleView = (TextView) findViewById(R.id.web_title);
        webViewClient = new MyWebViewClient();
        chromeClient = new MyWebChromeClient();
        webViewLogic = new WebViewLogic(this);
        webViewLogic.setCallback(this);

        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // 不存储最后一次输入的密码
        webSettings.setSavePassword(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptInterface(webViewLogic, "valronor");

        //屏蔽长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        //下载链接不做处理
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
            }
        });
    }

    @Override
    public void onPageClosed() {
        finish();
    }

    @Override
    public void onRegisterSms(String phoneNumber, int smsCodeLength) {
        this.phoneNumber = phoneNumber;
        this.smsCodeLength = smsCodeLength;
        if (smsObserver == null) {
            smsObserver = new SmsObserver(this, new Handler());
            getContentResolver().registerContentObserver(smsUri, true,
                    smsObserver);
        }
    }

    @Override
    public void onPhoneWindowRequested(int loadType) {
        if (WebViewLogic.PHONE_WINDOW_CODE == loadType) {
            Intent intent = new Intent("com.ixrivik.woflow.dialogs.OneKeyLoginDialog");
            startActivityForResult(intent, 1);
        }
    }

    public void unregisterSmsObserver() {
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
    }

    private class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        private void readSmsCode() {
            ContentResolver contentResolver = getContentResolver();
            String[] projection = new String[]{"body"};
            String selectionClause = " address = ?"
                    + " AND date >  "
                    + (System.currentTimeMillis() - 60 * 1000);
            String[] selectionArgs = new String[]{String.valueOf(phoneNumber)};
            Cursor cursor = contentResolver.query(smsUri, projection,
                    selectionClause, selectionArgs, "date desc");

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    String body = cursor.getString(cursor
                            .getColumnIndex("body"));
                    Pattern pattern = Pattern.compile("："
                            + "[0-9]{" + smsCodeLength + "}");
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.find()) {
                        String matched = matcher.group();
                        final String smsCode = matched.substring(1, smsCodeLength + 1);
                        if (webView != null) {
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            msg.obj = smsCode;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            try {
                readSmsCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    webView.loadUrl("javascript:setSmsFromPhone('" + phoneNumber + "," + smsCodeLength + "," + msg.obj + "')");
                    unregisterSmsObserver();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                //由上一步得到使用当前登录用户登录
                String mPhone = "";
                String mToken = "";
                try {
                    mToken = URLEncoder.encode(DESedeUtil.encrypt(UserInfo.getInstance().getUserId(), DES_KEY));
                    mPhone = URLEncoder.encode(DESedeUtil.encrypt(UserInfo.getInstance().getTelephone(), DES_KEY));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:setPhoneNum('" + mPhone + "," + mToken + "')");
                break;
            default:
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            //页面处理
            if (loadSuccess) {
                webView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                loadFailView.setVisibility(View.GONE);
                loadSuccess = true;
            } else if (!loadSuccess) {
                webView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                loadFailView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadSuccess = false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书有误时拒绝加载
            handler.cancel();
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            titleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {// 如果history不为null且不空
            webView.goBack();
        } else {
            finish();
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindListeners();
        loadIntentUrl(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭SSO授权
        oks.disableSSOWhenAuthorize();
        //设置标题
        oks.setTitle("分享");
        oks.setTitleUrl("http://sharesdk.cn");
        // 设置分享内容
        oks.setText("我是分享文本");   //分享文本
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(this);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        loadIntentUrl(intent);
    }
}
