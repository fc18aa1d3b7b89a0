package com.valronor.openvpnshell.download.intf;

import com.valronor.openvpnshell.download.mode.UpdateInfoBean;

/**
 * 升级检查结果回调
 */
public interface IflowPackageUpdateListener {
	void onResult(String rescode, UpdateInfoBean bean);
}
