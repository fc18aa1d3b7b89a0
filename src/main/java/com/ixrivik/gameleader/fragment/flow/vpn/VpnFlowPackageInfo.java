/*
 * Pairs a Calendar date with a boolean flag and orders instances by date, newest first.
 */
package com.ixrivik.gameleader.fragment.flow.vpn;

import java.util.Calendar;

public class VpnFlowPackageInfo implements Comparable {
	private Calendar date;
	private boolean flag;

	/**
	 * Compares the argument's date to this one, which reverses natural order: when this date is
	 * later the result is negative, so a sort puts later dates first. Both dates must be non-null.
	 */
	public int compareByDate(VpnFlowPackageInfo p) {
		return p.getDate().compareTo(date);
	}

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public void setFlag(boolean flag){
		this.flag = flag;
	}
	public boolean getFlag(){
		return this.flag;
	}

	@Override
	public int compareTo(Object another) {
		// The cast is unchecked, so comparing against any other type throws ClassCastException.
		return compareByDate((VpnFlowPackageInfo) another);
	}
}
