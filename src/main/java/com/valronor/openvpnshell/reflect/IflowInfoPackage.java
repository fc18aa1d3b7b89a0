package com.valronor.openvpnshell.reflect;

/**
 * 订购关系查询结果回调
 */
public interface IflowInfoPackage {
	void onResult(int result, String info);
}
