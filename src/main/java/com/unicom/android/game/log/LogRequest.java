/*
 * Volley request for one LogEvent. At construction, the event's data string is wrapped into the
 * body {"data":[<event JSON>]}. The request is sent with fixed headers and never cached.
 * parseNetworkResponse maps the plain-text reply onto a LogResult status on Volley's network
 * thread, and deliverResponse hands that result to the listener. Any reply other than exactly
 * SUCCESS or FAILURE still counts as a successful Volley response with status FAILURE. As a
 * result, the error listener only sees transport errors and charset failures.
 */
package com.unicom.android.game.log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志数据的请求
 */
public class LogRequest extends Request<LogResult>{

    /**
     * Initial socket timeout of 20000 ms.
     */
    public static final int PROTOCOL_TIMEOUT_MS = 20 * 1000;

    /**
     * Socket retry count.
     */
    public static final int PROTOCOL_MAX_RETRIES = 1;

    /**
     * Under DefaultRetryPolicy, the single retry waits 20000 + 20000 × 2 = 60000 ms.
     */
    public static final float PROTOCOL_BACKOFF_MULT = 2f;

    private byte[] mPostBody;
    
    private LogEvent mEvent;
    private Response.Listener<LogResult> mListener;

    public LogRequest(String url, LogEvent event, Response.Listener<LogResult> listener, Response.ErrorListener errorListener) {
        super(url, errorListener);
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(PROTOCOL_TIMEOUT_MS, PROTOCOL_MAX_RETRIES, PROTOCOL_BACKOFF_MULT));
        mEvent = event;
        // mEvent has to be set before this call and before any parsing, because both read it.
        initPostBody(mEvent.getEventData());
        mListener = listener;
    }

    @Override
    protected void deliverResponse(LogResult response) {
        if(mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("String-Encoding", "NEC");
        headers.put("User-Agent", "uunetwork/" + "0.1");
        headers.put("Accept-Encoding", "gzip");
        return headers ;
    }

    @Override
    public byte[] getPostBody() {
        return mPostBody;
    }

    /**
     * If eventData is not a JSON object, the array stays empty and the body becomes {"data":[]}.
     * For example, {"a":1} becomes {"data":[{"a":1}]}.
     */
    public void initPostBody(String eventData) {
        JSONObject body = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(eventData);
            array.put(jsonObject);
        } catch (JSONException e) {}
        try {
            body.put("data", array);
        } catch (JSONException e) {}
        // The body bytes use the platform default charset.
        mPostBody = body.toString().getBytes();
    }

    @Override
    protected Response<LogResult> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Volley falls back to ISO-8859-1 when the response headers name no charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            VolleyLog.d("====>>[%s]:[%s]", mEvent.getEventKey(), parsed);
            LogResult.Status status = LogResult.Status.FAILURE;
            try {
                // valueOf is case-sensitive and exact, so "success" or "SUCCESS\n" throws and is
                // treated as FAILURE.
                status = LogResult.Status.valueOf(parsed);
            } catch (Exception e) {
                status = LogResult.Status.FAILURE;
            }
            return Response.success(new LogResult(status, mEvent), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only the charset failure reaches this branch, and the event travels with the error.
            return Response.error(new LogError(mEvent));
        }
    }
}
