package com.unicom.android.game.log;

import com.android.volley.VolleyError;

/**
 * 日志回复无法解析时的错误，带着该日志事件
 */
public class LogError extends VolleyError {

    private LogEvent mEvent;

    public LogError(LogEvent event) {
        super(String.valueOf(event));
        mEvent = event;
    }

    public LogEvent getEvent() {
        return mEvent;
    }
}
