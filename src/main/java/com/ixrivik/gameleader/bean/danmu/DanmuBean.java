/*
 * Describes one danmu entry: the sender's nickname, the message text, extra info, an integer type,
 * and two flags. Every constructor sets islive to true unless the five-argument form overrides it.
 * Every constructor also sets isSelf to false, so an entry can be marked as the user's own only by
 * calling setSelf afterwards.
 */
package com.ixrivik.gameleader.bean.danmu;

import java.io.Serializable;

/**
 * 弹幕类
 */
public class DanmuBean implements Serializable {
	private String nickName;// 昵称
	private String msg;// 弹幕正文内容
	private String info;
	/**
	 * A plain int with no range check; the no-argument constructor uses 0.
	 */
	private int type;// 弹幕类型
	private boolean islive= true;
	private boolean isSelf = false;

	public DanmuBean() {
		this.nickName="";
		this.msg="";
		this.info="";
		this.type=0;
		this.islive=true;
		this.isSelf = false;
	}

	public DanmuBean(String nickName, String msg, String info, int type) {
		this.nickName=nickName;
		this.msg=msg;
		this.info=info;
		this.type=type;
		this.islive=true;
		this.isSelf = false;
	}

	public DanmuBean(String nickName, String msg, String info, int type,
			boolean islive) {
		this.nickName=nickName;
		this.msg=msg;
		this.info=info;
		this.type=type;
		this.islive=islive;
		this.isSelf = false;
	}

	public String getInfo() {
		return info;
	}

	public String getMsg() {
		return msg;
	}

	public String getNickName() {
		return nickName;
	}

	public int getType() {
		return type;
	}

	public boolean isSelf() {
		return isSelf;
	}

	public boolean islive() {
		return islive;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setIslive(boolean islive) {
		this.islive = islive;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public void setType(int type) {
		this.type = type;
	}

}
