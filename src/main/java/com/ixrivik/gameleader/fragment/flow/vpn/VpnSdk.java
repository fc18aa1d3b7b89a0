/*
 * Wraps the OpenVpnSys engine as static calls: status reads, start and close, flow order and flow
 * package queries, a shell update check, and an AlarmManager job that repeatedly starts
 * CheckVPNSurvivalService. Each engine call goes through OpenVpnSysManager.getSys. Before calling
 * the engine, start and close write "1" or "0" under customer_flag via FileOperation. The query
 * methods pass the engine's result to the caller's interface unchanged.
 */
package com.ixrivik.gameleader.fragment.flow.vpn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixrivik.gameleader.service.CheckVPNSurvivalService;
import com.ixrivik.gameleader.utils.L;
import com.valronor.openvpnshell.bwlistdemo.utils.FileOperation;
import com.valronor.openvpnshell.reflect.FlowPackagePara;
import com.valronor.openvpnshell.reflect.IflowInfoPackage;
import com.valronor.openvpnshell.reflect.IflowPackage;

/**
 * The SDK for VPN
 */
public class VpnSdk {
    private static final String TAG = "VpnSdk";
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_CONNECTING = 1;
    /**
     * STATUS_NONE and STATUS_EXITED are aliases of STATUS_DISCONNECTED, so all three report as 0
     * and cannot be told apart.
     */
    public static final int STATUS_NONE = STATUS_DISCONNECTED;
    public static final int STATUS_EXITED = STATUS_DISCONNECTED;

    /**
     * These negative codes sit below the MSG_* ranges in VpnLogic, which receives them in the same
     * Message.arg1 field.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_FAILED = -2;

    public static final String PRODUCT_ID_1 = "3100000001";
    public static final String PRODUCT_ID_3 = "3100000003";
    public static final String PRODUCT_ID_5 = "3100000005";
    /**
     * The interval to check if VPN still alive
     */
    private static final long REPEAT_INTERVAL_MS = 60 * 1000;

    public static int getStatus() {
        return OpenVpnSysManager.getSys().getVPNStatus();
    }

    /**
     * Schedule the check job with the repeat interval
     * @param context The context
     */
    public static void scheduleSurvivalCheck(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
        // calling again replaces the existing alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, CheckVPNSurvivalService.class)
        , PendingIntent.FLAG_UPDATE_CURRENT);
        // The first trigger is the current elapsed time, so the check fires at once, and the
        // wakeup alarm type wakes the device for it.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
        , REPEAT_INTERVAL_MS, pendingIntent);
    }

    /**
     * Start the VPN
     * @param context The context
     * @param encryptPhoneNumber the encrypted phone number
     */
    public static void startVpn(Context context, String encryptPhoneNumber) {
        try {
            // A failed flag write is only logged; the VPN start below still runs.
            FileOperation.save(context, "customer_flag", "1");
            L.logInfoTagged("--66--", "try:");
        } catch (Exception ep) {
            ep.printStackTrace();
            L.logInfoTagged("--66--", "catch");
        }
        L.logInfoTagged("--66--", "result:" + OpenVpnSysManager.getSys().startVPN(encryptPhoneNumber));
    }

    public static void queryFlowInfo(String encryptPhoneNumber, GetFlowInfoInterface callback) {
        OpenVpnSysManager.getSys().getFlowInfo(encryptPhoneNumber, new IflowPackage(){
            @Override
            public void onResult(int result, FlowPackagePara[] flowPackagePara) {
                // With a null callback, the engine's result is dropped without notice.
                if(callback != null) {
                    callback.onFlowInfo(result, flowPackagePara);
                }
            }
        });
    }

    public static void queryFlowOrder(String encryptPhoneNumber, GetFlowOrderInterface callback) {
        L.logInfoTagged("--88--", "VpnSdk#getFlowOrder，phoneNumber：" + encryptPhoneNumber);
        L.logInfoTagged("--88--", "VpnSdk#getVPNStatus()：" + getStatus());
        OpenVpnSysManager.getSys().getFlowOrder(encryptPhoneNumber, new IflowInfoPackage(){
            @Override
            public void onResult(int result, String flowInfo) {
                L.logInfoTagged("--88--", "VpnSdk#onResult");
                if (callback != null) {
                    L.logInfoTagged("--88--", "VpnSdk#callback != null");
                    callback.onFlowOrder(result, flowInfo);
                }
            }
        });
    }

    /**
     * Judge the flow order by its pid
     * @param payOrder the flow package
     * @return true if the pid is one of the known product ids
     */
    public static boolean isVpnPackage(FlowPackagePara payOrder) {
        // For example, a package whose map holds pid "3100000003" returns true. A null package, a
        // null or empty map, or any other pid returns false.
        if (payOrder != null && payOrder.map != null && !payOrder.map.isEmpty() && payOrder.map.containsKey("pid")) {
            String pid = payOrder.map.get("pid");
            if (PRODUCT_ID_1.equals(pid) || PRODUCT_ID_3.equals(pid)
                    || PRODUCT_ID_5.equals(pid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Close the VPN
     * @param context The context
     */
    public static void closeVpn(Context context) {
        try {
            // Mirrors startVpn: the flag becomes "0", and a failed write does not stop closeVPN.
            FileOperation.save(context, "customer_flag", "0");
        } catch (Exception ep) {
            ep.printStackTrace();
        }
        OpenVpnSysManager.getSys().closeVPN();
    }

    public static boolean isShellUpdate() {
        return OpenVpnSysManager.getSys().getVPNShellUpdate();
    }

}
