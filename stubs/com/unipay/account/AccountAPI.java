package com.unipay.account;

/**
 * Stand-in for the Unipay account SDK's platform API: only exitSDK, the busy exception and the init
 * listener that utils/AccountSdk uses.
 */
public class AccountAPI {

    public void exitSDK() {
        UnipayAccountPlatform.exit();
    }

    public static class BusyException extends RuntimeException {
    }

    public interface OnInitResultListener {
        void onResult(int code, String msg);
    }
}
