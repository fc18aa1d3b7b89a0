/*
 * Converts bytes to Base64 text using the standard 64-character alphabet and converts it back.
 * encode writes a space after every 15 four-character groups. decodeToStream skips whitespace
 * between groups, which lets it read those spaces back. decodeChar is the inverse of ALPHABET, and
 * decode collects decodeToStream's output in memory. removeLineBreaks strips only CR and LF
 * characters.
 */
package com.valronor.flow.encrypt.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 
 * 类描述：base64 工具类
 */
public class Base64 {

	/**  Look up table for BASE64 translations.  */
	private static final char[] ALPHABET;

	static {
		final String ALPHABET_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		ALPHABET = ALPHABET_STRING.toCharArray();
	}


	/**
	 * 返回指定的在BASE64字符集中的字符的数值
	 *
	 * @param c
	 *
	 * @return
	 */
	private static int decodeChar(final char c) {
		int decode;
		// Maps A-Z to 0-25, a-z to 26-51, digits to 52-61, '+' to 62 and '/' to 63. '=' maps to 0
		// so padding adds no bits, and any other character throws.
		if (c >= 'A' && c <= 'Z') {
			decode = c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			decode = c - 'a' + 26;
		} else if (c >= '0' && c <= '9') {
			decode = c - '0' + 26 + 26;
		} else {
			switch (c) {
			case '+':
				decode = 62;
				break;
			case '/':
				decode = 63;
				break;
			case '=':
				decode = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
		}
		return decode;
	}

	/**
	 * 执行 BASE64编码，每15组输出后插入一个空格
	 *
	 * @param bytes 要编码的数据
	 *
	 * @return A String containing the Base64 encoded data
	 */
	public static String encode(final byte[] bytes) {
		int bytesLength = bytes.length;
		StringBuffer out = new StringBuffer(bytes.length * 3 / 2);

		int linesnum = 0;
		int b;
		int end = 0 + bytesLength;
		int start = 0;
		int i = start;
		// Each pass packs three bytes into 24 bits and emits four 6-bit indices; for example, 0x4D
		// 0x61 0x6E gives 0x4D616E, so indices 19, 22, 5 and 46 produce "TWFu".
		for (; i <= end - 3;) {
			int bits = (bytes[i] & 0xFF) << 16 | (bytes[i + 1] & 0xFF) << 8 | bytes[i + 2] & 0xFF;
			out.append(ALPHABET[bits >> 18 & 0x3F]);
			out.append(ALPHABET[bits >> 12 & 0x3F]);
			out.append(ALPHABET[bits >> 6 & 0x3F]);
			out.append(ALPHABET[bits & 0x3F]);
			i += 3;
			linesnum++;
			// Spacing every 15 groups gives one space per 60 output characters.
			if (linesnum >= 15) {
				out.append(" ");
				linesnum = 0;
			}
		}

		// A remainder of two bytes yields three characters plus "=", and a remainder of one byte
		// yields two characters plus "==". A length divisible by 3 adds nothing, so empty input
		// gives "".
		if (i == end - 2) {
			b = (bytes[start + bytesLength - 2] & 0xFF) << 16 | (bytes[start + bytesLength - 1] & 0xFF) << 8;
			out.append(ALPHABET[b >> 18 & 0x3F]);
			out.append(ALPHABET[b >> 12 & 0x3F]);
			out.append(ALPHABET[b >> 6 & 0x3F]);
			out.append("=");
		} else if (i == end - 1) {
			b = (bytes[start + bytesLength - 1] & 0xFF) << 16;
			out.append(ALPHABET[b >> 18 & 0x3F]);
			out.append(ALPHABET[b >> 12 & 0x3F]);
			out.append("==");
		}
		return out.toString();
	}

	/**
	 * Decodes the given Base64 encoded String and writes the decoded bytes to the given stream.
	 * Whitespace is only skipped between groups of four characters.
	 *
	 * @param s the BASE64-encoded String
	 * @param os the stream receiving the decoded bytes
	 */
	private static void decodeToStream(final String s, final OutputStream os)
			throws IOException {
		int i = 0;
		int len = s.length();
		while (true) {
			// Characters at or below ' ' are skipped only at a group boundary; whitespace inside a
			// group is decoded and throws.
			while (i < len && s.charAt(i) <= ' ') {
				i++;
			}
			if (i == len) {
				return;
			}
			// Always reads four characters; for example, "TQ==" gives 19<<18 + 16<<12 = 0x4D0000,
			// which writes 0x4D and stops at the '=' in the third position.
			int b = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6) + decodeChar(s.charAt(i + 3));
			os.write(b >> 16 & 0xFF);
			// Padding ends decoding, so any text after the first padded group is ignored.
			if (s.charAt(i + 2) == '=')
				return;
			os.write(b >> 8 & 0xFF);
			if (s.charAt(i + 3) == '=')
				return;
			os.write(b & 0xFF);
			i += 4;
		}
	}

	/**
	 * Decodes the given Base64 encoded String to a new byte array. The byte array holding the decoded
	 * data is returned.
	 *
	 * @param s the BASE64-encoded String
	 *
	 * @return A byte array containing the decoded data bytes
	 */
	public static byte[] decode(final String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeToStream(s, bos);
		} catch (IOException e) {
			// The IOException is replaced without its cause.
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	public static String removeLineBreaks(String string) {
		StringBuffer sb = new StringBuffer();
		char ch;
		for (int i = 0; i < string.length(); i++) {
			ch = string.charAt(i);
			// Spaces inserted by encode are kept; only line breaks are removed.
			if (!(ch == '\n' || ch == '\r'))
				sb.append(string.subSequence(i, i + 1));
		}
		return new String(sb);
	}

}
