/*
 * Caches a phone number tied to the current IMSI. saveNumber joins them as imsi + "a" + number,
 * encrypts to hex with AESUtils and stores the result through FileUtils.savefp;
 * checkNeedRequestNumber and getNumber decrypt it with the same key and split on "a".
 * checkNeedRequestNumber compares the stored IMSI with PhoneInfoTools.getImsiStr and clears the
 * record when they differ, so a cached number is reused only for the same subscriber.
 */
package com.valronor.openvpnshell.download.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valronor.openvpnshell.download.log.Logger;
import com.valronor.openvpnshell.download.tools.secure.AESUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FlowpackageUtils {

	private static final String TAG = "flowpackageUtils";

	/**
	 * Returns true when nothing is stored, when the IMSI part is empty, or when it differs from
	 * the current IMSI; in the last two cases the record is also overwritten with "". A matching
	 * IMSI returns false, and so does any exception, such as a failed decryption.
	 */
	public static boolean checkNeedRequestNumber(Context context) {
		boolean needRequest = true;
		try {
			String fp = FileUtils.getfp(context);
			if (!fp.equals("")) {
				String[] imsiAndNumber = (AESUtils.decryptAnd2String(fp, "YOUR_AES_KEY_16B"))
						.split("a");
				if (imsiAndNumber != null && !imsiAndNumber[0].equals("")) {
					if (!imsiAndNumber[0].equals(PhoneInfoTools.getImsiStr(context))) {
						needRequest = true;
						FileUtils.savefp(context, "");
					} else {
						needRequest = false;
					}
				} else {
					needRequest = true;
					FileUtils.savefp(context, "");
				}
			} else {
				needRequest = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			needRequest = false;
		}
		return needRequest;
	}

	/**
	 * Returns the field after the first "a"; a record without "a" throws
	 * ArrayIndexOutOfBoundsException, which the catch turns into "".
	 */
	public static String getNumber(Context context) {
		String number = "";
		try {
			String fp = FileUtils.getfp(context);
			if (fp.equals("")) {
				return "";
			}
			number = (AESUtils.decryptAnd2String(fp, "YOUR_AES_KEY_16B"))
					.split("a")[1];
		} catch (Exception e) {
			e.printStackTrace();
			number = "";
		}
		return number;
	}

	/**
	 * Reads the stream to its end, closes it, decodes it with the platform default charset and
	 * logs the text; any failure returns "".
	 */
	public static String parseInputStream2String(InputStream is) {
		String content = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read = 0;
			byte[] buffer = new byte[1024];
			while ((read = is.read(buffer)) != -1) {
				baos.write(buffer, 0, read);
			}
			baos.flush();
			is.close();
			content = new String(baos.toByteArray());
			baos.close();
			Logger.writeLog(FlowpackageUtils.class.getSimpleName(),
					"content:" + content);
		} catch (Exception e) {
			e.printStackTrace();
			content = "";
		}
		return content;
	}

	public static void saveNumber(Context context, String imsi, String number) {
		StringBuffer imsiAndNumber = new StringBuffer();
		imsiAndNumber.delete(0, imsiAndNumber.length());
		// The "a" separator must match the split used in checkNeedRequestNumber and getNumber.
		imsiAndNumber.append(imsi).append("a").append(number);
		FileUtils.savefp(
				context,
				AESUtils.encryptAndHex(imsiAndNumber.toString(),
						"YOUR_AES_KEY_16B"));
	}

	/**
	 * No handler check is made, so a URL no installed app can open makes startActivity throw
	 * ActivityNotFoundException.
	 */
	public static void startDownload(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		context.startActivity(intent);
	}

}
