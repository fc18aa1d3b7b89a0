package com.android.support.dispatch;

/**
 * Stand-in for the renamed request-queue library's raw reply (status, body {@code data},
 * {@code headers}): Volley's NetworkResponse.
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    NetworkResponse(com.android.volley.NetworkResponse r) {
        super(r.statusCode, r.data, r.headers, r.notModified, r.networkTimeMs);
    }
}
