/*
 * Turns the raw order query into a sequence of lifecycle callbacks. onStart fires before the
 * query; when the reply arrives, onFinish fires and is followed by exactly one of onOrderFound,
 * onNoOrder or onFailure. With a null callback the query still runs and its outcome is dropped.
 */
package com.ixrivik.gameleader.fragment.flow.vpn;

import android.text.TextUtils;

import com.ixrivik.gameleader.utils.L;

public class VpnSdkProxy {
    public static void queryFlowOrder(String phoneNumber, final FlowOrderCallback callback) {
        if (callback != null) {
            // An empty or null phone number triggers onInvalidPhone, but onStart still follows and
            // the query still runs with that number.
            if (TextUtils.isEmpty(phoneNumber)) {
                callback.onInvalidPhone(phoneNumber);
            }
            callback.onStart();
        }
        L.logInfoTagged("--88--", "VpnSdkProxy#getFlowOrder");
        VpnSdk.queryFlowOrder(phoneNumber, new GetFlowOrderInterface() {
            @Override
            public void onFlowOrder(int result, String flowInfo) {
                L.logInfoTagged("--88--", "VpnSdkProxy#onResult");
                // Result 0 with a non-null reply containing "pid" counts as an order; any other
                // reply with result 0 means no order, and a nonzero result is a failure.
                if (result == 0) {
                    if (flowInfo != null && flowInfo.contains("pid")) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onOrderFound(flowInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onNoOrder();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFinish();
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Implementers receive onFinish before the outcome callback, so they can stop progress UI
     * before handling the result.
     */
    public interface FlowOrderCallback {
        void onFailure();
        void onOrderFound(String flowInfo);
        void onNoOrder();
        void onInvalidPhone(String phoneNumber);
        void onStart();
        void onFinish();
    }
}
