/*
 * Lets the page's JavaScript bridge pass page closing, SMS listening and phone-window requests to
 * the hosting screen.
 */
package com.ixrivik.gameleader.logic.webview;

public interface WebViewCallback {

    /**
     * 关闭页面
     */
    void onPageClosed();

    /**
     * 注册短信监听器
     */
    void onRegisterSms(String phoneNumber, int smsCodeLength);

    /**
     * 打开电话窗口
     */
    void onPhoneWindowRequested(int code);

}
