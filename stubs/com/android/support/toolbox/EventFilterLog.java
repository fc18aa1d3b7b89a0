package com.android.support.toolbox;

import com.android.volley.VolleyLog;

/**
 * Stand-in for the renamed request-queue library's debug log: Volley's VolleyLog.
 */
public class EventFilterLog {

    public static void d(String format, Object... args) {
        VolleyLog.d(format, args);
    }
}
