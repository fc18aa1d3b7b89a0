package com.valronor.openvpnshell.bwlistdemo.intf;

public interface IVPNBroadCastReceiverListener {
	void onVPNStatusReceive(int status);
}
