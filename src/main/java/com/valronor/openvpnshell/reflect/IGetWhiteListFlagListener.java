package com.valronor.openvpnshell.reflect;

/**
 * 白名单标记查询结果回调
 */
public interface IGetWhiteListFlagListener {
	void onResult(int resultCode, String isWhiteListFlag);
}
