package com.ixrivik.gameleader.utils;

/**
 * 文件名工具
 */
public class FileUtil {

    /** 扩展名（不含点），没有时为空串 */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** 路径中最后一个分隔符之后的部分 */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
