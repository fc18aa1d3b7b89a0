package com.unicom.android.game.log;

import com.android.volley.VolleyError;

/**
 * 日志回复无法解析时的错误，消息为该日志事件
 */
public class LogError extends VolleyError {

    public LogError(LogEvent event) {
        super(String.valueOf(event));
    }
}
