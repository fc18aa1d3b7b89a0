/*
 * Static helpers for device and app information and for small UI drawables. The most involved path
 * is IMSI lookup: getImsiStr tries subscriber-info binder services through reflection for slot 0,
 * then slot 1, and then falls back to TelephonyManager. Each source is normalized to exactly 15
 * characters, and fifteen zeros mean "not found". The appID, SPID, url and GetWhiteBlackUsed
 * settings each reload the vpn.properties asset on every call, and asset images are looked up
 * under BASE_ASSETS. Most methods swallow exceptions and return "", null or a default.
 */
package com.valronor.openvpnshell.download.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public class PhoneInfoTools {
	/**
	 * Folder prefix for the asset lookups in getBitMapDrawable and getbaseDrawable.
	 */
	private static final String BASE_ASSETS = "unicom_flowpackage/";

	/**
	 * Radius used when a caller passes 0, and the fixed radius in getRightButtonView.
	 */
	private final static int round = 10;

	/**
	 * 
	 * @param radiu
	 *            圆角半径
	 * @param color
	 *            颜色
	 * @return
	 */
	public static GradientDrawable GetCorner(float radiu, int color) {
		// Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
		// top corners get radiu + 2 and the bottom ones radiu; passing 0 gives 12 on top and 10
		// below.
		if (radiu == 0) {
			radiu = round;
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(new float[] { radiu + 2, radiu + 2,
				radiu + 2, radiu + 2, radiu, radiu, radiu, radiu });
		drawable.setColor(color);
		return drawable;
	}

	/**
	 * Hashes val's bytes in the default charset and builds lowercase hex: negative bytes are
	 * shifted into 0..255 and values under 16 get a leading zero, so byte 0x0A becomes "0a". The
	 * result is always 32 characters, or "" if MD5 is unavailable.
	 */
	public static String Md5(String val) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(val.getBytes());
			byte messageDigest[] = digest.digest();
			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < messageDigest.length; i++) {
				int b = messageDigest[i];
				if (b < 0) {
					b += 256;
				}
				if (b < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(b));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getAPPID(Context context) {
		Properties pro = new Properties();
		// Stays null when the asset cannot be read or has no appID key.
		String appID = null;
		try {
			InputStream in = context.getAssets().open("vpn.properties");
			pro.load(in);
			appID = pro.getProperty("appID");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return appID;
	}

	public static String getAppVersionName(Context context) {
		// Any failure, such as the package not being found, returns "".
		String vnstr = "";
		try {
			vnstr = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return vnstr;
	}

	/**
	 * 获取assets 里面的图片
	 * 
	 * @param activity
	 * @param string
	 * @return
	 */
	public static Bitmap getBitMapDrawable(Context activity, String string) {
		// Returns null when the asset cannot be opened or decoded.
		Bitmap drawable = null;
		try {
			InputStream is = activity.getAssets().open(
					BASE_ASSETS + string);
			drawable = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
		}
		return drawable;
	}

	public static String getCpuType() {

		String cpu = "";

		String[] cpuInfos;
		// From API 21 the list comes from SUPPORTED_ABIS, most preferred first; older devices use
		// CPU_ABI then CPU_ABI2. Only the first entry is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cpuInfos = getSupportedAbisLollipop();
		} else {
			cpuInfos = new String[] { Build.CPU_ABI, Build.CPU_ABI2 };
		}

		cpu = cpuInfos[0];

		return cpu;
	}

	/**
	 * 获取ABI处理器架构.
	 * 
	 * @return 处理器架构类型.
	 * @see android.os.Build#SUPPORTED_ABIS
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static String[] getSupportedAbisLollipop() {
		return Build.SUPPORTED_ABIS;

	}

	/**
	 * Lowercase hex digits indexed by nibble value, used by getFileMD5.
	 */
	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static final String getFileMD5(String file) {
		String value = "";
		try {
			File ufile = new File(file);
			MessageDigest msgDgt = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(ufile);
			// Maps the whole file read-only and digests it in one update. Each byte is written
			// high nibble first, then low, so 0xA3 becomes "a3" and the output is twice the digest
			// length. Any failure, including a missing file, returns "".
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, ufile.length());
			msgDgt.update(byteBuffer);
			byte[] buf = msgDgt.digest();
			int len = buf.length;
			char[] out = new char[len << 1];
			for (int i = 0, j = 0; i < len; i++) {
				out[j++] = DIGITS[(0xF0 & buf[i]) >>> 4];
				out[j++] = DIGITS[0x0F & buf[i]];
			}
			in.close();
			value = new String(out);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 获取IMEI号，IMEI是International Mobile Equipment Identity （国际移动设备标识）
	 * 
	 * @param context
	 * @return String
	 */
	public static final String getIMEI(Context context) {
		String ret = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		ret = tm.getDeviceId();
		// A null device id is returned as "".
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	public static final String getIMSI(Context context) {
		String ret = null;
		StringBuffer buf = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		ret = tm.getSubscriberId();
		if (ret == null)
			ret = "";
		// Normalizes to exactly 15 characters: longer ids are cut, and shorter ones are
		// right-padded with zeros, so "12345" becomes "123450000000000". A missing id becomes
		// fifteen zeros, which getImsiStr treats as not found.
		if (ret.length() > 15) {
			ret = ret.substring(0, 15);
		} else {
			if (ret.length() < 15) {
				buf = new StringBuffer();
				for (int i = 0; i < 15 - ret.length(); i++) {
					buf.append("0");
				}
				ret += buf.toString();
			}
		}
		return ret == null ? "" : ret;
	}

	/**
	 * Fetches a subscriber-info binder through the hidden ServiceManager.getService, wraps it with
	 * IPhoneSubInfo.Stub.asInterface and calls getSubscriberId on it. subId 1 tries
	 * "iphonesubinfo2" and then "iphonesubinfo1"; any other value uses "iphonesubinfo".
	 */
	public static String getSubscriberId2(int subId) {
		String imsi = "";
		try {
			String serviceName = subId == 1 ? "iphonesubinfo2"
					: "iphonesubinfo";
			// ServiceManager.getService()
			Class<?> clazzServiceManager = Class
					.forName("android.os.ServiceManager");
			Method methodServiceManager = clazzServiceManager
					.getDeclaredMethod("getService", String.class);
			methodServiceManager.setAccessible(true);
			Object objServiceManager = null;
			objServiceManager = methodServiceManager.invoke(null, serviceName);
			if (null == objServiceManager && subId == 1) {
				objServiceManager = methodServiceManager.invoke(null,
						"iphonesubinfo1");
			}

			// A missing service returns null, unlike a reflection or call failure, which returns
			// fifteen zeros from the catch.
			if (null == objServiceManager) {
				return null;
			}

			// IPhoneSubInfo.Stub.asInterface()
			Class<?> clazzSubInfo = Class
					.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
			Method methodAsInterface = clazzSubInfo.getDeclaredMethod(
					"asInterface", IBinder.class);
			methodAsInterface.setAccessible(true);
			Object objSubInfo = methodAsInterface.invoke(null,
					objServiceManager);

			Method methodGetId = objSubInfo.getClass().getMethod(
					"getSubscriberId");
			imsi = (String) methodGetId.invoke(objSubInfo);
			// Same 15-character normalization as getIMSI; a null id from the service throws here
			// and ends in the catch as fifteen zeros.
			if (imsi.length() > 15) {
				imsi = imsi.substring(0, 15);
			} else {
				if (imsi.length() < 15) {
					StringBuffer buf = new StringBuffer();
					for (int i = 0; i < 15 - imsi.length(); i++) {
						buf.append("0");
					}
					imsi += buf.toString();
				}
			}
			return imsi;

		} catch (Exception e) {
			e.printStackTrace();
			imsi = "000000000000000";
		}

		return imsi;
	}

	/**
	 * Tries slot 0, then slot 1, then TelephonyManager, moving on only when a result is null or
	 * fifteen zeros. The last fallback can itself still yield fifteen zeros.
	 */
	public static String getImsiStr(Context context) {
		String imsi = "";
		imsi = getSubscriberId2(0);
		if (imsi == null) {
			imsi = "000000000000000";
		}
		if (imsi.equals("000000000000000")) {
			imsi = getSubscriberId2(1);
			if (imsi == null) {
				imsi = "000000000000000";
			}
			if (imsi.equals("000000000000000")) {
				imsi = getIMSI(context);
			}
		}

		return imsi;
	}

	public static GradientDrawable getLineDrawable() {
		return new GradientDrawable(
				Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#cccccc"),
						Color.parseColor("#e4e4e4") });
	}

	public static GradientDrawable getLineDrawable2() {
		return new GradientDrawable(
				Orientation.LEFT_RIGHT, new int[] {
						Color.parseColor("#cccccc"),
						Color.parseColor("#e4e4e4") });
	}

	/**
	 * Reads an application meta-data entry from the manifest, and a missing key becomes "". An app
	 * with no meta-data at all leaves metaData null, and the resulting exception reaches
	 * getPaySelected's catch.
	 */
	public static final Object getMetaInfo(Context context, String key)
			throws NameNotFoundException {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;

		packageManager = context.getPackageManager();
		applicationInfo = packageManager.getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);
		Object obj = applicationInfo.metaData.get(key);
		if (obj == null) {
			obj = "";
		}
		return obj;
	}

	/**
	 * 获取当前网络连接类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetWorkType(Context context) {

		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only Wi-Fi and mobile are named; no active network, or any other network type, returns
		// null.
		NetworkInfo activeNetworkInfo = conn.getActiveNetworkInfo();
		if (activeNetworkInfo == null) {
			return null;
		} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "3/4G";
		}
		return null;
	}

	public static final String getPaySelected(Context context, String key) {
		String str = "";
		try {
			str = getMetaInfo(context, key).toString();
		} catch (Exception e) {
			str = "";
			e.printStackTrace();
		}

		return str;
	}

	public static GradientDrawable getRightButtonView(int color) {
		GradientDrawable view;
		view = new GradientDrawable();
		// Only the bottom-right corner is rounded, with the pairs ordered top-left, top-right,
		// bottom-right, bottom-left.
		view.setCornerRadii(new float[] { 0, 0, 0, 0, round, round, 0, 0 });
		view.setColor(color);
		return view;
	}

	public static String getSPID(Context context) {
		Properties pro = new Properties();
		// "0" survives only when reading the asset fails; a readable file without SPID returns
		// null.
		String spid = "0";
		try {
			InputStream in = context.getAssets().open("vpn.properties");
			pro.load(in);
			spid = pro.getProperty("SPID");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return spid;
	}

	/**
	 * The cast requires an Activity context; the top of the visible display frame is the space
	 * above the window content.
	 */
	public static int getStatusBarHeight(Context context) {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * 获取User-Agent
	 * 
	 * @param context
	 * @return
	 */
	public static final String getUA(Context context) {
		// Builds a new WebView on each call only to read its default user-agent string.
		return new WebView(context).getSettings().getUserAgentString();
	}

	public static String getUrl(Context context) {
		Properties prpt = new Properties();
		String url = null;
		try {
			prpt.load(context.getAssets().open("vpn.properties"));
			url = prpt.getProperty("url");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return url;
	}

	public static Drawable getbaseDrawable(Context activity, String string) {
		Drawable drawable = null;
		try {
			InputStream is = activity.getAssets().open(
					BASE_ASSETS + string);
			drawable = Drawable.createFromStream(is, string);
		} catch (Exception e) {
		}
		return drawable;
	}

	public static boolean isLandspace(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		// A square screen counts as landscape here and also as portrait in isPorate.
		if (dm.widthPixels >= dm.heightPixels) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean isNetAvailable(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network.
		if (conn.getActiveNetworkInfo() != null) {
			return conn.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	public static boolean isPorate(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels <= dm.heightPixels) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isUnicomCard(int subId) {
		// A null or empty result returns false, and so does the fifteen-zero string from a failed
		// lookup, since the prefixes are searched with contains.
		String imsi = getSubscriberId2(subId);
		if (TextUtils.isEmpty(imsi)) {
			return false;
		}
		// 中国联通IMSI号段为46001、46006
		if (imsi.contains("46001") || imsi.contains("46006")) {
			return true;
		}
		return false;
	}

	public static boolean isUnicomCard(String imsi) {
		// 中国联通IMSI号段为46001、46006
		if (imsi.contains("46001") || imsi.contains("46006")) {
			return true;
		}

		if (TextUtils.isEmpty(imsi)) {
			return false;
		}

		return false;
	}

	public static String isWhiteBlackUsed(Context context) {
		Properties prpt = new Properties();
		String whiteBlackUsed = null;
		try {
			prpt.load(context.getAssets().open("vpn.properties"));
			whiteBlackUsed = prpt.getProperty("GetWhiteBlackUsed");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return whiteBlackUsed;
	}

	public static void toCornerTop(View view, float radiu) {
		// Passing 0 uses the default radius; only the top two corners are rounded, over a
		// top-to-bottom blue gradient.
		if (radiu == 0) {
			radiu = round;
		}

		GradientDrawable pressedDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, // 渐变方向，从上往下
				new int[] { Color.rgb(24, 162, 255), Color.rgb(0, 125, 231) });
		pressedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		pressedDrawable.setCornerRadii(new float[] { radiu, radiu, radiu,
				radiu, 0, 0, 0, 0 });// 设置圆角的值
		view.setBackgroundDrawable(pressedDrawable);
	}
}
