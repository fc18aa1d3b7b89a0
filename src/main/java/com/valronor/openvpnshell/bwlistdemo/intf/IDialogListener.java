package com.valronor.openvpnshell.bwlistdemo.intf;

public interface IDialogListener {
	void dialogPositiveClick();

	void dialogDismiss();
}
