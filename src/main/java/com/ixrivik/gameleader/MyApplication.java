package com.ixrivik.gameleader;

import android.app.Application;

/**
 * The app's start: keeps the instance that the rest of the code reaches through getInstance().
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /** Set once the VPN shell reports that it is ready. */
    public static boolean vpnInitialized;
    /** Key of the video server's AES replies; a setting (res/values/config.xml). */
    public static String ENCRYPT_KEY;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ENCRYPT_KEY = getString(R.string.encrypt_key);
        // base
        // end base
        // vpn
        com.ixrivik.gameleader.fragment.flow.vpn.OpenVpnSysManager.initSys(new com.valronor.openvpnshell.reflect.InitResultCallback() {
            @Override
            public void onResult(int result, String info) {
                if (result == 1) {
                    vpnInitialized = true;
                }
            }
        });
        com.ixrivik.gameleader.fragment.flow.vpn.VpnSdk.scheduleSurvivalCheck(this);
        // end vpn
        // push
        com.unicom.push.shell.UnicomPush.start(this);
        // end push
        // account
        startService(new android.content.Intent(this, com.ixrivik.gameleader.service.CheckUpdateService.class));
        // end account
    }
}
