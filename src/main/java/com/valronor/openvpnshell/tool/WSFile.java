/*
 * Copies bytes into files from a packaged asset under the vpn folder, from any input stream, or
 * from one file path to another. CopyAssertDexToSD writes the asset only when the target is absent
 * or its length differs, and it uses InputStreamToFile for the write.
 */
package com.valronor.openvpnshell.tool;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class WSFile {
	public static final String ASSERT_NAME = "vpn";

	/**
	 * 拷贝Assert的里面dex到指定的地方
	 * 
	 * @param context
	 * @param assetPath
	 *            assert名字的路径
	 * @param outFile
	 *            输出的路径
	 * @return
	 */
	public static boolean CopyAssertDexToSD(Context context,
			String assetPath, File outFile) {
		try {
			InputStream input = context.getAssets().open(ASSERT_NAME + File.separator + assetPath);
			Log.i("reflcet", "folderName 2 " + ASSERT_NAME + File.separator + assetPath);
			if (!outFile.exists()) {
                RecordTrack.d("Copy to SD:"+outFile);
				return InputStreamToFile(input, outFile, false);
			} else {
				// 如果文件已经存在了，大小不一样的话，覆盖太麻烦了，这里先删除再复制一次
				long len1 = outFile.length();
				// The file length is compared with what available reports for the asset stream.
				// Equal values skip the copy and return true.
				long len2 = input.available();

				if (len1 != len2) {
					// 已经存在的话，删掉它在创建，因为不知道这个文件是否完整
					outFile.delete();
					return InputStreamToFile(input, outFile, false);
				}

			}
		} catch (Exception e) {
			RecordTrack.d("DynamicDex CopyAssertDexToSD:" + e);
			return false;
		}
		return true;
	}

	/**
	 * 将输入流写入文件
	 * 
	 * @param in
	 * @param output
	 * @param append
	 * @return
	 */
	public static boolean InputStreamToFile(InputStream in, File output,
			boolean append) {
		try {
			OutputStream out = new FileOutputStream(output, append);
			// Reads in 8 KB chunks until read returns -1. Both streams are closed only when the
			// whole copy succeeds, and any exception gives false.
			byte[] buffer = new byte[8 * 1024];
			int len = 0;
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();

		} catch (Exception e) {
			RecordTrack.d("InputStreamToFile catch:" + e);
			return false;
		}
		return true;
	}

	public static boolean copyFile(String from, String to) {
		try {
			InputStream in = new FileInputStream(from);
			// Passing false for append truncates an existing target, so the copy replaces it.
			OutputStream out = new FileOutputStream(to, false);
			byte[] buffer = new byte[8 * 1024];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			RecordTrack.d("copyFile catch:" + e);
			return false;
		}
		return true;
	}
}
