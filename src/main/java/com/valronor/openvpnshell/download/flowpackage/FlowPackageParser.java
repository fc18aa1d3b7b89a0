/*
 * Turns the check-version JSON reply into an UpdateInfoBean. The top-level rescode, resmsg, total
 * and data keys are required, and a missing one or invalid JSON makes the whole result null. The
 * keys inside data are each optional and are set on an Updatemessage only when present.
 */
package com.valronor.openvpnshell.download.flowpackage;

import com.valronor.openvpnshell.download.mode.UpdateInfoBean;
import com.valronor.openvpnshell.download.update.Updatemessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowPackageParser {

	public static final String STATUS_OK = "0000";

	public static UpdateInfoBean parseUpdateinfoBean(String jsonString) {
		UpdateInfoBean mUpdateInfoBean = new UpdateInfoBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			mUpdateInfoBean.setRescode(jsonObject.getString("rescode"));
			mUpdateInfoBean.setResmsg(jsonObject.getString("resmsg"));
			mUpdateInfoBean.setTotal(jsonObject.getString("total"));
			JSONObject data = jsonObject.getJSONObject("data");

			Updatemessage mUpdatemessage = getUpdatemessage(data);
			mUpdateInfoBean.setUpdatemessage(mUpdatemessage);
		} catch (JSONException e) {
			mUpdateInfoBean = null;
			e.printStackTrace();
		}

		return mUpdateInfoBean;

	}

	/**
	 * A JSONException here nulls only the message, not the bean, so callers can get a bean whose
	 * update message is null; downLloadFile checks for that case.
	 */
	private static Updatemessage getUpdatemessage(JSONObject data) {
		Updatemessage mUpdatemessage = new Updatemessage();
		try {
			if (data.has(Updatemessage.DOWN_URL)) {
				mUpdatemessage.setDownloadurl(data.getString(Updatemessage.DOWN_URL));
			}

			if (data.has(Updatemessage.SO_URL)) {
				mUpdatemessage.setSoUrl(data.getString(Updatemessage.SO_URL));
			}

			if (data.has(Updatemessage.MD_FIVE)) {
				mUpdatemessage.setMD5(data.getString(Updatemessage.MD_FIVE));
			}

			if (data.has(Updatemessage.SO_MD_FIVE)) {
				mUpdatemessage.setSOMD5(data.getString(Updatemessage.SO_MD_FIVE));
			}

			if (data.has(Updatemessage.CORE_VERSION)) {
				mUpdatemessage.setCoreVersion(data.getString(Updatemessage.CORE_VERSION));
			}

			if (data.has(Updatemessage.SHELL_VERSION)) {
				mUpdatemessage.setShellVersion(data.getString(Updatemessage.SHELL_VERSION));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mUpdatemessage = null;
		}

		return mUpdatemessage;
	}
}
