package com.android.support.dispatch;

import com.android.volley.Cache;
import com.android.volley.Network;

/**
 * Stand-in for the renamed request-queue library's queue: Volley's RequestQueue
 * (start, add), replies delivered on the main thread.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
    }
}
