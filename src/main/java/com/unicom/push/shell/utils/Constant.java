/*
 * Static helpers for the push code: setting and cancelling AlarmManager alarms, hex-encoding
 * bytes, closing streams while swallowing close errors, reading a whole stream or an MD5 file
 * digest, and checking connectivity, external storage and a log flag in the unicom.properties
 * asset. convert2Byte releases its streams through close, and getMD5FromFile passes its digest
 * through bytesToString for the hex output.
 */
package com.unicom.push.shell.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public class Constant {
	//~ Fields -------------------------------------------------------------------------------------

	private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	/**
	 * This is the chunk size for the read loops and the starting capacity of the
	 * ByteArrayOutputStream, which grows as needed.
	 */
	private static final int BUFFER_SIZE = 1024;

	//~ Methods ------------------------------------------------------------------------------------
	/**
	 * 设置定时器
	 * @param context 上下文
	 * @param type AlarmManager参数
	 * @param delay 延时时间(毫秒)
	 * @param operator PendingIntent参数
	 */
	public static void addAlarm(Context context, int type, long delay, PendingIntent operator) {
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The trigger time is the current wall-clock time plus delay, so a delay of 60000 fires
		// about one minute from now. set replaces any alarm already registered for the same
		// PendingIntent.
		mAlarmManager.set(type, System.currentTimeMillis() + delay, operator);
	}

	public static String bytesToString(byte[] value) {
		// Each byte becomes two lowercase hex characters, high nibble first, so the result is
		// twice the input length and an empty array gives an empty string.
		char[] temp = new char[value.length * 2];
		for (int i = 0, j = 0; i < value.length; i++) {
			byte b = value[i];
			// >>> works on the byte after promotion to int, so for -1 (0xFF) the shift gives
			// 0x0FFFFFFF and the mask keeps 0xF, which produces "ff".
			temp[j++] = HEX_DIGITS[b >>> 4 & 0x0F];
			temp[j++] = HEX_DIGITS[b & 0x0F];
		}
		return new String(temp);
	}

	/**
	 * 取消定时器
	 * @param context 上下文
	 * @param operator 要取消的PendingIntent
	 */
	public static void cancelAlarm(Context context, PendingIntent operator) {
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mAlarmManager.cancel(operator);
	}

	/**
	 * 关闭IO流
	 * @param c 需要关闭的IO流
	 */
	public static void close(Closeable c) {
		// Null is ignored and a failing close only prints the stack trace, so callers need no try
		// block of their own.
		if (null != c) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 字节数组转换
	 */
	public static byte[] convert2Byte(InputStream is) {
		// Null input gives null, and any other input gives an array, which may be empty.
		if (null == is) {
			return null;
		}

		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
		byte[] temp = new byte[BUFFER_SIZE];
		int length = 0;
		try {
			// Reads in BUFFER_SIZE chunks until end of stream. If a read throws, the bytes
			// gathered so far are still returned, so the result can be partial.
			while (-1 != (length = bis.read(temp))) {
				baos.write(temp, 0, length);
			} //end of while
			close(bis);
			close(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] result = baos.toByteArray();
		close(baos);
		
		return result;
	}

	/**
	 * 获取文件的MD5摘要值
	 * @param absoluteFilePath 文件路径
	 */
	public static String getMD5FromFile(String absoluteFilePath) {
		try {
			File file = new File(absoluteFilePath);
			// A missing file returns null before any digest is created, and an IO or algorithm
			// error also ends in null.
			if (!file.exists()) {
				return null;
			}
			MessageDigest digest = MessageDigest.getInstance("MD5");
			FileInputStream fileIn = new FileInputStream(file);
			byte[] bytes = new byte[BUFFER_SIZE];
			int length = 0;
			while (-1 != (length = fileIn.read(bytes))) {
				digest.update(bytes, 0, length);
			}
			fileIn.close();
			bytes = digest.digest();
			// MD5 yields 16 bytes, so the returned string has 32 lowercase hex characters.
			return bytesToString(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Only the CONNECTED state counts, so a network that is still connecting reports false.
		return (null != networkInfo && NetworkInfo.State.CONNECTED == networkInfo.getState());
	}

	/**
	 * 是否可以输出log信息
	 * @param context 上下文
	 */
	public static boolean isLogAwailable(Context context) {
		boolean result = false;

		if (null != context) {
			try {
				Properties properties = new Properties();
				// The asset is reopened and parsed on every call, and any failure, including a
				// missing file, leaves the result false.
				properties.load(context.getAssets().open("unicom.properties"));
				String catLog = properties.getProperty("cat_log_awialable");//是否能抓到log，若是能抓到log，值为true
				if (!TextUtils.isEmpty(catLog)) {
					// parseBoolean is true only for "true" in any letter case, so a value such as
					// "yes" gives false.
					result = Boolean.parseBoolean(catLog);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 判断SDCard是否存在
	 */
	public static boolean isSDCardAvailable() {
		// Gives true only when external storage is mounted read-write, because the read-only
		// mounted state is a separate constant.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
