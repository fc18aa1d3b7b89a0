/*
 * Exposes methods to JavaScript running in a WebView: each public method marked
 * @JavascriptInterface can be called from the page once an instance is added to the WebView as a
 * JavaScript interface. Some requests are handled here with the Context: dialing, the clipboard,
 * the Wi-Fi check, launching apps, and version and IMSI queries. Closing the page, SMS
 * registration and the phone window are forwarded to the WebViewCallback. setCallback must be
 * called before the page can trigger those forwarding methods, because they use the callback
 * without a null check.
 */
package com.ixrivik.gameleader.logic.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.ixrivik.gameleader.utils.FrameworkUtils;
import com.ixrivik.gameleader.utils.ShareProferencesUtil;
import com.ixrivik.gameleader.utils.TDevice;

/**
 * wow部分逻辑
 */
public class WebViewLogic {

    /**
     * Bridge methods run on the WebView's background thread, not the UI thread, so callback
     * implementations must switch threads before touching views.
     */
    private WebViewCallback callback;

    private Context context;

    public static final int PHONE_WINDOW_CODE = 1;

    /**
     * For callTel the context must be an Activity, because it is cast to one there.
     */
    public WebViewLogic(Context context) {
        this.context = context;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callTel(String telephoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity)context).startActivity(intent);
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage() {
        callback.onPageClosed();
    }

    @JavascriptInterface
    public void closeVPN(){
    }


    /**
     * 调用系统剪切板
     */
    @JavascriptInterface
    public void copy(String content) {
        // Versions above 11 use the content ClipboardManager; API 11 and below fall back to the
        // older text ClipboardManager.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
    }

    /**
     * 下载应用
     */
    @JavascriptInterface
    public void download(int positionInJSON) {
    }

    /**
     * 暂停下载
     */
    @JavascriptInterface
    public boolean downloadPause(String cmdStr) {
        return false;
    }


    @JavascriptInterface
    public void downloadWithoutLimit(String appId) {
    }

    /**
     * 获取应用状态
     */
    @JavascriptInterface
    public String getAppStatus(String packagename) {
        return packagename;
    }

    /**
     * 获取当前版本号
     */
    @JavascriptInterface
    public String getCurVersion() {
        return TDevice.getVersionCode();
    }

    @JavascriptInterface
    public String getCurVersionName() {
        return TDevice.getVersionName();
    }

    /**
     * 查询下载进度
     */
    @JavascriptInterface
    public String getPercentDownload(String appid) {
        return appid;
    }

    /**
     * 获取用户ID
     */
    @JavascriptInterface
    public String getUserID() {
        return "";
    }

    /**
     * 获取VPN状体
     */
    @JavascriptInterface
    public  int getVPNStatus() {

        return 0;
    }

    /**
     * 安装绑定过autodownload的应用
     */
    @JavascriptInterface
    public void installOrDownload(String appid, String uri) {
    }

    /**
     * 查询是否绑定silentInstall
     */
    @JavascriptInterface
    public boolean isApkHasAutoDownload(String appId) {
        return false;
    }

    @JavascriptInterface
    public  boolean isSameIMSI() {
        // True only when the stored IMSI and the device's current IMSI are both non-null and
        // equal; if either is missing, the answer is false.
        return  ShareProferencesUtil.getDbImsi() != null && TDevice.getImsi() != null && ShareProferencesUtil.getDbImsi().equals(TDevice.getImsi());
    }


    /**
     * 是否wifi
     */
    @JavascriptInterface
    public boolean isWifi() {
        return FrameworkUtils.isWifiAvailable(context);
    }

    /**
     * 启动包名为packageName的应用
     */
    @JavascriptInterface
    public void openAnotherApplication(String packageName) {
        FrameworkUtils.launchApp(packageName);
    }

    /**
     * 绑定silentInstall
     */
    @JavascriptInterface
    public void openApkHasAutoDownload(String appCode) {
    }

    /**
     * 点击免流量登录入口
     */
    @JavascriptInterface
    public void openPhoneWindow() {
       // Passes PHONE_WINDOW_CODE (1) so the host can tell which window was requested.
       callback.onPhoneWindowRequested(PHONE_WINDOW_CODE);
    }

    /**
     * 打开提示操作大窗
     */
    @JavascriptInterface
    public void openPhoneWindowForFlow() {

    }

    @JavascriptInterface
    public void registerSmsOberver(String phoneNumber, int smsCodeLength) {
        callback.onRegisterSms(phoneNumber, smsCodeLength);
    }

    @JavascriptInterface
    public String sendPhoneNum() {
        return "";
    }

    @JavascriptInterface
    public void startVPN() {
    }
}
