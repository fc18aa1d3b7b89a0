package com.unicom.push.shell;

import android.content.Context;

import com.unicom.push.shell.utils.Constant;
import com.unicom.push.shell.utils.MsgLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 核心库文件的同步与更新：核心库存放在 files/pushcore/core.lib，
 * 收到（其它应用同步或下载得到）的核心库校验MD5后写入，并在下次调用时重新加载。
 */
public final class CoreLibHelper {

    private static final String TAG = CoreLibHelper.class.getName();

    private CoreLibHelper() {
    }

    private static File getCoreLibFile(Context cxt) {
        return new File(new File(cxt.getFilesDir(), "pushcore"), "core.lib");
    }

    public static void connectSuccess(Context cxt) {
        MsgLogger.i(TAG, "core lib connected");
    }

    public static void connectFailed(Context cxt) {
        MsgLogger.e(TAG, "core lib connect failed");
    }

    /**
     * 下载新的核心库，交给壳广播（同步类型10），由 syncCoreLib 校验后写入
     */
    public static void updateCoreLib(final Context cxt, final String url, final String md5) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = new URL(url).openStream();
                    byte[] body = Constant.convert2Byte(in);
                    if (body != null) {
                        PushReceiver.updateCoreLib(cxt, md5, body);
                    }
                } catch (IOException e) {
                    MsgLogger.e(TAG, "download core lib failed: " + e);
                } finally {
                    Constant.close(in);
                }
            }
        }).start();
    }

    /**
     * 写入收到的核心库，ext 为其MD5
     */
    public static void syncCoreLib(Context cxt, String ext, byte[] body) {
        if (body == null || ext == null || !ext.equalsIgnoreCase(md5(body))) {
            MsgLogger.e(TAG, "core lib md5 mismatch");
            return;
        }
        File file = getCoreLibFile(cxt);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(body);
            ShellReflect.releaseClassLoader();
        } catch (IOException e) {
            MsgLogger.e(TAG, "save core lib failed: " + e);
        } finally {
            Constant.close(out);
        }
    }

    /**
     * 把本应用的核心库同步给其它应用
     */
    public static void syncCoreLib(Context cxt) {
        File file = getCoreLibFile(cxt);
        if (!file.exists()) {
            return;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            PushReceiver.syncCoreLib(cxt, Constant.getMD5FromFile(file.getAbsolutePath()), Constant.convert2Byte(in));
        } catch (IOException e) {
            MsgLogger.e(TAG, "read core lib failed: " + e);
        } finally {
            Constant.close(in);
        }
    }

    private static String md5(byte[] body) {
        try {
            return Constant.bytesToString(MessageDigest.getInstance("MD5").digest(body));
        } catch (Exception e) {
            return null;
        }
    }
}
