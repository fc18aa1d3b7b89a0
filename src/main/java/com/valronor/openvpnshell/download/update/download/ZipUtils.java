package com.valronor.openvpnshell.download.update.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 文件
 */
public class ZipUtils {
	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			File outDir = new File(outPathString);
			ZipEntry entry;
			byte[] buffer = new byte[1024];
			while ((entry = inZip.getNextEntry()) != null) {
				File file = new File(outDir, entry.getName());
				if (!(file.getCanonicalPath() + File.separator).startsWith(outDir.getCanonicalPath() + File.separator)) {
					throw new java.io.IOException("Zip entry outside target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				int len;
				while ((len = inZip.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
			}
		} finally {
			inZip.close();
		}
	}
}
