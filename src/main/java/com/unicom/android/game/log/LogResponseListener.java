package com.unicom.android.game.log;

import com.android.volley.Response;
import com.unicom.android.game.log.db.LogDB;

/**
 * 日志提交有回复时：成功则从数据库删去已存的事件，失败则把未存的事件存入数据库，等 uploadAllLog 再发
 */
public class LogResponseListener implements Response.Listener<LogResult> {

    private LogDB mLogDB;
    private boolean mIsInDB;
    private LogResultListener mListener;

    public LogResponseListener(LogDB logDB, boolean isInDB, LogResultListener listener) {
        mLogDB = logDB;
        mIsInDB = isInDB;
        mListener = listener;
    }

    @Override
    public void onResponse(LogResult response) {
        boolean success = response.getResult() == LogResult.Status.SUCCESS;
        if (success && mIsInDB) {
            mLogDB.delLogEvent(response.getEvent());
        } else if (!success && !mIsInDB) {
            mLogDB.saveLogEvent(response.getEvent());
        }
        if (mListener != null) {
            mListener.onLogResult(success);
        }
    }
}
