package com.unicom.push.shell;

import org.json.JSONObject;

/**
 * 核心库消息通道的回调：连接、收到消息和配置、核心库可更新
 */
public interface ReceiveEvent {

    void onConnectSuccess();

    void onReceiveAppSetting(JSONObject jsonobject);

    void onReceive(JSONObject jsonobject);

    void onError(int errorCode);

    void onUpdateAvailable(String url, String md5);

    void onConnectError(int msgCode, String errorMsg);
}
