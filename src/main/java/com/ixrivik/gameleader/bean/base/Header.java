/*
 * A response header holding key, reqSeq, version, status and a numeric resTime. It has the same
 * five fields and types as the HeaderBean classes nested in the live responses, but it is a
 * separate type. Fields stay null, or 0 for resTime, until set.
 */
package com.ixrivik.gameleader.bean.base;

import java.io.Serializable;

public class Header implements Serializable {

	private String key;
	private String reqSeq;
	private long resTime;
	private String status;
	private String version;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getReqSeq() {
		return reqSeq;
	}

	public void setReqSeq(String reqSeq) {
		this.reqSeq = reqSeq;
	}

	public long getResTime() {
		return resTime;
	}

	public void setResTime(long resTime) {
		this.resTime = resTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
