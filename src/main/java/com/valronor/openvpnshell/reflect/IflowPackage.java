package com.valronor.openvpnshell.reflect;

/**
 * 剩余流量查询结果回调
 */
public interface IflowPackage {
	void onResult(int result, FlowPackagePara[] flowPackagePara);
}
