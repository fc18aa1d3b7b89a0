/*
 * Builds and maintains the stored per-app list that drives a black/white-list VPN configuration,
 * and starts or restarts the VPN once that configuration changes. getAppInfos lists installed
 * apps. The black and white rules are built from the built-in default lists plus the "school_list"
 * file's "added"/"removed" entries. classifiedAndRanKedAppInfos sorts apps into white, ordinary
 * and black groups, saves the default lists through ReflectInvoke, and writes the ordered list
 * under "app_info" and "app_info_temp". Traffic totals accumulate across runs by comparing live
 * TrafficStats counters with the snapshot in "app_info_temp". The singleton holds shared state
 * (mContext, cached VPN status, dialog listener), so addAndSaveAppInfos or startVpn must set
 * mContext before the storage and status methods that read it.
 */
package com.valronor.openvpnshell.bwlistdemo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.valronor.openvpnshell.OpenVpnSys;
import com.valronor.openvpnshell.bwlistdemo.fragments.PlaceholderFragment;
import com.valronor.openvpnshell.bwlistdemo.intf.IDialogListener;
import com.valronor.openvpnshell.bwlistdemo.mode.AppInfo;
import com.valronor.openvpnshell.bwlistdemo.mode.ModeHelper;
import com.valronor.openvpnshell.bwlistdemo.storage.AppStorage;
import com.valronor.openvpnshell.reflect.ReflectInvoke;
import com.valronor.openvpnshell.tool.SharePF;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateful singleton: every caller of getInstance shares the same context, cached VPN status and
 * dialog listener.
 */
public class AppUtil {

	private AppUtil() {
	}

	/**
	 * Lazily created by getInstance; never reset.
	 */
	private static AppUtil appUtil;
	/**
	 * Set only by addAndSaveAppInfos and startVpn, then read by getVpnStatus, setVpnStatus,
	 * getAppInfoByPkgName and classifiedAndRanKedAppInfos.
	 */
	private Context mContext;
	private ReflectInvoke reflectInvoke;
	private OpenVpnSys openVpnSys;
	/**
	 * -3 marks "not yet loaded"; getVpnStatus replaces it with the persisted status on first read.
	 */
	private int vpnStatus = -3;
	private static String TAG = AppUtil.class.getSimpleName();
	/**
	 * Notified on a positive dialog click and on dismiss by startVpn and reStartVpn; may be null.
	 */
	IDialogListener iDialogListener;
	
	/**
	 * ctype values stored in "school_list" entries; getBlackList keeps entries equal to BLACK and
	 * getWhiteList keeps entries equal to WHITE.
	 */
	public static final String BLACK = "0";
	public static final String WHITE = "1";
	
	public static final String CTYPE = "ctype";
	public static final String CSTATUS = "cstatus";
	/**
	 * cstatus values: ADDED appends a package to the default list, REMOVED takes it out.
	 */
	public static final String ADDED = "added";
	public static final String REMOVED = "removed";
	
	SharePF sf;

	public static String TYPE_DISCONNECT = "disconnect";
	public static String netType;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized AppUtil getInstance() {
		if (appUtil == null) {
			appUtil = new AppUtil();
		}
		return appUtil;
	}
	

	/**
	 * Returns null, not an empty AppInfo, when the package is not found.
	 */
	public AppInfo getAppInfo(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		AppInfo temp = null;
		try {
			temp = new AppInfo();
			// GET_UNINSTALLED_PACKAGES also resolves packages that are uninstalled but still have
			// data kept.
			ApplicationInfo appInfo = pm.getApplicationInfo(pkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			temp.application2AppInfo(context, appInfo);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			temp = null;
		}
		return temp;
	}

	/**
	 * 获取应用程序的图标
	 * 
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public Drawable getAppIcon(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		Drawable icon = null;
		try {
			// On NameNotFoundException the stack trace is printed and null is returned.
			icon = pm.getPackageInfo(pkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES).applicationInfo.loadIcon(pm);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * 从系统获得所有程序的信息
	 * 
	 * @param context
	 * @return
	 */
	public List<AppInfo> getAppInfos(Context context) {
		// Returns null, not an empty list, if any exception occurs while listing, so callers that
		// iterate the result need a non-null result.
		List<AppInfo> appInfos = null;
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packageInfos = pm.getInstalledPackages(
					PackageManager.GET_UNINSTALLED_PACKAGES);
			appInfos = new Vector<AppInfo>();
			AppInfo appInfo = null;
			// An app is kept if its package name contains "browser" or "mail", or if it is not a
			// system app; every other system app is dropped.
			for (PackageInfo packageInfo : packageInfos) {
				ApplicationInfo appInfo2 = packageInfo.applicationInfo;
				// appInfo2.uid=0表示system kernel
				if (appInfo2.uid == 0) {
					continue;
				}
				appInfo = new AppInfo();
				appInfo.application2AppInfo(context, appInfo2);
				// 添加邮箱和浏览器
				if (appInfo2.packageName.contains("browser")
						|| appInfo2.packageName.contains("mail")) {
					appInfos.add(appInfo);
				} else if ((appInfo2.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					appInfos.add(appInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return appInfos;
	}

	/**
	 * Counts only ordinary-list apps that have threeGEnabled set; default white and black entries
	 * are never counted.
	 */
	public int getSelectedCount(List<AppInfo> list) {
		int selectedCount = 0;
		for (int i = 0; i < list.size(); i++) {
			AppInfo temp = list.get(i);
			if (temp.getListDataType() == AppInfo.NORMAL_APPLIST && temp.isThreeGEnabled()) {
				selectedCount++;
			}
		}
		return selectedCount;
	}

	/**
	 * 得到应用程序的名称
	 * 
	 * @param pkgName
	 * @return
	 */
	public String getAppName(Context context, String pkgName) {
		// Three fixed package names get fixed labels without a PackageManager lookup; any other
		// unknown package yields null.
		String result = null;

		try {
			if ("cn.apptimer.others".equals(pkgName)) {
				result = "其他应用";
			} else if ("android.process.acore".equals(pkgName)) {
				result = "电话拨号器";
			} else if ("com.google.android.incallui".equals(pkgName)) {
				result = "电话通话";
			} else {
				PackageManager pm = context.getPackageManager();

				ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);

				if (appInfo == null) {
					return null;
				}
				// The cast assumes the label is a String; a label of another CharSequence type
				// would throw ClassCastException here.
				result = (String) pm.getApplicationLabel(appInfo);

			}

		} catch (NameNotFoundException e) {
		}

		return result;
	}

	/**
	 * 判断某个应用程序是否在后台运行
	 * 
	 * @param context
	 * @param processName
	 * @return
	 */
	public boolean isApplicationRunning(Context context, String processName) {
		// True only when a process with exactly this name is at foreground or visible importance;
		// a background process counts as not running.
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = am
				.getRunningAppProcesses();
		if (procInfos != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
				// The loop does not stop at the first match, so a later entry with the same name
				// can still set the result to true.
				if (appProcess.processName.equals(processName)) {
					if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							|| appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
						isRunning = true;
					}
				}
			}
		} else {
			isRunning = false;
		}
		return isRunning;
	}

	/**
	 * 单位字节
	 * 
	 * @param bytes
	 * @return
	 */
	public String bytes2kb(long bytes) {
		// Tries GB, then MB, then KB; each quotient is rounded up to two decimals and then
		// truncated by longValue, and a unit is used only if the result is at least 2.
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		// Example: 1610612736 bytes gives 1.50 GB, which truncates to 1 and fails the test, so the
		// MB step returns "1536MB".
		long returnValue = filesize.divide(new BigDecimal(1024 * 1024 * 1024), 2, BigDecimal.ROUND_UP).longValue();
		if (returnValue > 1)
			return (returnValue + "GB");
		returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).longValue();
		if (returnValue > 1)
			return (returnValue + "MB");
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).longValue();
		// Anything below 2 MB is reported in KB, and 0 bytes gives "0KB".
		return (returnValue + "KB");
	}

	/**
	 * 参数格式为“数值|KB” “数值|MB” “数值|GB”，返回字节数
	 * 
	 * @param bytesStr
	 * @return
	 */
	public long kb2bytes(String bytesStr) {

		// Input must be "number|unit", e.g. "5|MB", which gives mb2byte(5) = kb2byte(5120) =
		// 5242880; an unrecognized unit returns 0, and a string without "|" makes str[1] throw.
		String[] str = bytesStr.split("\\|");
		if (str[1].equals("KB")) {
			return kb2byte(Long.valueOf(str[0]));
		} else if (str[1].equals("MB")) {
			return mb2byte(Long.valueOf(str[0]));
		} else if (str[1].equals("GB")) {
			return gb2byte(Long.valueOf(str[0]));
		}

		return 0;
	}

	/**
	 * Plain long multiplication; very large inputs overflow without any check.
	 */
	private long kb2byte(long kb) {
		return 1024 * kb;
	}

	private long mb2byte(long mb) {
		return kb2byte(1024 * mb);
	}

	private long gb2byte(long gb) {
		return mb2byte(1024 * gb);
	}

	/**
	 * Process names of all running app processes, in the order ActivityManager returns them.
	 */
	public List<String> getProcessName(Context context) {
		List<String> processNameList = new ArrayList<String>();
		List<RunningAppProcessInfo> procInfos = getRunningProcess(context);
		for (RunningAppProcessInfo appProcess : procInfos) {
			processNameList.add(appProcess.processName);
		}
		return processNameList;
	}

	/**
	 * 获取正在运行中的应用
	 * 
	 * @param context
	 * @return
	 */
	public List<String> getRunningAppPkgName(Context context) {
		// Flattens the package lists of every running process; a package that runs in several
		// processes appears more than once.
		ArrayList<String> pkgName = new ArrayList<String>();
		List<RunningAppProcessInfo> procInfos = getRunningProcess(context);
		for (RunningAppProcessInfo appProcess : procInfos) {
			for (String pkg : appProcess.pkgList) {
				pkgName.add(pkg);
			}
		}
		return pkgName;
	}

	/**
	 * 获取正在运行的进程信息
	 * 
	 * @param context
	 * @return
	 */
	public List<RunningAppProcessInfo> getRunningProcess(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The result comes straight from ActivityManager, so it may be null when nothing is
		// reported.
		return am.getRunningAppProcesses();
	}

	/**
	 * Returns the "school_list" entries with ctype BLACK whose package is among the apps
	 * getAppInfos returns; a missing or unreadable file gives an empty list.
	 */
	public List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> getBlackList(
			Context ctx) {
		List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> defBWHashMap = new ArrayList<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL>();
		defBWHashMap.clear();
		String school_list = null;
		JSONArray jarray = new JSONArray();
		try {
			// 通过SCHOOL_LIST获取已添加的应用列表
			try {
				school_list = FileOperation.read(ctx, "school_list");
			} catch (Exception e) {
				Log.e("AppUtil", "Exception,FileOperation.read SCHOOL_LIST"
						+ e.getMessage());
			}
			if (school_list != null && !school_list.equals("")) {
				jarray = new JSONArray(school_list);
			}

			List<AppInfo> appInfos = getAppInfos(ctx);
			// 比较黑白应用名单的数据
			int size = jarray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsb = jarray.getJSONObject(i);
				com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL mode = new com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL();
				mode.JsonObjec2DefaultBWL(jsb);
				// An entry is added once per installed app with the same package name, so an entry
				// for a package that is not installed is dropped.
				for (int j = 0; j < appInfos.size(); j++) {
					if (mode.getPkgName().equals(appInfos.get(j).getPkgName())
							&& BLACK.equals(mode.getCtype())) {
						defBWHashMap.add(mode);
					}
				}

			}
			return defBWHashMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defBWHashMap;
	}


	/**
	 * Same as getBlackList but keeps the entries whose ctype is WHITE.
	 */
	public List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> getWhiteList(
			Context ctx) {
		List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> defBWHashMap = new ArrayList<>();
		defBWHashMap.clear();
		String school_list = null;
		JSONArray jarray = new JSONArray();
		try {
			// 通过SCHOOL_LIST获取已添加的应用列表
			try {
				school_list = FileOperation.read(ctx, "school_list");
			} catch (Exception e) {
				Log.e("AppUtil", "Exception,FileOperation.read SCHOOL_LIST"
						 + e.getMessage());
			}
			if (school_list != null && !school_list.equals("")) {
				jarray = new JSONArray(school_list);
			}

			List<AppInfo> appInfos = getAppInfos(ctx);
			// 比较黑白应用名单的数据
			int size = jarray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsb = jarray.getJSONObject(i);
				com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL mode = new com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL();
				mode.JsonObjec2DefaultBWL(jsb);
				for (int j = 0; j < appInfos.size(); j++) {
					if (mode.getPkgName().equals(appInfos.get(j).getPkgName())
							&& WHITE.equals(mode.getCtype())) {
						defBWHashMap.add(mode);
					}
				}

			}
			return defBWHashMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defBWHashMap;
	}

	/**
	 * Starts from BLACK_DEFAULT_LIST and applies each stored black entry in order: "added" appends
	 * its package name, "removed" deletes the first matching name; any other status is ignored.
	 */
	public List<String> getBlackAppInfos(Context ctx) {
		List<String> blackHashMap = new ArrayList<String>();
		blackHashMap.clear();
		String cstatus = " ";
		// 默认添加黑名单
		List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> mode = getBlackList(ctx);

		for (int i = 0; i < PlaceholderFragment.BLACK_DEFAULT_LIST.length; i++) {
			blackHashMap.add(PlaceholderFragment.BLACK_DEFAULT_LIST[i]);
		}
		int size = mode.size();
		/*
		 * 通过拼接返回的是否在名单中添加
		 * 
		 * 返回status added 黑名单添加名单中 removed 默认黑名单中移出
		 */
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				cstatus = mode.get(i).getCstatus();

				if (ADDED.equals(cstatus)) {
					blackHashMap.add(mode.get(i).getPkgName());
				} else if (REMOVED.equals(cstatus)) {
					// Removing a name that is not in the list leaves the list unchanged.
					blackHashMap.remove(mode.get(i).getPkgName());
				}

			}
			return blackHashMap;
		} else {
			return blackHashMap;
		}
	}

	
	/**
	 * 添加程序信息
	 * 
	 * @param ctx
	 */
	public void addAndSaveAppInfos(Context ctx) {
		// mContext must be set before classification, because classifiedAndRanKedAppInfos and
		// getAppInfoByPkgName read storage through it rather than through ctx.
		mContext = ctx;
		sf = new SharePF(mContext);
		List<AppInfo> appInfos = getAppInfos(ctx);
		List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> whiteList = getWhiteAppInfos(ctx);
		List<String> blackList = getBlackAppInfos(ctx);
		// The first run (no "app_info" file yet) only classifies; later runs also merge saved
		// selections and accumulated traffic before classifying.
		if (!ModeHelper.getInstance(ctx).isexsited("app_info", AppStorage.FLAG_FILE)) {
			Log.d("add_app_pkg", "add");
			addAppInfos(ctx, appInfos, whiteList, blackList);
		} else {
			Log.d("add_app_pkg", "update");
			updateAppInfosTrafficStatis(ctx, appInfos, whiteList, blackList);
		}
		// The lists were already saved by this point, so clearing the working list does not change
		// what was stored.
		appInfos.clear();
	}

	private void addAppInfos(Context context, List<AppInfo> appInfos, List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> whiteList,
								List<String> blackList) {
		Log.i(TAG, "appInfos save info sp");
		// Classification also saves both "app_info" and "app_info_temp", so on the first run the
		// saved snapshot equals the live traffic counters.
		classifiedAndRanKedAppInfos(appInfos, whiteList, blackList, true);
	}

	
	/**
	 * Merges each current app with its saved "app_info" entry (selection, list type, accumulated
	 * traffic) and its "app_info_temp" snapshot (last live counter) before classifying.
	 */
	private void updateAppInfosTrafficStatis(Context ctx, List<AppInfo> appInfos, List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> whiteList, List<String> blackList) {
		// 遍历currentAppInfos
		int size = appInfos.size();
		AppInfo savedInfo = null;
		AppInfo tempInfo = null;
		List<AppInfo> list = new ArrayList<AppInfo>();
		// Keeps the live counters indexed in the original order of appInfos, because the traffic
		// field of each object is about to be replaced by the accumulated total.
		long[] liveTraffic = new long[size];
		for (int i = 0; i < size; i++) {
			AppInfo currentInfo = appInfos.get(i);
			savedInfo = getAppInfoByPkgName(ctx, "app_info",currentInfo.getPkgName());
			tempInfo = getAppInfoByPkgName(ctx, "app_info_temp",currentInfo.getPkgName());
			if (savedInfo != null) {
				currentInfo.setThreeGEnabled(savedInfo.isThreeGEnabled());
				currentInfo.setListDataType(savedInfo.getListDataType());
			} else {
				// A newly installed app with no saved entry starts unselected.
				currentInfo.setThreeGEnabled(false);
			}
			liveTraffic[i] = currentInfo.getTrafficStatis();
			currentInfo.setTrafficStatis(getUpdatedAppInfoTrafficStatis(ctx, savedInfo, currentInfo, tempInfo));
			list.add(currentInfo);
		}
		
		// This reorders list but not appInfos; both hold the same AppInfo objects.
		classifiedAndRanKedAppInfos(list, whiteList, blackList, false);
		// Must run before the live counters are restored below: the objects are shared, so saving
		// later would store live counters instead of totals under "app_info".
		ModeHelper.getInstance(ctx).saveAppInfosJsonArraySP("app_info",list);
		for (int i = 0; i < size; i++) {
			appInfos.get(i).setTrafficStatis(liveTraffic[i]);
		}
		// Stores the raw live counters as the snapshot that the next run subtracts from.
		ModeHelper.getInstance(ctx).saveAppInfosJsonArraySP("app_info_temp",appInfos);
	}

	/**
	 * Splits apps into three groups: white-list matches (marked DEFAULT_W_APPLIST and enabled),
	 * ordinary apps (NORMAL_APPLIST) and black-list matches (DEFAULT_B_APPLIST). It then rebuilds
	 * appInfos in place as white, then sorted ordinary, then black.
	 */
	private void classifiedAndRanKedAppInfos(List<AppInfo> appInfos, List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> whiteList, List<String> blackList, boolean isAdd) {
		List<AppInfo> selectedInfos = new ArrayList<AppInfo>();
		List<AppInfo> blackInfos = new ArrayList<AppInfo>();
		List<AppInfo> unselectedInfos = new ArrayList<AppInfo>();

		int appInfosSize = appInfos.size();
		int whiteInfosSize = whiteList.size();
		AppInfo temI = null;
		JSONArray whiteArray = new JSONArray();
		// Ordinary apps are collected only during the pass for the first white entry, so this
		// grouping needs a non-empty whiteList; getWhiteAppInfos adds the app's own package when
		// the defaults are empty.
		for (int i = 0; i < whiteInfosSize; i++) {
			for (int j = 0; j < appInfosSize; j++) {
				if (appInfos.get(j).getPkgName()
						.equals(whiteList.get(i).getPkgName())) {
					temI = appInfos.get(j);
					temI.setListDataType(AppInfo.DEFAULT_W_APPLIST);
					temI.setThreeGEnabled(true);
					if (!selectedInfos.contains(temI))
						selectedInfos.add(temI);
					// A white entry's JSON is appended once for each app that matches it, so
					// entries for packages that are not installed are left out of the saved
					// default list.
					whiteArray.put(whiteList.get(i).defaultBW2wJsonObject());
					// An app matched by a later white entry was already placed in the ordinary
					// group during the first pass and is moved out here.
					if (unselectedInfos.contains(temI)) {
						unselectedInfos.remove(temI);
					}
				} else {
					if (i == 0) {
						temI = appInfos.get(j);
						temI.setListDataType(AppInfo.NORMAL_APPLIST);
						if (!unselectedInfos.contains(temI)) {
							unselectedInfos.add(temI);
						}
					}

				}
			}
		}
		ReflectInvoke.getInstance(mContext).saveBWLWhiteDefault(
				whiteArray.toString());
		 
		int blackInfosSize = blackList.size();
		JSONArray blackArray = new JSONArray();
		for (int i = 0; i < blackInfosSize; i++) {
			// Black names are searched only among ordinary apps, so a package on both lists stays
			// white.
			for (int j = 0; j < unselectedInfos.size(); j++) {
				if (unselectedInfos.get(j).getPkgName()
						.equals(blackList.get(i))) {
					temI = unselectedInfos.get(j);
					temI.setListDataType(AppInfo.DEFAULT_B_APPLIST);
					if (!blackInfos.contains(temI)) {
						blackInfos.add(temI);
						unselectedInfos.remove(j);
					}
					blackArray.put(blackList.get(i));
				}

			}
		}
		ReflectInvoke.getInstance(mContext).saveBWLBlackDefault(
				blackArray.toString());
		// Only the ordinary group is sorted, using AppInfo's natural ordering; the white and black
		// groups keep the order in which they were found.
		Collections.sort(unselectedInfos);

		appInfos.clear();
		
		for (int i = 0; i < selectedInfos.size(); i++) {
			appInfos.add(selectedInfos.get(i));
		}
		int size = unselectedInfos.size();
		for (int k = 0; k < size; k++) {
			appInfos.add(unselectedInfos.get(k));
		}

		for (int k = 0; k < blackInfos.size(); k++) {
			appInfos.add(blackInfos.get(k));
		}

		// Both keys get the same list here; updateAppInfosTrafficStatis overwrites them afterwards
		// with totals and with live counters.
		ModeHelper.getInstance(mContext).saveAppInfosJsonArraySP("app_info",appInfos);
		ModeHelper.getInstance(mContext).saveAppInfosJsonArraySP("app_info_temp",appInfos);
	
		selectedInfos.clear();
		unselectedInfos.clear();
		blackInfos.clear();
	}
	
	/**
	 * Adds the growth of the live counter since the last snapshot to the saved total. Example:
	 * saved 5000, snapshot 3000, live 4000 gives 5000 + 1000 = 6000.
	 */
	private long getUpdatedAppInfoTrafficStatis(Context ctx, AppInfo savedInfo, AppInfo currentInfo, AppInfo tmpInfo) {
		long newTrafficStatis = 0;
		long currentTrafficStatis = currentInfo.getTrafficStatis();
		long oldTrafficStatis = 0, tmpTrafficStatis = 0;
		if(savedInfo != null)	oldTrafficStatis = savedInfo.getTrafficStatis();
		if(tmpInfo != null)	tmpTrafficStatis = tmpInfo.getTrafficStatis();
		
		if (currentTrafficStatis != 0) {
				long count = currentTrafficStatis - tmpTrafficStatis;
				// A live counter below the snapshot counts the whole live value as new traffic:
				// saved 5000, snapshot 3000, live 1000 gives 6000.
				if (count < 0) {
					count = currentTrafficStatis;
				}
				newTrafficStatis = oldTrafficStatis + count;
		} else {
			newTrafficStatis = oldTrafficStatis;
		}
		return newTrafficStatis;
	}

	
	/**
	 * Returns a new AppInfo built from the first stored entry under key whose "pkgName" matches,
	 * or null; entries that fail to parse are skipped. Reads through mContext, not ctx.
	 */
	private AppInfo getAppInfoByPkgName(Context ctx, String key, String pkgName) {
		AppInfo temp = null;
		
		JSONArray array = AppStorage.getInstance(mContext).getJsonArray(key,AppStorage.FLAG_FILE);
		int size = array.length();
		for (int i = 0; i < size; i++) {
			try {
				JSONObject jb = array.getJSONObject(i);
				if (jb.getString("pkgName").equals(pkgName)) {
					temp =  new AppInfo();
					temp.jsonObject2AppInfo(jb);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return temp;
	}

	/**
	 * Closes the VPN, notifies the listener, waits 1.5 seconds on the calling thread if the status
	 * reported after closing is negative, then starts the VPN with the stored phone number.
	 */
	public void reStartVpn(Context context) {
		reflectInvoke = ReflectInvoke.getInstance(context);
		unRegisterOpenVpnSysReceiver();
		openVpnSys = OpenVpnSys.getInstance(context);
		openVpnSys.closeVPN();
		if (iDialogListener != null) {
			iDialogListener.dialogPositiveClick();
		}
		String phonenum = reflectInvoke.getPhoneNum();
		if (openVpnSys.getVPNStatus() < 0) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
		}
		openVpnSys.startVPN(phonenum);
	}

	/**
	 * Deletes the package from both stored lists and saves both, keeping "app_info" and
	 * "app_info_temp" consistent.
	 */
	public void removeAppInfoByPkgName(Context context, String pkgName) {
		List<AppInfo> list = ModeHelper.getInstance(context).getAppInfosJsonArraySP("app_info");
		List<AppInfo> tempList = ModeHelper.getInstance(context).getAppInfosJsonArraySP("app_info_temp");
		for (int i = 0; i < list.size(); i++) {
			if (pkgName.equals(list.get(i).getPkgName())) {
				list.remove(i);
			}
		}
		for (int i = 0; i < tempList.size(); i++) {
			if (pkgName.equals(tempList.get(i).getPkgName())) {
				tempList.remove(i);
			}
		}
		ModeHelper.getInstance(context).saveAppInfosJsonArraySP("app_info", list);
		ModeHelper.getInstance(context).saveAppInfosJsonArraySP("app_info_temp", tempList);
	}

	/**
	 * Chooses an action from the cached VPN status: connected asks whether to restart now,
	 * connecting or exiting shows a wait toast, and exited asks to start. An error status is first
	 * rewritten to exited, so the exited dialog is shown for it.
	 */
	public void startVpn(final Context context) {
		mContext = context;
		reflectInvoke = ReflectInvoke.getInstance(context);
		// The checks are separate ifs that re-read the status, so the error-to-exited rewrite must
		// stay before the exited check.
		if (getVpnStatus() == reflectInvoke.getOpenVPNConnectedStatus()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			AlertDialog dialog = builder
					.setMessage("配置生效需重启服务，是否马上重启？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									unRegisterOpenVpnSysReceiver();
									openVpnSys = OpenVpnSys
											.getInstance(mContext);
									openVpnSys.closeVPN();
									if (iDialogListener != null) {
										iDialogListener.dialogPositiveClick();
									}
									String phonenum = reflectInvoke
											.getPhoneNum();
									// Sleeps on the UI thread for 1.5 seconds after closing, but
									// only if the status reported after closing is negative.
									if (openVpnSys.getVPNStatus() < 0) {
										try {
											Thread.sleep(1500);
										} catch (InterruptedException e) {
										}
									}
									openVpnSys.startVPN(phonenum);
									// Closes the calling Activity once the VPN has been restarted;
									// other context types are left alone.
									if (context instanceof Activity) {
										((Activity) context).finish();
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			// Dismissing the dialog, including after a positive click, also notifies the listener.
			dialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (iDialogListener != null) {
						iDialogListener.dialogDismiss();
					}
				}
			});
			dialog.show();
		}
		if (getVpnStatus() == reflectInvoke.getOpenVPNConnecttingStatus()) {
			Toast.makeText(context, "正在连接VPN，请连接完后再进行操作", Toast.LENGTH_SHORT)
					.show();
		}
		if (getVpnStatus() == reflectInvoke.getOpenVPNErrorStatus()) {
			setVpnStatus(reflectInvoke.getOpenVPNExitedStatus());
		}
		if (getVpnStatus() == reflectInvoke.getOpenVPNExitedStatus()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			AlertDialog dialog = builder.setMessage("配置成功，马上为您开启沃特权")
					.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (iDialogListener != null) {
								iDialogListener.dialogPositiveClick();
							}
							unRegisterOpenVpnSysReceiver();
							openVpnSys = OpenVpnSys.getInstance(mContext);
							String phonenum = reflectInvoke.getPhoneNum();
							// With no stored phone number the VPN is not started, but the listener
							// is still notified and the Activity still finishes.
							if (phonenum != null) {
								openVpnSys.startVPN(phonenum);
							}
							if (context instanceof Activity) {
								((Activity) context).finish();
							}
						}
					}).create();
			dialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (iDialogListener != null) {
						iDialogListener.dialogDismiss();
					}
				}
			});
			dialog.show();
		}
		if (getVpnStatus() == reflectInvoke.getOpenVPNExitingStatus()) {
			Toast.makeText(context, "正在关闭VPN，请在关闭完后再进行操作",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void unRegisterOpenVpnSysReceiver() {
	}

	/**
	 * Updates the cache and persists the value through ReflectInvoke so that the next getVpnStatus
	 * on a fresh instance sees it.
	 */
	public void setVpnStatus(int status) {
		vpnStatus = status;
		Log.d("add_app_pkg", "action 2 vpn status=" + getVpnStatus());
		ReflectInvoke.getInstance(mContext).saveVpnStatus(status);
	}

	/**
	 * Loads from ReflectInvoke only while the cache holds -3; after that the cached value is
	 * returned until setVpnStatus changes it.
	 */
	public int getVpnStatus() {
		if (vpnStatus == -3) {
			vpnStatus = ReflectInvoke.getInstance(mContext).getVpnStatus();
		}
		return vpnStatus;
	}

	public void setDialogDisMissListener(IDialogListener iDialog) {
		this.iDialogListener = iDialog;
	}

	/**
	 * Sum of received and sent bytes TrafficStats reports for the uid; 0 on platforms before
	 * FROYO.
	 */
	public long getAppTrafficStatic(int uid) {
		long allTraffic = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			allTraffic = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
		}
		return allTraffic;
	}
	
	public long getAppTrafficStatic(Context ctx, String pkgName) {
		long allTraffic = 0;
		PackageManager pm = ctx.getPackageManager();
		// The package must be in the installed list for any traffic to be read; otherwise 0 is
		// returned and logged.
		List<PackageInfo> list = pm.getInstalledPackages(0);
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(pkgName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			for (PackageInfo pi : list) {
				if (pi.packageName.equals(pkgName)) {
					int uid = packageInfo.applicationInfo.uid;
					long curRx = TrafficStats.getUidRxBytes(uid);
					long curTx = TrafficStats.getUidTxBytes(uid);
					allTraffic = curRx + curTx;
				}
			}
		}
		Log.d("add_app_pkg", pkgName + " " + bytes2kb(allTraffic));
		return allTraffic;
	}
	
	/**
	 * Clears the selection of every ordinary app, writing each entry back by its index; default
	 * white and black entries keep their state.
	 */
	public void updateAppInfosSetUnSelected(Context context) {
		List<AppInfo> list = ModeHelper.getInstance(context).getAppInfosJsonArraySP("app_info");
		for (int i = 0; i < list.size(); i++) {
			AppInfo temp = list.get(i);
			if (temp.getListDataType() == AppInfo.NORMAL_APPLIST && temp.isThreeGEnabled()) {
				temp.setThreeGEnabled(false);
			}
			ModeHelper.getInstance(context)
					.saveAppInfoJsonArraySP("app_info", i, temp);
		}
	}

	/**
	 * Clears the selections first, then enables every ordinary app, so all NORMAL_APPLIST entries
	 * end up selected.
	 */
	public void updateAppInfosSetSelected(Context context) {
		updateAppInfosSetUnSelected(context);
		List<AppInfo> list = ModeHelper.getInstance(context).getAppInfosJsonArraySP("app_info");
		int selectedCount = getSelectedCount(list);
		for (int i = 0; i < list.size(); i++) {
			AppInfo temp = list.get(i);
			if (temp.getListDataType() == AppInfo.NORMAL_APPLIST && !temp.isThreeGEnabled()) {
				temp.setThreeGEnabled(true);
				selectedCount++;
			}
			ModeHelper.getInstance(context)
					.saveAppInfoJsonArraySP("app_info", i, temp);
		}
	}

	/**
	 * Starts from WHITE_DEFAULT_LIST, or the app's own package when that list is empty, then
	 * applies stored white entries: "added" appends the stored entry, and "removed" calls
	 * List.remove, so the result depends on DefaultBWL equality.
	 */
	public List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> getWhiteAppInfos(Context ctx) {
		List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> whiteHashMap = new ArrayList<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL>();
		whiteHashMap.clear();
		String cstatus = " ";
		// 默认添加白名单
		for (int i = 0; i < PlaceholderFragment.WHITE_DEFAULT_LIST.length; i++) {
			com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL defaultBWL = new com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL();
			defaultBWL.setPkgName(PlaceholderFragment.WHITE_DEFAULT_LIST[i]);
			whiteHashMap.add(defaultBWL);
		}
		List<com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL> whiteList = getWhiteList(ctx);
		if (whiteHashMap.size() == 0) {
			com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL defaultBWL = new com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL();
			defaultBWL.setPkgName(ctx.getPackageName());
			whiteHashMap.add(defaultBWL);
		}
		int size = whiteList.size();
		/*
		 * 通过拼接返回的是否在名单中添加
		 * 
		 * 返回status added 白名单添加名单中 removed 默认白名单中移出
		 */
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				cstatus = whiteList.get(i).getCstatus();

				if (ADDED.equals(cstatus)) {
					whiteHashMap.add(whiteList.get(i));
				} else if (REMOVED.equals(cstatus)) {
					whiteHashMap.remove(whiteList.get(i));
				}

			}
			return whiteHashMap;
		} else {
			return whiteHashMap;
		}
	}

	/**
	 * Returns every installed app (as filtered by getAppInfos) whose package appears in
	 * "school_list", whatever its ctype; an app listed in several entries appears once per entry.
	 */
	public List<AppInfo> getSystemWhiteBlack(Context ctx) {
		List<AppInfo> demoHashMap = new ArrayList<AppInfo>();
		demoHashMap.clear();

		List<AppInfo> appInfos = getAppInfos(ctx);

		String school_list = null;
		JSONArray jarray = new JSONArray();
		try {
			// 通过SCHOOL_LIST获取已添加的应用列表
			try {
				school_list = FileOperation.read(ctx, "school_list");
			} catch (Exception e) {
				Log.e("AppUtil", "Exception,FileOperation.read SCHOOL_LIST"
						+ e.getMessage());
			}
			if (school_list != null && !school_list.equals("")) {
				jarray = new JSONArray(school_list);
			}

			// 比较黑白应用名单的数据
			int size = jarray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsb = jarray.getJSONObject(i);
				com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL mode = new com.valronor.openvpnshell.bwlistdemo.mode.DefaultBWL();
				mode.JsonObjec2DefaultBWL(jsb);
				for (int j = 0; j < appInfos.size(); j++) {
					if (appInfos.get(j).getPkgName().equals(mode.getPkgName())) {
						AppInfo app = appInfos.get(j);
						demoHashMap.add(app);
					}
				}

			}
			return demoHashMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return demoHashMap;
	}
}
