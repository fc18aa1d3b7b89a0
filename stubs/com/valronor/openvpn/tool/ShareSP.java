package com.valronor.openvpn.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the VPN core SDK's settings store: phone number, VPN state and the default
 * black/white lists, in the shell's "vpnConfigure" preferences.
 */
public class ShareSP {
    private final SharedPreferences sp;

    public ShareSP(Context context) {
        sp = context.getSharedPreferences("vpnConfigure", Context.MODE_PRIVATE);
    }

    public String getPhoneNum() {
        return sp.getString("core_phone_num", "");
    }

    public void savePhoneNum(String phone) {
        sp.edit().putString("core_phone_num", phone).commit();
    }

    public Integer getVpnStatus() {
        return sp.getInt("vpn_status", 0);
    }

    public void saveVpnStatus(int status) {
        sp.edit().putInt("vpn_status", status).commit();
    }

    public String getBWLBlackDefault() {
        return sp.getString("bwl_black_default", "");
    }

    public void saveBWLBlackDefault(String list) {
        sp.edit().putString("bwl_black_default", list).commit();
    }

    public String getBWLWhiteDefault() {
        return sp.getString("bwl_white_default", "");
    }

    public void saveBWLWhiteDefault(String list) {
        sp.edit().putString("bwl_white_default", list).commit();
    }
}
