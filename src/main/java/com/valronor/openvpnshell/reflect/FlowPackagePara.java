package com.valronor.openvpnshell.reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * 流量包信息的一项（键值对）
 */
public class FlowPackagePara {
	public Map<String, String> map = new HashMap<String, String>();
}
