package com.valronor.openvpn.logic;

import android.content.Context;
import android.content.Intent;

import com.valronor.flowpackage.FlowPackageManager;

import org.json.JSONObject;

/**
 * Stand-in for the VPN core SDK's white/black list client. It asks the flow server (setting
 * "flowUrl" in assets/vpn.properties) whether the phone number is white-listed and answers with
 * the server's result code and flag through the getwhitelistflag broadcast that OpenVpnSys reads.
 */
public class WhiteBlackList {
    private final Context context;
    private final String userId;

    public WhiteBlackList(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    /** The shell's start: ReflectInvoke builds this list client with the shell's current phone. */
    public void requestListFlag() {
        requestWhiteListFlagForClient();
    }

    public void requestWhiteListFlagForClient() {
        int result;
        String flag;
        try {
            JSONObject reply = new JSONObject(FlowPackageManager.get(context, "whiteListFlag", userId));
            result = reply.getInt("resultCode");
            flag = reply.getString("isWhiteListFlag");
        } catch (Exception e) {
            result = -1;
            flag = "false";
        }
        context.sendBroadcast(new Intent(context.getPackageName() + "com.valronor.openvpn.getwhitelistflag")
                .setPackage(context.getPackageName()).putExtra("resultCode", result).putExtra("isWhiteListFlag", flag));
    }
}
