/*
 * Answers connectivity questions through ConnectivityManager and turns connectivity-change
 * broadcasts into two callbacks. The is...Connected checks look only at the active network, while
 * the receiver inspects the Wi-Fi and mobile networks separately. A ConnectivityChangeReceiver
 * subclass is registered with the shared filter and must later be passed, as the same instance, to
 * unregisterReceiver.
 */
package com.ixrivik.gameleader.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.net.ConnectivityManagerCompat;

/**
 * 网络工具
 */
public class DeviceNetUtil {
    /**
     * Private so that only the static helpers are used.
     */
    private DeviceNetUtil() {
    }

    /**
     * Returns the current sticky connectivity Intent if there is one, else null; onReceive keeps
     * firing for later changes until the receiver is unregistered.
     */
    public static Intent registerReceiver(Context context, ConnectivityChangeReceiver receiver) {
        return context.registerReceiver(receiver, ConnectivityChangeReceiver.connectivityChangeFilter);
    }

    /**
     * 判断是否连接wifi
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network, meaning no connectivity, yields false instead of throwing.
        return null != info && info.isConnected() && ConnectivityManager.TYPE_WIFI == info.getType();
    }

    /**
     * Android throws IllegalArgumentException if this receiver is not registered, so each call
     * must match an earlier registerReceiver.
     */
    public static void unregisterReceiver(Context context, ConnectivityChangeReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    /**
     * 检测移动网络
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return null != info && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 判断有无网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    public static boolean isActiveNetworkMetered(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The compat call also answers on older API levels; true means the active link may be
        // billed by data use.
        return ConnectivityManagerCompat.isActiveNetworkMetered(cm);
    }

    /**
     * 网络变化广播
     */
    public abstract static class ConnectivityChangeReceiver extends BroadcastReceiver {
        public static final IntentFilter connectivityChangeFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        public ConnectivityChangeReceiver() {
        }

        /**
         * Final, so subclasses react only through the two callbacks; either network being
         * connected wins over the other being down.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean wifiConnected = wifiInfo != null && wifiInfo.isConnected();
                boolean mobileConnected = mobileInfo != null && mobileInfo.isConnected();
                if (wifiConnected || mobileConnected) {
                    this.onConnected();
                } else {
                    // With neither network connected, onDisconnected fires only if each one is
                    // absent or fully DISCONNECTED; for example, Wi-Fi CONNECTING with mobile null
                    // fires no callback, and a later broadcast decides.
                    boolean wifiDisconnected = wifiInfo == null || wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED;
                    boolean mobileDisconnected = mobileInfo == null || mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED;
                    if (wifiDisconnected && mobileDisconnected) {
                        this.onDisconnected();
                    }
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so that broadcast produces no callback.
                L.logInfoTagged("error", "DeviceNetUtil ConnectivityChangeReceiver->onReceive->" + e.getMessage());
            }
        }

        protected abstract void onConnected();

        protected abstract void onDisconnected();
    }
}
