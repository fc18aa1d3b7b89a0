package com.valronor.openvpn;

import android.content.Context;
import android.content.Intent;

import com.valronor.openvpn.core.OpenVPNService;
import com.valronor.openvpn.tool.ShareSP;

/**
 * Stand-in for the VPN core SDK's entry class (loaded by name through ReflectInvoke). No tunnel is
 * built: it keeps the VPN state and sends the VPN_STATUS broadcasts the shell listens for.
 */
public class StartVpnCore {
    private static int status = OpenVPNService.OPENVPN_STATUS_EXIT;

    public StartVpnCore(Context context) {
    }

    public void OpenVPN(Context context, String phone) {
        new ShareSP(context).savePhoneNum(phone);
        setStatus(context, OpenVPNService.OPENVPN_STATUS_CONNECTING, "connecting");
        setStatus(context, OpenVPNService.OPENVPN_STATUS_CONNECTED, "connected");
    }

    public void CloseVPN(Context context) {
        setStatus(context, OpenVPNService.OPENVPN_STATUS_EXITING, "exiting");
        setStatus(context, OpenVPNService.OPENVPN_STATUS_EXIT, "exit");
    }

    public Integer getStatus(Context context) {
        return status;
    }

    static void setStatus(Context context, int newStatus, String name) {
        status = newStatus;
        new ShareSP(context).saveVpnStatus(newStatus);
        context.sendBroadcast(new Intent(context.getPackageName() + "com.valronor.openvpn.VPN_STATUS." + name)
                .setPackage(context.getPackageName()));
    }
}
