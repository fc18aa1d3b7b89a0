/*
 * Carries one package's name and its white and black values alongside the result fields rescode,
 * resmsg and total, which print reads from the base class; the class only stores and returns these
 * strings.
 */
package com.valronor.openvpnshell.logic;

import android.util.Log;

import com.valronor.openvpnshell.download.mode.FlowPackageBeanBase;

public class FlowPackageBWLDefault extends FlowPackageBeanBase {

	private static final long serialVersionUID = 1L;
	private String pname;
	private String white;
	private String black;

	/**
	 * The three key constants are the same strings as the field names white, black and pname.
	 */
	public static final String WHITE = "white";
	public static final String BLACK = "black";
	public static final String NAME = "pname";

	public FlowPackageBWLDefault() {
		super();

	}


	public String getBlack() {
		return black;
	}

	public String getName() {
		return pname;
	}

	public String getWhite() {
		return white;
	}

	@Override
	public void print() {
		try {
			// The package name is left out of this log line.
			Log.d("FlowPackageBWLDefault", "rescode:" + rescode + ";resmsg:"
					+ resmsg + ";total:" + total + ";white:" + getWhite()
					+ ";black:" + getBlack());
		} catch (Exception e) {
			Log.d("FlowPackageBWLDefault", "rescode:" + rescode + ";resmsg:"
					+ resmsg + ";total:" + total + ";white:" + getWhite()
					+ ";black:" + getBlack());
		}

	}

	public void setBlack(String black) {
		this.black = black;
	}

	public void setName(String name) {
		this.pname = name;
	}

	public void setWhite(String white) {
		this.white = white;
	}

}
