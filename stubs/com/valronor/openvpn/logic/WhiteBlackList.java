package com.valronor.openvpn.logic;

import android.content.Context;
import android.content.Intent;

import com.valronor.flowpackage.FlowPackageManager;
import com.valronor.openvpnshell.bwlistdemo.utils.FileOperation;

import org.json.JSONObject;

/**
 * Stand-in for the VPN core SDK's white/black list client. It asks the flow server (setting
 * "flowUrl" in assets/vpn.properties) whether the phone number is white-listed and answers with
 * the server's result code and flag through the getwhitelistflag broadcast that OpenVpnSys reads.
 * The shell's own request also stores the flag in the file "isWhiteFlag", which SharePF.getWhiteFlag reads.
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
        String flag = request();
        try {
            FileOperation.save(context, "isWhiteFlag", flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestWhiteListFlagForClient() {
        request();
    }

    private String request() {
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
        return flag;
    }
}
