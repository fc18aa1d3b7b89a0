package com.unicom.android.game.log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.unicom.android.game.log.db.LogDB;

/**
 * 日志提交出错时：未存的事件存入数据库，等 uploadAllLog 再发
 */
public class LogErrorListener implements Response.ErrorListener {

    private LogEvent mEvent;
    private LogDB mLogDB;
    private boolean mIsInDB;
    private LogResultListener mListener;

    public LogErrorListener(LogEvent event, LogDB logDB, boolean isInDB, LogResultListener listener) {
        mEvent = event;
        mLogDB = logDB;
        mIsInDB = isInDB;
        mListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!mIsInDB) {
            mLogDB.saveLogEvent(mEvent);
        }
        if (mListener != null) {
            mListener.onLogResult(false);
        }
    }
}
