/*
 * Keeps the VPN shell's settings. Most values go to the private preferences file vpnConfigure, and
 * each save commits synchronously and returns whether the write succeeded. The white-list and
 * exchange-list flags are kept through FileOperation instead. isDownloadedSoFile reads a separate
 * preferences file, sdk_load_info.
 */
package com.valronor.openvpnshell.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.valronor.openvpnshell.bwlistdemo.utils.FileOperation;

public class SharePF {
    private Context mContext = null;

    private SharedPreferences mPreferences = null;

    /**
     * Keys are stored as these exact strings, so renaming one leaves values saved under the old
     * key unread.
     */
    private static final String VPN_SDK_VERSION = "vpnSdkVersion";
    private static final String LAST_VPN_SDK_VERSION = "last_vpn_sdk_version";
    private static final String VPN_FLOW_INFO = "vpn_flow_info";
    private static final String VPN_FLOW_ORDER = "vpn_flow_oreder";
    private static final String VPN_STATUS = "vpn_status";
    private static final String VPN_TOTAL_COUNT = "total_count";
    private static final String CONFIGURE = "vpnConfigure";
    private static final String EXCHAGE_LIST_FLAG = "exchangeListFlag";
    private static final String WHITE_LIST_FLAG = "isWhiteFlag";

    public SharePF(Context context) {
        mContext = context;
        mPreferences = mContext.getSharedPreferences(CONFIGURE, Context.MODE_PRIVATE);
    }

    public String getFlowInfo() {
        return mPreferences.getString(VPN_FLOW_INFO, "");
    }

    public String getFlowOrder() {
        return mPreferences.getString(VPN_FLOW_ORDER, "");
    }

    public String getLastSdkVersion() {
        // Defaults to 2.2 when nothing has been saved yet.
        return mPreferences.getString(LAST_VPN_SDK_VERSION, "2.2");
    }

    public String getNetStrength() {
        return mPreferences.getString("netStrength", "");
    }


    public int getTotalCount() {
        return mPreferences.getInt(VPN_TOTAL_COUNT, 0);
    }

    public String getVpnCoreVersion() {
        // The default is formatted from 9 and 1, giving 9.1.
        return mPreferences.getString(VPN_SDK_VERSION, String.format("%s.%s", "9", "1"));
    }

    /**
     * The caller supplies the key, so these flags share the file with the fixed keys above and
     * must not reuse any of them.
     */
    public boolean getVpnShellUpdate(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public int getVpnStatus() {
        return mPreferences.getInt(VPN_STATUS, 0);
    }
    public String getWhiteExchangeFlag(){
        // Any exception while reading yields the string false rather than an error.
        String flag = "false";
        try {
            flag = FileOperation.read(mContext, EXCHAGE_LIST_FLAG);
        }catch (Exception e){
            flag = "false";
        }
       return flag;
    }

    public String getWhiteFlag(){
        String flag = "false";
        try {
            flag = FileOperation.read(mContext, WHITE_LIST_FLAG);
        }catch (Exception e){
            flag = "false";
        }
        return flag;
    }
    public Boolean isDownloadedSoFile(Context context){
        // This local variable shadows the field and points at sdk_load_info, not vpnConfigure. It
        // uses the context argument instead of the stored one.
        SharedPreferences mPreferences = context.getSharedPreferences("sdk_load_info", Context.MODE_PRIVATE);
        Log.d("SharePF",String.format("shared preference:::::%s",mPreferences.getString("so_down_load_status","")));

        // Boolean.valueOf gives true only for the string true, in any letter case, so a missing
        // value, read as the empty default, gives false.
        return Boolean.valueOf(mPreferences.getString("so_down_load_status",""));

    }

    /**
     * commit writes on the calling thread, so these savers block until the disk write finishes.
     */
    public boolean saveCoreSdkVersion(String value) {
        Editor mEditor = mPreferences.edit();
        mEditor.putString(VPN_SDK_VERSION, value);
        return mEditor.commit();
    }

    public boolean saveFlowInfo(String value) {
        Editor mEditor = mPreferences.edit();
        mEditor.putString(VPN_FLOW_INFO, value);
        return mEditor.commit();
    }
    public boolean saveFlowOrder(String value) {
        Editor mEditor = mPreferences.edit();
        mEditor.putString(VPN_FLOW_ORDER, value);
        return mEditor.commit();
    }

    public boolean saveLastSdkVersion(String value) {
        Editor mEditor = mPreferences.edit();
        mEditor.putString(LAST_VPN_SDK_VERSION, value);
        return mEditor.commit();
    }

    /**
     * getTotalCount returns 0 until a count is saved here.
     */
    public boolean saveTotalCount(int count) {
        Editor mEditor = mPreferences.edit();
        mEditor.putInt(VPN_TOTAL_COUNT, count);
        return mEditor.commit();
    }

    public boolean saveVpnShellUpdate(String key, boolean isUpdate) {
        Editor mEditor = mPreferences.edit();
        mEditor.putBoolean(key, isUpdate);
        return mEditor.commit();
    }

    public boolean saveVpnStatus(int value) {
        Editor mEditor = mPreferences.edit();
        mEditor.putInt(VPN_STATUS, value);
        return mEditor.commit();
    }
    /**
     * A failed save is tried once more, and a second failure is ignored, so the caller gets no
     * sign of it.
     */
    public void saveWhiteExchangeFlag(String flag){
        try {
            FileOperation.save(mContext, EXCHAGE_LIST_FLAG, flag);
        } catch (Exception e){
            try {
                FileOperation.save(mContext, EXCHAGE_LIST_FLAG, flag);
            }catch (Exception ee){

            }
        }
    }
    public boolean setNetStrength(String value) {
        Editor mEditor = mPreferences.edit();
        // Key must match the literal in getNetStrength.
        mEditor.putString("netStrength", value);
        return mEditor.commit();
    }
}
