/*
 * Holds one log event: its key, its data string and an optional database row id. Events built with
 * the two-argument constructor have a null id, and LogDB.delLogEvent ignores events without an id.
 * toString leaves the id out.
 */
package com.unicom.android.game.log;

/**
 * 日志事件对象
 * <p>
 * 记录了一个日志事件的编号，特征码，和对应的数据
 * <p>
 * 该对象用于处理日志事件时处理的对象
 */
public class LogEvent {

    private String eventKey;
    private String eventData;
    /**
     * Boxed so that null can mean the event has no stored row.
     */
    private Integer id;

    /**
     * Used by LogDB when it rebuilds events from table rows.
     */
    public LogEvent(int id, String eventKey, String eventData) {
        this.id = id;
        this.eventKey = eventKey;
        this.eventData = eventData;
    }

    public LogEvent(String eventKey, String eventData) {
        this.eventKey = eventKey;
        this.eventData = eventData;
    }

    public String getEventData() {
        return eventData;
    }

    public String getEventKey() {
        return eventKey;
    }

    public Integer getId() {
        return id;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "LogEvent [eventKey=" + eventKey + ", eventData=" + eventData + "]";
    }
}
