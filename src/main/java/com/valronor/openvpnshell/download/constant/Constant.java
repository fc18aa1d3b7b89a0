/*
 * Holds version strings, format patterns and timing values for the VPN core download and update
 * check.
 */
package com.valronor.openvpnshell.download.constant;

public class Constant {
	public static final String CORE_VERSION = "1";
	public static final String SHELL_VERSION_FORMAT = "valronorShell-%s";
	public static final String SHELL_VERSION = "9";
	public static final String SDK_VERSION = "%s.%s";
	public static final String SERVER_VERSION = "1";
	public static final String VERSION_JAR_FORMAT = "vpn_core_dex_%s.%s.jar";
	/**
	 * One day in milliseconds, 86,400,000; FlowPackageManager adds it to the last SDK update time
	 * to decide when to check again.
	 */
	public static final long UPDATE_EXPIRED_TIME = 1000 * 60 * 60 * 24;
	
	// 存放 SDK 的文件夹名
	public static final String VPN_SDK_DOWNLOAD_FOLDER = "vpn_core";
}
