/*
 * Persists one string, the encrypted flow-package record, either as a file in a hidden directory
 * on external storage or, when that storage is not mounted, in a private SharedPreferences store.
 * savefp and getfp make the same mount check, so a value is read back from where it was written
 * only while the mount state is unchanged between the two calls. File I/O uses the platform
 * default charset, and failures are printed and swallowed, so readers get "" rather than an
 * exception.
 */
package com.valronor.openvpnshell.download.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {
	
	/**
	 * Name of the SharedPreferences store, and the key inside it, used as the fallback when
	 * external storage is not mounted.
	 */
	public static final String SP_FLOWPACKAGE_NAME = "flowpackage.dat";
	public static final String SP_FLOAWPACKAGE_KEY = "fpmsg";

	/**
	 * mkdirs also creates missing parents; its result is ignored, so a failed creation only shows
	 * up as a write failure caught in writeStringToFile.
	 */
	private static void createDir(String path) {
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public static String getFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.chinaunicomfs/fs";
	}
	
	/**
	 * The file sits inside the directory from getFppath, which savefp creates before writing.
	 */
	public static String getFpFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.chinaunicomfp/fp";
	}
	public static String getFppath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.chinaunicomfp/";
	}
	

	public static String getPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.chinaunicomfs/";
	}

	/**
	 * msg is assigned only after the whole file is read, so a missing file or a failure partway
	 * through both return "".
	 */
	private static String getStringFromFile(String path) {
		File f = new File(path);
		String msg = "";
		if (!f.exists()) {
			return "";
		}
		try {
			FileInputStream fis = new FileInputStream(f);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read = 0;
			byte[] buffer = new byte[1024];
			while ((read = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, read);
			}
			baos.flush();
			fis.close();
			msg = new String(baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msg;
	}
	
	private static String getStringFromSP(Context context,String spName, String spKey) {
		SharedPreferences sp = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
		return sp.getString(spKey, "");
	}
	
	/**
	 * Picks the same backend savefp would pick under the current mount state; a missing file and a
	 * missing key both yield "".
	 */
	public static String getfp(Context context) {
		if (isExtendedStrorageExits()) {
			return getStringFromFile(getFpFilePath());
		} else {
			return getStringFromSP(context,SP_FLOWPACKAGE_NAME, SP_FLOAWPACKAGE_KEY);
		}
	}

	public static boolean isExtendedStrorageExits() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static void savefp(Context context,String msg) {

		if (isExtendedStrorageExits()) {
			// Needed first because createNewFile does not create parent directories.
			createDir(getFppath());
			writeStringToFile(getFpFilePath(), msg);
		} else {
			writeStringToSP(context,SP_FLOWPACKAGE_NAME, SP_FLOAWPACKAGE_KEY, msg);
		}
	}

	/**
	 * Deleting and recreating makes the new content replace the old completely; saving "" leaves
	 * an empty file, which getfp reads back as "".
	 */
	private static void writeStringToFile(String path, String msg) {
		try {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f)));
			bw.write(msg);
			bw.flush();
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void writeStringToSP(Context context,String spName, String spKey, String spMsg) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(spKey, spMsg);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}

}
