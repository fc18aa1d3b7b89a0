package com.android.support.dispatch;

/**
 * Stand-in for the renamed request-queue library's retry policy: Volley's DefaultRetryPolicy.
 */
public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy {

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
