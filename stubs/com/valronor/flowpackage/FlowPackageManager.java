package com.valronor.flowpackage;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Stand-in for the VPN core SDK's flow-package client. It asks the flow server (setting "flowUrl"
 * in assets/vpn.properties) whether the phone number has an order and how much flow remains, and
 * answers with the floworder / flowinfo broadcasts that OpenVpnSys listens for.
 */
public class FlowPackageManager {

    public static void request_getSub(Context context, String phone) {
        send(context, "floworder", "FPGSUB", "getSub", phone);
    }

    public static void request_FollwingInfo(Context context, String phone) {
        send(context, "flowinfo", "FPRIFD", "remain", phone);
    }

    private static void send(Context context, String action, String type, String path, String phone) {
        int result = 0;
        String detail;
        try {
            detail = get(context, path, phone);
        } catch (Exception e) {
            result = -1;
            detail = String.valueOf(e);
        }
        context.sendBroadcast(new Intent(context.getPackageName() + "com.valronor.openvpn." + action)
                .setPackage(context.getPackageName())
                .putExtra("flowresult", result).putExtra("flowType", type).putExtra("flowdetail", detail));
    }

    /** The flow server's reply to path for this phone; the white/black list client asks it too. */
    public static String get(Context context, String path, String phone) throws Exception {
        Properties p = new Properties();
        InputStream in = context.getAssets().open("vpn.properties");
        p.load(in);
        in.close();
        URL url = new URL(p.getProperty("flowUrl") + path + "?phone=" + URLEncoder.encode(phone == null ? "" : phone, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (conn.getResponseCode() != 200) {
            throw new IllegalStateException("HTTP " + conn.getResponseCode());
        }
        InputStream body = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = body.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        body.close();
        return out.toString("UTF-8");
    }
}
