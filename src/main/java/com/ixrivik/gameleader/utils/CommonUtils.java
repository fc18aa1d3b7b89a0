package com.ixrivik.gameleader.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.VideoParameterBean;
import com.ixrivik.gameleader.ui.MainPlayerLiveActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：尺寸换算、提示、校验、对象缓存、打开播放页
 */
public class CommonUtils {

    private static final Pattern PHONE = Pattern.compile("^(1)\\d{10}$");

    public static int dpToPx(Context context, float dp) {
        return FrameworkUtils.dipToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd HH:mm"；无法解析时原样返回 */
    public static String formatTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat(TimeZoneUtil.DATE_TIME_PATTERN, Locale.CHINA).parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    public static String formatRelativeTime(String time) {
        return TimeZoneUtil.getFriendlyTime(time);
    }

    public static void showShortToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        showShortToast(msg);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhoneNumber(phone);
    }

    /** 按GBK编码的字节数不超过max */
    public static boolean isWithinGbkLength(String text, int max) {
        try {
            return text.getBytes("GBK").length <= max;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWithinLength(String text, int max) {
        return text.length() <= max;
    }

    public static int getVersionCode() {
        try {
            Context ctx = MyApplication.getInstance();
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String readAssetText(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static Object readObject(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveObject(String path, Object object) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        try {
            File folder = new File(dir);
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(folder, fileName));
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    /** 打开斗鱼直播间 */
    public static void startLiveRoom(Context context, String roomId) {
        Intent intent = new Intent(context, MainPlayerLiveActivity.class);
        intent.putExtra("data_type", "roomId");
        intent.putExtra("roomId", roomId);
        intent.putExtra("live", true);
        start(context, intent);
    }

    public static void openRoom(Context context, String roomId) {
        startLiveRoom(context, roomId);
    }

    /** 打开大神主播间 */
    public static void startPlayerWithBean(Context context, VideoParameterBean bean) {
        Intent intent = new Intent(context, MainPlayerLiveActivity.class);
        intent.putExtra("data_type", "obj");
        intent.putExtra("obj", bean);
        intent.putExtra(ConstantUtil.keyFrom, ConstantUtil.sourceDs);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
