package com.valronor.openvpnshell.download.update;

/**
 * 升级信息（chkVersion.do 返回的 data）
 */
public class Updatemessage {
	public static final String DOWN_URL = "downloadUrl";
	public static final String SO_URL = "soUrl";
	public static final String MD_FIVE = "md5";
	public static final String SO_MD_FIVE = "soMd5";
	public static final String CORE_VERSION = "coreVersion";
	public static final String SHELL_VERSION = "shellVersion";

	private String downloadurl;
	private String soUrl;
	private String md5;
	private String soMd5;
	public String coreVersion;
	private String shellVersion;

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getSoUrl() {
		return soUrl;
	}

	public void setSoUrl(String soUrl) {
		this.soUrl = soUrl;
	}

	public String getMD5() {
		return md5;
	}

	public void setMD5(String md5) {
		this.md5 = md5;
	}

	public String getSOMD5() {
		return soMd5;
	}

	public void setSOMD5(String soMd5) {
		this.soMd5 = soMd5;
	}

	public String getCoreVersion() {
		return coreVersion;
	}

	public void setCoreVersion(String coreVersion) {
		this.coreVersion = coreVersion;
	}

	public String getShellVersion() {
		return shellVersion;
	}

	public void setShellVersion(String shellVersion) {
		this.shellVersion = shellVersion;
	}
}
