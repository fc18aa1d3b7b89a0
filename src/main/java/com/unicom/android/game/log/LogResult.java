/*
 * Pairs a submission Status with the LogEvent it refers to. LogRequest creates one for each server
 * reply.
 */
package com.unicom.android.game.log;

/**
 * 提交日志的结果
 */
public class LogResult {
    private Status result;
    private LogEvent mEvent;
    
    public LogResult(Status result, LogEvent event) {
        super();
        this.result = result;
        mEvent = event;
    }

    public Status getResult() {
        return result;
    }
    
    public LogEvent getEvent() {
        return mEvent;
    }

    public void setResult(Status result) {
        this.result = result;
    }

    public void setEvent(LogEvent event) {
        this.mEvent = event;
    }

    /**
     * LogRequest matches the server's reply text exactly against these constant names.
     */
    enum Status{
        SUCCESS,
        FAILURE
    }
}
