/*
 * Helpers that locate the directories the shell uses, creating them when absent: the app cache, a
 * named cache subfolder, an OpenVPN folder on external storage and a private remote_libs
 * directory. A further helper checks free space on external storage.
 */
package com.valronor.openvpnshell.tool;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SD卡工具封装
 * 
 *
 */
public class SDUtil {

	public static final String DEX_PATH = "OpenVPN/";

	public static final String REMOTE_LIB = "remote_libs";

	/**
	 * 判断SD卡可用空间是否大于2M
	 * 
	 * @return
	 */
	public static boolean volume() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		long availableSize = blockSize * availableBlocks;

		// Integer division rounds down to whole megabytes, so the test needs at least 3 MB: 2.9 MB
		// gives 2 and the method returns false.
		long megAvailable = availableSize / 1024 / 1024;

		if (megAvailable > 2) {
			return true;
		} else {
			return false;
		}
	}

	public static File getCachePath(Context context) {
		
		File result = context.getCacheDir();
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}
	public static File getCacheDir(Context context,String path) {
		File result = new File(context.getCacheDir(),path);
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}

	/**
	 * 获取SD卡目录
	 * 
	 * @return：sd卡的路径
	 */
	public static File getSDPath() {
		return Environment.getExternalStorageDirectory();

	}

	/**
	 * 获取dex文件地址
	 * 
	 * @return
	 */
	public static File getDexPath() {

		File result = null;

		// Returns null when external storage is not mounted, so callers must check the result.
		if (sdCardExist()) {
			result = new File(getSDPath() + File.separator + DEX_PATH);
			if (!result.exists()) {
				result.mkdirs();
			}
		}
		return result;

	}

	public static File getRemoteLibDir(Context context) {
		// getDir places this under the app's private data directory, not on external storage.
		File result = context.getDir(REMOTE_LIB, Context.MODE_PRIVATE);
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}

	/**
	 * 使用Environment提供的getRootDirectory()方法获取根目录
	 * 
	 * @return:根目录
	 */
	public static File getRootDirectory() {
		return Environment.getRootDirectory();
	}

	/**
	 * 判断SD卡是否存在
	 * 
	 * @return：true表示存在，false表示不存在
	 */
	public static boolean sdCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
