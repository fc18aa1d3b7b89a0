/*
 * Sends log events to a server through a shared Volley RequestQueue, as one LogRequest per event
 * aimed at the base URL plus the event key. Each request gets a response listener and an error
 * listener, which receive the LogDB, an isInDB flag telling whether the event came from the local
 * store, and an optional caller listener. uploadAllLog replays every stored event on a background
 * HandlerThread with isInDB set to true. The base URL must be non-null and is normalized once in
 * the constructor.
 */
package com.unicom.android.game.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.unicom.android.game.log.db.LogDB;

import java.util.List;

import org.json.JSONObject;

public class LogAgent {

    private LogDB mLogDB;
    private RequestQueue mQueue;

    private String mBaseUrl;
    
    private HandlerThread uploadLogThread;

    /**
     * baseUrl must not be null, because initBaseUrl calls endsWith on it.
     */
    public LogAgent(Context context, String baseUrl, RequestQueue queue) {
        initBaseUrl(baseUrl);
        mQueue = queue;
        mLogDB = new LogDB(context);
    }
    
    private void initBaseUrl(String baseUrl) {
        if(!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if(!baseUrl.startsWith("http://")) {
            baseUrl = "http://" + baseUrl;
        }
        mBaseUrl = baseUrl;
    }
    
    /**
     * Used to replay stored events, so no caller listener is attached.
     */
    public void onEvent(LogEvent event, boolean isInDB) {
        String url = mBaseUrl + event.getEventKey();
        LogResponseListener responseListener = new LogResponseListener(mLogDB, isInDB, null);
        LogErrorListener errorListener = new LogErrorListener(event, mLogDB, isInDB, null);
        LogRequest request = new LogRequest(url, event, responseListener, errorListener);
        mQueue.add(request);
    }
    
    /**
     * An empty key or null data drops the event silently, with nothing sent and nothing stored.
     */
    public void onEvent(String eventKey, String eventData) {
        if(!TextUtils.isEmpty(eventKey) && (eventData != null)) {
            onEvent(eventKey, eventData, false, null);
        }
    }
    
    /**
     * Performs no validation, and the key is appended to the URL as given.
     */
    public void onEvent(String eventKey, String eventData, boolean isInDB, LogResultListener listener) {
        String url = mBaseUrl + eventKey;
        LogEvent event = new LogEvent(eventKey, eventData);
        LogResponseListener responseListener = new LogResponseListener(mLogDB, isInDB, listener);
        LogErrorListener errorListener = new LogErrorListener(event, mLogDB, isInDB, listener);
        LogRequest request = new LogRequest(url, event, responseListener, errorListener);
        mQueue.add(request);
    }
    
    /**
     * The JSON is serialized to a string here, and LogRequest parses it back when building the
     * body.
     */
    public void onEvent(String eventKey, JSONObject eventData) {
        if(!TextUtils.isEmpty(eventKey) && (eventData != null)) {
            onEvent(eventKey, eventData.toString(), false, null);
        }
    }
    
    public void onEvent(String eventKey, JSONObject eventData, LogResultListener listener) {
        if(!TextUtils.isEmpty(eventKey) && (eventData != null)) {
            onEvent(eventKey, eventData.toString(), false, listener);
        }
    }
    
    /**
     * Each call starts a new thread and overwrites uploadLogThread with it.
     */
    public void uploadAllLog() {
        final HandlerThread thread = new HandlerThread("upload-log-thread");
        uploadLogThread = thread;
        thread.start ();
        VolleyLog.d("method uploadAllLog");
        // The database read runs on the background looper, not on the caller's thread.
        new Handler(thread.getLooper()).post(new Runnable(){
            @Override
            public void run() {
                List<LogEvent> list = mLogDB.getLogEvents();
                VolleyLog.d("db event size:" + list.size());
                for(LogEvent e : list) {
                    onEvent(e, true);
                }
                // The thread quits as soon as every request is queued, because Volley's own
                // threads perform the sending.
                thread.quit();
            }
        });
    }
}
