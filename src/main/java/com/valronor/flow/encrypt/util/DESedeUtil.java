/*
 * Encrypts UTF-8 text with triple DES in CBC mode with PKCS5 padding and returns Base64, and
 * decrypt reverses the steps. The key comes from the key string: the first 24 lowercase hex
 * characters of its MD5 digest, taken as 24 UTF-8 bytes. Both directions pass a null IV, so
 * doCipher always uses DEFAULT_IV. Checked crypto and charset exceptions are printed and turn into
 * a null result.
 */
package com.valronor.flow.encrypt.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * 类描述：3des加密工具类
 */
public class DESedeUtil {

	/**
	 * DESede uses 8-byte blocks, so the IV must be 8 bytes; the derived key is 24 bytes.
	 */
	private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
	private static final String ALGORITHM = "DESede";
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
	    '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * The same bytes serve encryption and decryption, and decryption recovers the text only if
	 * both sides use the same IV.
	 */
	private static final byte[] DEFAULT_IV = {'a', 'n', 'w', 'x', 'p', 'o', 'r', 'e'};//default initialization vector

	public static String encrypt(String content, String keyStr) {
		return encryptToBase64(content, keyStr, "UTF-8");
	}

	private static String encryptToBase64(String content, String keyStr, String charset) {
		String ret = null;
		try {
			byte[] bytes = encryptBytes(content.getBytes(charset), keyStr);
			// Only CR and LF are removed, so the spaces that Base64.encode adds every 60
			// characters stay in the result.
			ret = Base64.encode(bytes).replaceAll("[\\n\\r]", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static SecretKey buildKey(String keyStr) {
		final int DES_KEY_LEN = 24;
		byte[] keyBytes = null;
		SecretKeySpec key = null;
		try {
			// md5Hex returns 32 hex characters; the first 24 become 24 ASCII bytes for the key.
			keyBytes = md5Hex(keyStr).substring(0, DES_KEY_LEN).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		key = new SecretKeySpec(keyBytes, ALGORITHM);
		return key;
	}

	private static byte[] doCipher(String keyStr, int mode, byte[] iv, byte[] input) {
		byte[] ret = null;
		// A new key and Cipher are built on every call. A wrong key or corrupted input usually
		// fails in doFinal, and the error becomes a null return.
		SecretKey key = buildKey(keyStr);
		IvParameterSpec ivSpec = null;
		if (iv == null) {
			ivSpec = toIvSpec(DEFAULT_IV);
		} else {
			ivSpec = toIvSpec(iv);
		}
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, key, ivSpec);
			ret = cipher.doFinal(input);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return ret;
	}

	private static byte[] encryptBytes(byte[] toBeEncrypted, String key) {
		return doCipher(key, Cipher.ENCRYPT_MODE, null, toBeEncrypted);
	}

	private static char[] toHex(byte[] data) {
		final int LEN = data.length;
		char[] out = new char[LEN << 1];
		int i = 0, j = 0;

		while (i < LEN) {
			// Masking after the byte is widened clears the sign-extension bits; for example, byte
			// 0xA5 becomes 'a' then '5'.
			out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
			out[j++] = HEX_DIGITS[0x0F & data[i]];
			i++;
		}

		return out;
	}

	private static String md5Hex(String s) {
		MessageDigest md5 = null;
		byte[] data = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		try {
			data = s.getBytes("UTF-8");
			md5.update(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return new String(toHex(md5.digest()));
	}
	
	/**
	 * 解密
	 * @param encrypted
	 * @param keyStr
	 * @return
	 */
	public static String decrypt(String encrypted, String keyStr) {
		return decryptFromBase64(encrypted, keyStr, "UTF-8");
	}

	private static String decryptFromBase64(String encryptedBase64, String keyStr, String charset) {
		String ret = null;
		byte[] bytes = null;
		try {
		    // Base64.decode throws a RuntimeException on an illegal character, which is not caught
		    // here. A null from decryptBytes leaves ret null.
		    bytes = decryptBytes(Base64.decode(encryptedBase64), keyStr);
		    if (bytes != null) {
				ret = new String(bytes, charset);
		    }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private static IvParameterSpec toIvSpec(byte[] iv) {
	    return new IvParameterSpec(iv);
	}
	
	private static byte[] decryptBytes(byte[] toBeDecrypted, String key) {
	    return doCipher(key, Cipher.DECRYPT_MODE, null, toBeDecrypted);
	}

}
