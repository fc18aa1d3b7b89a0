/*
 * Holds the fields common to every backend response: a response code, a message, a total count and
 * a data payload, all kept as strings with plain getters and setters. It implements Serializable,
 * so instances can be passed as serialized objects. The RESCODE, RESMSG, TOTAL and DATA constants
 * spell the same names as the fields, for code that reads or writes them by key. Subclasses
 * override print() to log their own extra fields.
 */
package com.valronor.openvpnshell.download.mode;

import android.util.Log;

import java.io.Serializable;

/**
 * 流量包后台请求父类
 * 
 */
public class FlowPackageBeanBase implements Serializable {

	private static final long serialVersionUID = 1L;

	// 响应码
	protected String rescode;
	// 响应消息
	protected String resmsg;
	// 总条数
	protected String total;
	// 数据
	protected String data;

	public static final String RESCODE = "rescode";
	public static final String RESMSG = "resmsg";
	public static final String TOTAL = "total";
	public static final String DATA = "data";

	/**
	 * 获取响应码
	 * 
	 * @return
	 */
	public String getRescode() {
		return rescode;
	}

	/**
	 * 获取响应消息
	 * 
	 * @return
	 */
	public String getResmsg() {
		return resmsg;
	}

	/**
	 * 获取总条数
	 * 
	 * @return
	 */
	public String getTotal() {
		return total;
	}

	/**
	 * 获取数据结果
	 * 
	 * @return
	 */
	public String getData() {
		return data;
	}

	/**
	 * 设置响应码
	 * 
	 * @param rescode
	 */
	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	/**
	 * 设置响应消息
	 * 
	 * @param resmsg
	 */
	public void setResmsg(String resmsg) {
		this.resmsg = resmsg;
	}

	/**
	 * 设置总条数
	 * 
	 * @param total
	 */
	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setData(String data) {
		this.data = data;
	}

	public void print() {
		try {
			// Logs the code, message and total to the Android debug log under a fixed tag; data is
			// left out of the line.
			Log.d("FlowPackageBeanBase", "rescode:" + rescode + ";resmsg:" + resmsg + ";total:" + total);
		} catch (Exception e) {
			Log.d("FlowPackageBeanBase", "rescode:" + rescode + ";resmsg:" + resmsg + ";total:" + total);
		}
	}
}
