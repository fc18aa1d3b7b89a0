package com.unicom.android.game.log;

/**
 * 日志提交结果的回调
 */
public interface LogResultListener {
    void onLogResult(boolean result);
}
