package com.android.support.toolbox;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Stand-in for the renamed request-queue library's HTTP stack, built from a Context: Volley's
 * HttpClientStack over an Apache HttpClient.
 */
public class HttpClientStack extends com.android.volley.toolbox.HttpClientStack {

    public HttpClientStack(Context context) {
        super(new DefaultHttpClient());
    }
}
