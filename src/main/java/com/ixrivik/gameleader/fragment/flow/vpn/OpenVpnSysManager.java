/*
 * Holds the process-wide access to the OpenVpnSys engine and the broadcast action names for VPN
 * status changes. getSys and initSys both fetch the engine through OpenVpnSys.getInstance with the
 * application's base context and store it in a static field; initSys also passes an
 * InitResultCallback. Each VpnSdk call that reaches the engine goes through getSys, which calls
 * getInstance again every time instead of reading the stored field.
 */
package com.ixrivik.gameleader.fragment.flow.vpn;

import com.ixrivik.gameleader.MyApplication;
import com.valronor.openvpnshell.OpenVpnSys;
import com.valronor.openvpnshell.reflect.InitResultCallback;

public class OpenVpnSysManager {

	/**
	 * Last instance returned by getSys or initSys.
	 */
	private static OpenVpnSys sysInstance;

    /**
     * The package name is joined with no separator, so package "a.b" gives
     * "a.bcom.valronor.openvpn.VPN_STATUS.connected". These are built when the class is first
     * loaded, so MyApplication's instance must already exist by then.
     */
    public static final String connectedAction = MyApplication.getInstance().getPackageName() + "com.valronor.openvpn.VPN_STATUS.connected";
    public static final String connectingAction = MyApplication.getInstance().getPackageName() + "com.valronor.openvpn.VPN_STATUS.connecting";
    public static final String exitingAction = MyApplication.getInstance().getPackageName() + "com.valronor.openvpn.VPN_STATUS.exiting";
    public static final String exitAction = MyApplication.getInstance().getPackageName() + "com.valronor.openvpn.VPN_STATUS.exit";
    public static final String errorAction = MyApplication.getInstance().getPackageName() + "com.valronor.openvpn.VPN_STATUS.error";
    public static final String soAction = MyApplication.getInstance().getPackageName() + "com.valronor.openvpn.VPN_STATUS.so";
    public static final String cannotOpenTunAction = MyApplication.getInstance().getPackageName() + "com.valronor.openvpn.VPN_ERROR_CODE.cannotopentun";
    /**
     * Unlike the actions above, the system connectivity action has no package prefix.
     */
    public static final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";


    public static OpenVpnSys getSys() {
		sysInstance = OpenVpnSys.getInstance(MyApplication.getInstance().getBaseContext());
		return sysInstance;
	}

	private static Object lock = new Object();

	/**
	 * Passes the callback so the caller learns the engine's init result; getSys omits it.
	 */
	public static OpenVpnSys initSys(InitResultCallback callback) {
		sysInstance = OpenVpnSys.getInstance(MyApplication.getInstance().getBaseContext(), callback);
		return sysInstance;
	}
}
