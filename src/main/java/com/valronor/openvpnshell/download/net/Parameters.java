package com.valronor.openvpnshell.download.net;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数管理类
 */
public class Parameters {
	/**
	 * Keys in insertion order, with values in the Bundle. Both must change together or index
	 * lookups go out of step.
	 */
	private Bundle mParameters = new Bundle();
	private List<String> mKeys = new ArrayList<String>();

	/**
	 * Add parameter.
	 * 
	 * @param key
	 *            of the parameter.
	 * @param value
	 *            of the parameter.
	 */
	public void add(String key, String value) {
		// Re-adding a key replaces its value but keeps its original position.
		if (mKeys.contains(key)) {
			mParameters.putString(key, value);
		} else {
			mKeys.add(key);
			mParameters.putString(key, value);
		}
	}

	/**
	 * Add parameters.
	 * 
	 * @param parameters
	 */
	public void addAll(Parameters parameters) {
		for (int loc = 0; loc < parameters.size(); loc++) {
			add(parameters.getKey(loc), parameters.getValue(loc));
		}
	}

	/**
	 * Clear parameters.
	 */
	public void clear() {
		mKeys.clear();
		mParameters.clear();
	}

	/**
	 * Get key.
	 * 
	 * @param loc
	 *            of the parameter which you want to get.
	 * @return key, or "" if loc is out of range.
	 */
	public String getKey(int loc) {
		// Out-of-range loc yields "" here, while getValue(int) and remove(int) throw instead.
		if (loc < 0 || loc >= mKeys.size()) {
			return "";
		}
		return mKeys.get(loc);
	}

	/**
	 * Get loc.
	 * 
	 * @param key
	 *            of the parameter which you want to get.
	 * @return loc. if not exist, will be return -1.
	 */
	public int getLocation(String key) {
		if (mKeys.contains(key)) {
			return mKeys.indexOf(key);
		}
		return -1;
	}

	/**
	 * Get value.
	 * 
	 * @param loc
	 *            of the parameter which you want to get.
	 * @return value.
	 */
	public String getValue(int loc) {
		// Throws IndexOutOfBoundsException for an out-of-range loc.
		String key = mKeys.get(loc);
		return mParameters.getString(key);
	}

	/**
	 * Get value.
	 * 
	 * @param key
	 *            of the parameter which you want to get.
	 * @return value.
	 */
	public String getValue(String key) {
		return mParameters.getString(key);
	}

	/**
	 * Remove parameter.
	 * 
	 * @param loc
	 *            of the parameter.
	 */
	public void remove(int loc) {
		String key = mKeys.get(loc);
		mParameters.remove(key);
		// Removes by key object, not by index.
		mKeys.remove(key);
	}

	/**
	 * Remove parameter.
	 * 
	 * @param key
	 *            of the parameter.
	 */
	public void remove(String key) {
		// An unknown key leaves both collections unchanged.
		mKeys.remove(key);
		mParameters.remove(key);
	}

	/**
	 * Get size of parameters.
	 * 
	 * @return size of parameters
	 */
	public int size() {
		return mKeys.size();
	}
}
