/*
 * Produces lowercase hex MD5 strings for text and files, and checks whether a password's hash
 * equals a stored hash. encodeMd5 and verifyMd5 go through the single MessageDigest built in the
 * static block and kept across calls. md5OfString, md5OfFileInfo and fileContentMd5 each create a
 * fresh digest. Two hex routines are used: a nibble lookup in hexDigits, and Integer.toHexString
 * with manual zero padding. Both give two characters per byte, so an MD5 result is 32 characters.
 */
package com.ixrivik.gameleader.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /**
     * Indexed by a nibble 0–15, so byte 0x3c becomes '3' then 'c'.
     */
    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Stays null if the MD5 lookup throws. digest() resets it after each hash, so every call
     * starts from an empty state.
     */
    protected static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    // Hashes the file's name, size and modification time, not its content.
    public static final String getFileMd5(File file) {
        // A missing file yields an empty string, the same result md5OfFileInfo gives.
        if (!file.exists()) {
            return "";
        }
        return md5OfFileInfo(file.getAbsolutePath());
    }

    public static String encodeMd5(String password) {

        // The text is encoded with the platform default charset before hashing.
        return digestBytes(password.getBytes());
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The mask clears sign-extended bits before the shift, so byte -1 (0xff) gives (0xf0
            // >>> 4) = 15, which is 'f', rather than a negative index.
            sb.append(hexDigits[(bytes[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[bytes[i] & 0xf]);
        }
        return sb.toString();
    }

    private static String bytesToHexRange(byte[] bytes, int off, int length) {
        StringBuffer sb = new StringBuffer(length * 2);
        // The bound is exclusive, so off + length must not exceed the array length.
        int bound = off + length;
        for (int i = off; i < bound; i++) {
            byte b = bytes[i];
            appendHexByte(b, sb);
        }
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuffer sb) {
        // Masking first makes the value non-negative, so >> acts the same as >>> here.
        char c1 = hexDigits[(b & 0xf0) >> 4];
        char c2 = hexDigits[b & 0xf];
        sb.append(c1);
        sb.append(c2);
    }

    /**
     * Uses a case-sensitive equals against lowercase hex, so a stored uppercase hash never matches
     * and a null md5 returns false.
     */
    public static boolean verifyMd5(String password, String md5) {
        String encodeMd5 = encodeMd5(password);
        return encodeMd5.equals(md5);
    }

    public static final String md5OfFileInfo(String filePath) {
        String value = "";
        try {
            if (filePath == null)
                return "";
            File myFile = new File(filePath);
            if (!myFile.exists()) {
                return "";
            }
            // Name, byte length and last-modified millis are joined with no separator, e.g.
            // "a.txt", 12 and 1000 give "a.txt121000". A content change that keeps the size and
            // timestamp gives the same hash.
            String fileInfo = myFile.getName() + myFile.length()
                    + myFile.lastModified();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(fileInfo.getBytes());
            byte[] digest = md5.digest();
            StringBuffer result = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                // Digest bytes are signed; adding 256 maps -1 to 255, which prints as "ff".
                int unsignedByte = digest[i];
                if (unsignedByte < 0) {
                    unsignedByte += 256;
                }
                // toHexString drops the leading zero, so 5 would print as "5"; padding makes it
                // "05" and keeps two characters per byte.
                if (unsignedByte < 16) {
                    result.append("0");
                }
                result.append(Integer.toHexString(unsignedByte));
            }

            // If MD5 is unavailable the exception is swallowed and "" is returned.
            value = result.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return value;

    }

    private static String digestBytes(byte[] data) {
        // Feeds the shared instance; digest() finishes the hash and resets it for the next call.
        digest.update(data);
        return toHexString(digest.digest());
    }

    public static final String md5OfString(String src) {
        String value = "";
        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // A null src throws NullPointerException, which the catch does not handle.
            md5.update(src.getBytes());
            byte[] digest = md5.digest();
            StringBuffer result = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int unsignedByte = digest[i];
                if (unsignedByte < 0) {
                    unsignedByte += 256;
                }
                if (unsignedByte < 16) {
                    result.append("0");
                }
                result.append(Integer.toHexString(unsignedByte));
            }

            value = result.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return value;
    }

    private static String toHexString(byte[] b) {
        return bytesToHexRange(b, 0, b.length);
    }

    private static String fileContentMd5(String filePath) {
        // Reads in 1 KB chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[1024];
        String value = null;
        try {
            InputStream in = new FileInputStream(filePath);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int len;
            while ((len = in.read(buffer)) > 0) {
                md5.update(buffer, 0, len);
            }
            in.close();
            value = bytesToHex(md5.digest());
            return value;
        } catch (Exception e) {

        }
        // Returns null, not "", when the file cannot be opened or read.
        return value;
    }

}
