/*
 * A generic response body holding respCode, respDesc, log, and a payload kept as a raw String in
 * data, unlike the typed data objects nested in the live response classes. Every field is null
 * until set.
 */
package com.ixrivik.gameleader.bean.base;

import java.io.Serializable;

public class Body implements Serializable{
	private String data;
	private String respCode;
	private String respDesc;
	private String log;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

}
