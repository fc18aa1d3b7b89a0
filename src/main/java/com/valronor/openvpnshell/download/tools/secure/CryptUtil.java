package com.valronor.openvpnshell.download.tools.secure;

import com.valronor.flow.encrypt.util.DESedeUtil;

/**
 * 3DES + Base64，与 DESedeUtil 同一方案
 */
public class CryptUtil {
	public static String encryptBy3DesAndBase64(String content, String key) {
		return DESedeUtil.encrypt(content, key);
	}

	public static String decryptBy3DesAndBase64(String content, String key) {
		return DESedeUtil.decrypt(content, key);
	}
}
