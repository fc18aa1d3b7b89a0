package com.unipay.account;

import android.content.Context;

/**
 * Stand-in for the Unipay account SDK's entry point (a sign-in service that is not served).
 * A plain stand-in: init always succeeds and hands out the silent API that utils/AccountSdk calls.
 */
public class UnipayAccountPlatform {
    private static AccountAPI instance;
    private static AccountSilentAPI silentAPI;

    public static void init(Context context, String clientId, String clientKey,
                            AccountAPI.OnInitResultListener listener) {
        if (instance == null) {
            instance = new AccountAPI();
            silentAPI = new AccountSilentAPI(context.getApplicationContext());
        }
        listener.onResult(0, "");
    }

    public static AccountAPI getInstance() {
        return instance;
    }

    public static AccountSilentAPI getSilentAPI() {
        return silentAPI;
    }

    static void exit() {
        instance = null;
        silentAPI = null;
    }
}
