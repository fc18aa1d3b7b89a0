/*
 * Builds a request URL by appending a fixed set of query parameters to a base URL. The parameters
 * are the channel code, the plain phone number, triple-DES encryptions made with DES_KEY of the
 * user id, phone number, IMEI and IMSI, and the plain IMSI and IMEI. Missing or empty values
 * become empty strings, so every parameter is always present. Encryption failures reach the caller
 * as the checked exceptions in the signature.
 */
package com.ixrivik.gameleader.utils;

import android.text.TextUtils;

import com.valronor.flow.encrypt.util.DESedeUtil;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.UserInfo;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class HttpUtil {

	public static final String DES_KEY = "YOUR_DES_KEY";

	public static String buildRequestUrl(String baseUrl) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		String urlPath;

		String channelCode = ChannelUtil.getChannel(MyApplication.getInstance());
		if (TextUtils.isEmpty(channelCode)) {
			channelCode = "";
		}
		String imsi = TextUtils.isEmpty(TDevice.getImsi()) ? "" : TDevice.getImsi();
		String imei = TextUtils.isEmpty(TDevice.getImei()) ? "" : TDevice.getImei();
		// A null or empty encryption result becomes an empty string.
		String imei_des3 = TextUtils.isEmpty(DESedeUtil.encrypt(imei, DES_KEY)) ? "" : DESedeUtil.encrypt(imei, DES_KEY);
		String imsi_des3 = TextUtils.isEmpty(DESedeUtil.encrypt(imsi, DES_KEY)) ? "" : DESedeUtil.encrypt(imsi, DES_KEY);
		String userid_des3 = TextUtils.isEmpty(DESedeUtil.encrypt(UserInfo.getInstance().getUserId(), DES_KEY)) ? "" : DESedeUtil.encrypt(UserInfo.getInstance().getUserId(), DES_KEY);
		String telephone_des3 = TextUtils.isEmpty(DESedeUtil.encrypt(UserInfo.getInstance().getTelephone(), DES_KEY)) ? "" : DESedeUtil.encrypt(UserInfo.getInstance().getTelephone(), DES_KEY);

		// The encrypted values and the phone number are URL-encoded, while channelCode and the
		// plain IMSI and IMEI are appended unchanged.
		String urlParam = "preassemble=" + channelCode + "&"
				+ "userCode=" + URLEncoder.encode(TextUtils.isEmpty(UserInfo.getInstance().getTelephone()) ? "" : UserInfo.getInstance().getTelephone()) + "&"
				+ "userid=" + URLEncoder.encode(userid_des3) + "&"
				+ "m=" + URLEncoder.encode(telephone_des3) + "&"
				+ "imei=" + URLEncoder.encode(imei_des3) + "&"
				+ "imsi=" + URLEncoder.encode(imsi_des3) + "&"
				+ "IMSI=" + imsi + "&"
				+ "IMEI=" + imei;

		// Joins without doubling separators: "x?" takes the parameters directly, "x?a=1" gets "&"
		// first, and "x" gets "?" first. baseUrl must be non-null.
		if (baseUrl.contains("?")) {
			if(baseUrl.endsWith("?")){
				urlPath = baseUrl + urlParam;
				Logger.d("getUrl()--1,urlPath:" + urlPath);
			} else {
				urlPath = baseUrl + "&" + urlParam;
				Logger.d("getUrl()--3,urlPath:" + urlPath);
			}
		} else {
			urlPath = baseUrl + "?" + urlParam;
			Logger.d("getUrl()--2,urlPath:" + urlPath);
		}

		return urlPath;
	}
}
