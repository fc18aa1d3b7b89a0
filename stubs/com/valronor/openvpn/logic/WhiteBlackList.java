package com.valronor.openvpn.logic;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the VPN core SDK's white/black list client. No list server is known: the flag
 * answers "false" (no white list for this user) through the getwhitelistflag broadcast.
 */
public class WhiteBlackList {
    private final Context context;

    public WhiteBlackList(Context context, String userId) {
        this.context = context;
    }

    public void requestListFlag() {
    }

    public void requestWhiteListFlagForClient() {
        context.sendBroadcast(new Intent(context.getPackageName() + "com.valronor.openvpn.getwhitelistflag")
                .setPackage(context.getPackageName()).putExtra("resultCode", 0).putExtra("isWhiteListFlag", "false"));
    }
}
