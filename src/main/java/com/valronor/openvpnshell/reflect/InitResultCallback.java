package com.valronor.openvpnshell.reflect;

/**
 * 初始化结果回调，1 表示成功
 */
public interface InitResultCallback {
	void onResult(int result, String info);
}
