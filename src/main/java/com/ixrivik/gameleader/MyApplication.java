package com.ixrivik.gameleader;

import android.app.Application;
import android.content.Intent;

import com.ixrivik.gameleader.fragment.flow.vpn.OpenVpnSysManager;
import com.ixrivik.gameleader.fragment.flow.vpn.VpnSdk;
import com.ixrivik.gameleader.service.CheckUpdateService;
import com.unicom.push.shell.UnicomPush;
import com.valronor.openvpnshell.reflect.InitResultCallback;

/**
 * The app's start: keeps the instance that the rest of the code reaches through getInstance(),
 * and starts what only the start can start: the VPN shell and its survival check, the push shell
 * and the update check.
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
        OpenVpnSysManager.initSys(new InitResultCallback() {
            @Override
            public void onResult(int result, String info) {
                if (result == 1) {
                    vpnInitialized = true;
                }
            }
        });
        VpnSdk.scheduleSurvivalCheck(this);
        UnicomPush.start(this);
        startService(new Intent(this, CheckUpdateService.class));
    }
}
