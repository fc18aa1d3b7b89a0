package com.android.support.toolbox;

import com.android.volley.toolbox.HttpStack;

/**
 * Stand-in for the renamed request-queue library's network: Volley's BasicNetwork.
 */
public class BasicNetwork extends com.android.volley.toolbox.BasicNetwork {

    public BasicNetwork(HttpStack httpStack) {
        super(httpStack);
    }
}
