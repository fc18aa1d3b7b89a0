package com.valronor.openvpnshell.bwlistdemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.openvpnshell.bwlistdemo.intf.IVPNBroadCastReceiverListener;
import com.valronor.openvpnshell.reflect.ReflectInvoke;

/**
 * 接收 VPN 状态广播，转换为状态值交给监听者
 */
public class VpnStatusLReceiver extends BroadcastReceiver {
	private IVPNBroadCastReceiverListener listener;

	public void setVPNStatusReceiver(IVPNBroadCastReceiverListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null || intent.getAction() == null) {
			return;
		}
		String prefix = context.getPackageName() + "com.valronor.openvpn.VPN_STATUS.";
		String state = intent.getAction().startsWith(prefix) ? intent.getAction().substring(prefix.length()) : "";
		ReflectInvoke ri = ReflectInvoke.getInstance(context);
		if ("connected".equals(state)) {
			listener.onVPNStatusReceive(ri.getOpenVPNConnectedStatus());
		} else if ("connecting".equals(state)) {
			listener.onVPNStatusReceive(ri.getOpenVPNConnecttingStatus());
		} else if ("exiting".equals(state)) {
			listener.onVPNStatusReceive(ri.getOpenVPNExitingStatus());
		} else if ("exit".equals(state)) {
			listener.onVPNStatusReceive(ri.getOpenVPNExitedStatus());
		} else if ("error".equals(state)) {
			listener.onVPNStatusReceive(ri.getOpenVPNErrorStatus());
		}
	}
}
