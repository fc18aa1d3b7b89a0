package com.ixrivik.gameleader.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** 播放数：不足一万原样，一万以上以“万”为单位保留一位小数 */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.CHINA, "%.1f万", count / 10000.0);
    }
}
