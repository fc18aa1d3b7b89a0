package com.unicom.push.shell.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileOperator {
    //~ Fields -------------------------------------------------------------------------------------

    private static final int BUFFER_SIZE = 4 * 1024;

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * 通过文件通道将一个文件拷贝为另一个文件
     *
     * @param src  源文件
     * @param dest 目标文件
     * @param overwrite 若目标文件存在，是否覆盖
     */
    public static boolean copy(File src, File dest, boolean overwrite) {
        boolean result = false;

        // create() runs before any copying. If dest exists and overwrite is false, create() returns
        // false and nothing is copied. If overwrite is true, the old dest is deleted and recreated
        // empty first.
        if ((src != null) && (dest != null) && src.exists() && create(dest, overwrite)) {
            FileInputStream fis = null;
            FileOutputStream fos = null;

            FileChannel inChannel = null;
            FileChannel outChannel = null;

            ByteBuffer bb = ByteBuffer.allocate(BUFFER_SIZE);
            try {
                fis = new FileInputStream(src);
                fos = new FileOutputStream(dest);

                inChannel = fis.getChannel();
                outChannel = fos.getChannel();

                while (inChannel.read(bb) != -1) {
                    ((Buffer) bb).flip();
                    outChannel.write(bb);
                    ((Buffer) bb).clear();
                }

                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Channels and streams are closed in finally so they are released on failure as
                // well.
                Constant.close(inChannel);
                Constant.close(outChannel);

                Constant.close(fis);
                Constant.close(fos);
            } //end of try
        } //end of if

        return result;
    }

    /**
     * 将输入流的内容拷贝至指定输出流
     *
     * @param inStream  输入流
     * @param outStream 输出流
     */
    public static boolean copy(InputStream inStream, OutputStream outStream) {
        boolean result = false;

        if ((inStream != null) && (outStream != null)) {
            byte[] bytes = new byte[BUFFER_SIZE];
            int length = 0;
            try {
                while ((length = inStream.read(bytes)) != -1) {
                    outStream.write(bytes, 0, length);
                } //end of while

                outStream.flush();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether or not the copy succeeds, so callers must not
                // reuse them afterwards.
                Constant.close(inStream);
                Constant.close(outStream);
            } //end of try
        } //end of if

        return result;
    }

    /**
     * 通过文件通道将一个文件拷贝为另一个文件
     *
     * @param srcPath  源文件路径
     * @param destPath 目标文件路径
     * @param overwrite 若目标文件存在，是否覆盖
     */
    public static boolean copy(final String srcPath, final String destPath, boolean overwrite) {
        boolean result = false;

        // A null or empty path gives false without touching the file system.
        if (!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(destPath)) {
            result = copy(new File(srcPath), new File(destPath), overwrite);
        } //end of if

        return result;
    }

    /**
     * 创建文件
     *
     * @param file 文件
     * @param overwrite 文件存在时，是否将该文件删除并重建；否则直接返回false
     */
    public static boolean create(File file, boolean overwrite) {
        boolean result = false;

        if (file != null) {
            // With overwrite false an existing file is kept and false is returned. With overwrite true it is
            // deleted and recreated empty.
            if (file.exists()) { //若文件已存在，只有允许覆盖时才删除该文件
                if (!overwrite) {
                    return result;
                }
                file.delete();
            } //end of if

            File parent = file.getParentFile(); //创建不存在的父级目录
            // Missing parent directories are made first, since createNewFile cannot create them.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            try {
                // False if the file already exists at this moment.
                result = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } //end of if

        return result;
    }

    /**
     * 创建文件
     *
     * @param path 文件路径
     * @param overwrite 文件存在时，是否将该文件删除并重建；否则直接返回false
     */
    public static boolean create(String path, boolean overwrite) {
        boolean result = false;

        if (!TextUtils.isEmpty(path)) {
            result = create(new File(path), overwrite);
        } //end of if

        return result;
    }

    /**
     * 判断一个文件是否存在
     *
     * @param file 文件
     */
    public static boolean exists(File file) {
        // file must not be null. The String overload screens out empty paths.
        return file.exists();
    }

    /**
     * 判断一个文件是否存在
     *
     * @param path 文件路径
     */
    public static boolean exists(String path) {
        boolean result = false;

        if (!TextUtils.isEmpty(path)) {
            result = exists(new File(path));
        }

        return result;
    }

    /**
     * 删除文件或文件夹
     *
     * @param src 要删除的文件或文件夹
     */
    public static boolean remove(File src) {
        boolean result = false;

        if (src != null && src.exists()) {
            if (src.isFile()) { //若要删除对象是一个文件，则直接删除
                result = src.delete();
            } else {
                if (src.isDirectory()) { //若是一个文件夹，则遍历删除该文件夹下的子文件和目录，遇到删除失败即停止
                    // listFiles returns null on an I/O error; that case is treated as having no
                    // children.
                    File[] files = src.listFiles();
                    result = true;
                    if (files != null) {
                        for (File f : files) {
                            // Once a child fails, && stops calling remove, so later children are
                            // not attempted.
                            result = result && remove(f);
                        } //end of for
                    }
                } //end of if

                // Deleting the directory itself fails while any child remains inside it.
                result = src.delete();
            } //end of if
        } //end of if

        return result;
    }

    /**
     * 删除文件或文件夹
     *
     * @param path 要删除的文件或文件夹路径
     */
    public static boolean remove(String path) {
        boolean result = false;

        if (!TextUtils.isEmpty(path)) {
            result = remove(new File(path));
        }

        return result;
    }
}
