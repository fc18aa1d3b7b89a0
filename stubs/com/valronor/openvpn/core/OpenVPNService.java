package com.valronor.openvpn.core;

import android.content.Intent;
import android.net.VpnService;

import com.valronor.openvpn.StartVpnCore;

/**
 * Stand-in for the VPN core SDK's service body that OpenVPNServiceShell forwards to: the status
 * constants, and a revoke that closes the VPN state.
 */
public class OpenVPNService {
    public static int OPENVPN_STATUS_EXITING = -1;
    public static int OPENVPN_STATUS_EXIT = 0;
    public static int OPENVPN_STATUS_ERROR = -2;
    public static int OPENVPN_STATUS_CONNECTING = 1;
    public static int OPENVPN_STATUS_CONNECTED = 2;

    private VpnService service;

    public void onCreate(VpnService service) {
        this.service = service;
    }

    public Integer onStartCommand(Intent intent, int flags, int startId) {
        return android.app.Service.START_NOT_STICKY;
    }

    public void onRevoke() {
        new StartVpnCore(service).CloseVPN(service);
    }

    public void onDestroy() {
    }
}
