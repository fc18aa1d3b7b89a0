/*
 * Holds the backend's reply to an update check. The inherited rescode is meant to be compared with
 * the RES_CODE_* constants to tell apart no update, minor update, major update, channel error and
 * argument error. An Updatemessage carries the download URL, MD5, and shell and core versions.
 * print() and toString() build the same summary line. When reading the update fields throws, for
 * example because updatemessage is null, each falls back to a shorter form.
 */
package com.valronor.openvpnshell.download.mode;

import com.valronor.openvpnshell.download.log.Logger;
import com.valronor.openvpnshell.download.update.Updatemessage;

/**
 * 升级信息后台返回JSON实体类
 * 
 */
public class UpdateInfoBean extends FlowPackageBeanBase {

	private static final long serialVersionUID = 1L;
	//返回码 -- 不需要升级  原rescode 0000
	public static final String RES_CODE_NONUPDATE="0000";
	//返回码 -- 需要小版本升级  原rescode 0001
	public static final String RES_CODE_SMALL_UPDATE="0001";
	//返回码 -- 需要大版本升级  原rescode 0002
	public static final String RES_CODE_BIG_UPDATE="0002";
	//返回码 -- 渠道错误 原rescode  9001
	public static final String RES_CODE_CHANNEL_ERROR="9001";
	//返回码 -- 参数出错 原rescode 9002
	public static final String RES_CODE_ARGS_ERROR="9002";
	
	private Updatemessage updatemessage;

	/**
	 * Public field with no accessor; nothing in this class reads or writes it, so callers set and
	 * read it directly.
	 */
	public String reqTime;

	public Updatemessage getUpdatemessage() {
		return updatemessage;
	}

	@Override
	public void print() {
		try {
			// Any exception from the updatemessage getters, including a null updatemessage, drops
			// to the catch below, which logs only the base fields.
			Logger.writeLog("UpdateInfoBean", "rescode:" + rescode + ";resmsg:" + resmsg + ";total:" + total + ";downloadUrl:"+updatemessage.getDownloadurl()+";md5:"+updatemessage.getMD5()+";shellVersion:"+updatemessage.getShellVersion()+";coreVersion:"+updatemessage.getCoreVersion());
		} catch (Exception e) {
			Logger.writeLog("FLowPackageRemainInfoBean", "rescode:" + rescode + ";resmsg:" + resmsg + ";total:" + total + ";data:");
		}
	}

	public void setUpdatemessage(Updatemessage updatemessage) {
		this.updatemessage = updatemessage;
	}

	@Override
	public String toString() {
		try {
			return "rescode:" + rescode + ";resmsg:" + resmsg + ";total:" + total + ";downloadUrl:"+updatemessage.getDownloadurl()+";md5:"+updatemessage.getMD5()+";shellVersion:"+updatemessage.getShellVersion()+";coreVersion:"+updatemessage.getCoreVersion();
		} catch (Exception e) {
			// Fallback string: if updatemessage is null only the base fields remain; otherwise the
			// shell and core versions are still appended, without URL or MD5.
			return "rescode:" + rescode + ";resmsg:" + resmsg + ";total:" + total + ";data:" + (updatemessage == null ? "" : ";shellVersion:"+updatemessage.getShellVersion()+";coreVersion:"+updatemessage.getCoreVersion());
		}
	}

}
