/*
 * Loads a core jar with a DexClassLoader and forwards calls to classes inside it by reflection.
 * The calls cover VPN start, stop and status, the Activity and VpnService lifecycle, flow-package
 * queries and preference access. The constructor runs init(): checkAndCopyDex picks a jar file
 * name from the shell and core versions and makes sure a copy sits in the cache directory, then
 * loadDex builds the loader over that file. When no jar can be provided, getClass falls back to
 * the app's own class loader. Each forwarding group lazily resolves and caches its Class,
 * Constructor, target instance and Method in fields, so the first call in a group creates the one
 * object later calls reuse. Reflective failures are caught and logged, and the caller gets null, a
 * default number or nothing.
 */
package com.valronor.openvpnshell.reflect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

import com.valronor.openvpnshell.bwlistdemo.utils.FileOperation;
import com.valronor.openvpnshell.download.update.download.DownloadUtils;
import com.valronor.openvpnshell.tool.RecordTrack;
import com.valronor.openvpnshell.tool.SDUtil;
import com.valronor.openvpnshell.tool.SharePF;
import com.valronor.openvpnshell.tool.WSFile;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射调用jar包中的方法
 */
public class ReflectInvoke {

	/**
	 * Assigned only in init's failure branch; getClass uses it only while mDexClassLoader is null.
	 */
	private ClassLoader mClassLoader;

	/**
	 * Lazily filled by getInstance; the public constructor can still create further independent
	 * instances with their own caches.
	 */
	private static ReflectInvoke mReflectInvoke = null;
	/**
	 * Shell context. It is passed to every target constructor and method that takes a Context, and
	 * its class loader is the parent of the dex loader.
	 */
	private Context mContext = null;
	/**
	 * Stays null until loadDex runs, which happens only when checkAndCopyDex returned true.
	 */
	private DexClassLoader mDexClassLoader = null;
	/**
	 * Jar file name chosen by checkAndCopyDex, e.g. "vpn_core_dex_3.5.jar" for shell version "3"
	 * and core version "5". Both branches there assign it, so it is non-null once construction
	 * finishes.
	 */
	private String mDexName = null;

	/**
	 * Created inside checkAndCopyDex, not in the constructor; it records the version string of the
	 * jar that will be loaded.
	 */
	private SharePF mShareStorage = null;

	// closeVPN方法
	private static final String CLOSEVPN_METHOD_NAME = "CloseVPN";
	private static final boolean isTest = false;
	// 多开启方法->OpenVPN
	private static final String STARTVPN_METHOD_NAME = "OpenVPN";
	// getStatus方法
	private static final String STATUSVPN_METHOD_NAME = "getStatus";
	// LaunchVPN方法
	private static final String LAUNCHVPN_ONCREATE_METHOD_NAME = "onCreate";

	private static final String LAUNCHVPN_ONSTART_METHOD_NAME = "onStart";

	private static final String LAUNCHVPN_ONRESULT_METHOD_NAME = "onActivityResult";

	// VPNService方法
	private static final String VPNSERVICE_ONCREATE_METHOD_NAME = "onCreate";

	/**
	 * Looked up with an (Intent, int, int) signature, so the target must declare exactly those
	 * parameter types.
	 */
	private static final String VPNSERVICE_ONSTART_METHOD_NAME = "onStartCommand";

	private static final String VPNSERVICE_ONREVOKE_METHOD_NAME = "onRevoke";

	private static final String VPNSERVICE_ONDESTROY_METHOD_NAME = "onDestroy";

	// vpn流量查询
	private static final String VPNFLOW_INFO_METHOD_NAME = "request_FollwingInfo";
	/**
	 * Both flow methods are resolved with (Context, String) and invoked with the Class object as
	 * receiver, so they must be static on the target class.
	 */
	private static final String VPNFLOW_GETSUB_METHOD_NAME = "request_getSub";

	// 开启vpn的类
	private static final String STARTVPN_DEX_NAME = "com.valronor.openvpn.StartVpnCore";

	// LaunchVPN类
	private static final String LAUNCHVPN_DEX_NAME = "com.valronor.openvpn.LaunchVPN";

	// VPN服务类
	private static final String VPNSERVICE_DEX_NAME = "com.valronor.openvpn.core.OpenVPNService";

	// vpn流量查询
	private static final String FLOW_DEX_NAME = "com.valronor.flowpackage.FlowPackageManager";
	// 黑白名单
	private static final String WHITE_LIST = "com.valronor.openvpn.logic.WhiteBlackList";

	/**
	 * Name of the no-argument method that requestBWListFlag calls; requestWhiteList calls a
	 * differently named method, "requestListFlag".
	 */
	private static final String REQUEST_LIST = "requestWhiteListFlagForClient";

	/**
	 * Shared by startVPN, closeVPN and statusVPN: whichever runs first resolves the class and
	 * builds the single target object through a (Context) constructor.
	 */
	@SuppressWarnings("rawtypes")
	private Class mStartVpnClass = null;
	/**
	 * Cached (Context) constructor; it is used only once, to create mStartVpnObj.
	 */
	private Constructor<?> mStartVpnConstructor = null;
	/**
	 * Single target instance for OpenVPN, CloseVPN and getStatus calls; it is never reset, so all
	 * three act on the same object.
	 */
	private Object mStartVpnObj = null;
	/**
	 * Resolved as OpenVPN(Context, String).
	 */
	private Method mStartVpnMethod = null;
	/**
	 * Resolved as CloseVPN(Context).
	 */
	private Method mCloseVpnMethod = null;

	/**
	 * Resolved as getStatus(Context); whatever it returns is handed back by statusVPN.
	 */
	private Method mStatusVpnMethod = null;

	/**
	 * Group shared by launchVpnOncreate, launchVpnOnstart and launchVpnOnresult; the target class
	 * needs a public no-argument constructor.
	 */
	@SuppressWarnings("rawtypes")
	private Class mLaunchVPNClass = null;
	/**
	 * Public no-argument constructor of the LaunchVPN target class.
	 */
	private Constructor<?> mLaunchVPNConstructor = null;
	/**
	 * One object receives all three lifecycle calls, so state set in onCreate stays visible to
	 * onStart and onActivityResult.
	 */
	private Object mLaunchVPNObj = null;
	/**
	 * Resolved with a single Activity parameter.
	 */
	private Method mLaunchVPNOnCreateMethod = null;

	/**
	 * Resolved with no parameters.
	 */
	private Method mLaunchVPNOnStartMethod = null;

	/**
	 * Resolved as (int, int, Intent).
	 */
	private Method mLaunchVPNOnResultMethod = null;

	/**
	 * Group shared by the four VpnService* methods; one plain instance created by a no-argument
	 * constructor receives every forwarded lifecycle call.
	 */
	@SuppressWarnings("rawtypes")
	private Class mVPNServiceClass = null;
	/**
	 * Public no-argument constructor of the service target class.
	 */
	private Constructor<?> mVPNServiceConstructor = null;
	private Object mVPNServiceObj = null;
	/**
	 * Resolved with a single VpnService parameter.
	 */
	private Method mVPNServiceOnCreateMethod = null;

	/**
	 * Resolved as onStartCommand(Intent, int, int).
	 */
	private Method mVPNServiceOnStartMethod = null;

	/**
	 * Resolved as onRevoke with no parameters.
	 */
	private Method mVPNServiceOnRevokeMethod = null;

	/**
	 * Resolved as onDestroy with no parameters.
	 */
	private Method mVPNServiceOnDestroyMethod = null;

	/**
	 * Only the class is cached for the flow group; no instance is created because both methods are
	 * invoked statically.
	 */
	@SuppressWarnings("rawtypes")
	private Class mVPNFlowClass = null;

	/**
	 * Cached static request_FollwingInfo(Context, String).
	 */
	private Method mVPNFlowInfoMethod = null;
	/**
	 * Cached static request_getSub(Context, String).
	 */
	private Method mVPNFlowGetsubMethod = null;
	/**
	 * Source of the shell and core version strings and of the external load path read in
	 * checkAndCopyDex.
	 */
	private DownloadUtils mDownloadUtils = null;

	/**
	 * Single-slot cache for invokeMethod; it holds one class, constructor, instance and method at
	 * a time and is replaced when the class name changes.
	 */
	@SuppressWarnings("rawtypes")
	private Class mVpnInvokeClass = null;
	/**
	 * Reset to null whenever invokeMethod switches to another class.
	 */
	private Constructor<?> mVpnInvokeConstructor = null;
	/**
	 * Built once per cached class from the constructor arguments of the first call.
	 */
	private Object mVpnInvokeObj = null;
	/**
	 * Replaced when invokeMethod is called with a different method name.
	 */
	private Method mVpnInvokeMethod = null;

	/**
	 * 单例
	 * 
	 * @param context
	 * @return
	 */
	public static ReflectInvoke getInstance(Context context) {
		// Lazy check with no locking; two threads arriving together could each construct an
		// instance.
		if (mReflectInvoke == null) {
			mReflectInvoke = new ReflectInvoke(context);
		}
		return mReflectInvoke;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            壳的上下文context
	 */
	public ReflectInvoke(Context context) {
		// Stored before init because checkAndCopyDex and loadDex both need the context for paths
		// and preferences.
		mContext = context;
		// Runs the whole jar selection and loader setup synchronously, including possible file
		// copies, on the constructing thread.
		init();
	}

	/**
	 * 1、本地缓存目录有对应版本的jar则使用它 2、否则从SD卡拷贝对应版本的jar到本地
	 * 3、都没有则使用默认版本9.1的jar，本地没有时从assert拷贝一个到本地。
	 * 
	 * @return
	 */
	private boolean checkAndCopyDex() {
		// Turns false only when the default jar is missing from the cache and copying it from
		// assets fails.
		boolean result = true;// 是否初始化成功标记
		// 将jar包的版本号存储到sharedPreferences
		String version = null;
		Log.i("reflect", "checkAndCopyDex 1");
		// A fresh SharePF is built on every init call and kept in the field.
		mShareStorage = new SharePF(mContext);
		mDownloadUtils = new DownloadUtils();
		// If either version string is null or empty, the block below is skipped. version then
		// stays null and the default jar is chosen.
		String shellVersion = mDownloadUtils.getShellVersion(mContext);// 壳的版本号
		String coreVersion = mDownloadUtils.getCoreVersion(mContext);// 核心版本号
		Log.e("reflect", "shellversion=" + shellVersion + " coreVersion"
				+ coreVersion);
		// Both versions must be present to try a version-specific jar.
		if (shellVersion != null && !shellVersion.equals("") && coreVersion != null && !coreVersion.equals("")) {
			Log.i("reflect", "checkAndCopyDex 2");
			// Example: shell "3" and core "5" give the file vpn_core_dex_3.5.jar inside
			// SDUtil.getCachePath.
			File cacheFile = new File(SDUtil.getCachePath(mContext),String.format("vpn_core_dex_%s.%s.jar", shellVersion, coreVersion));
			// Logged through RecordTrack so the looked-up cache path can be checked when loading
			// fails.
			RecordTrack.e("cacheSdkFile=" + cacheFile.getAbsolutePath());
			// 判断本地路径的jar是否存在
			if (cacheFile.exists()) {
				// 包存在则写入版本号
				version = String.format("%s.%s",shellVersion, coreVersion);
				// Saves "3.5" (for the example above) right away; the same value is saved again
				// after the if/else.
				mShareStorage.saveCoreSdkVersion(version);
			} else {
				// The file name is appended directly to getLoadPath's string, with no separator
				// added here.
				File tcardFile = new File(mDownloadUtils.getLoadPath(mContext)+ String.format("vpn_core_dex_%s.%s.jar",shellVersion, coreVersion));
				// Logs the external candidate path before its existence is checked.
				RecordTrack.e("tcardFile=" + tcardFile.getAbsolutePath());
				// TCardFile存在,并且成功复制到cacheFile
				if (tcardFile.exists()) {
					// A successful copy makes the cache file available, so the version-specific
					// name can be used; a failed copy falls back to the default name.
					if (WSFile.copyFile(tcardFile.getAbsolutePath(),cacheFile.getAbsolutePath())) {
						// TCardSdkfile存在
						version = String.format("%s.%s",shellVersion, coreVersion);
					} else {
						// 拷贝到cahceSdkFile失败
						version = String.format("%s.%s","9","1");
					}
				} else {
					// TCardSdkFile不存在
					version = String.format("%s.%s","9","1");
				}
			}
			// Records the version of the jar that will actually be loaded, whether
			// version-specific or default.
			mShareStorage.saveCoreSdkVersion(version);
			// Logs the chosen version, which decides the branch below.
			RecordTrack.e("version=" + version);
		}
		// The version-specific branch is reached only when the cache file existed or the copy
		// succeeded, so result stays true without another check. A null version (missing version
		// strings) or the default "9.1" takes the else branch.
		if (version != null&& !version.equals(String.format("%s.%s","9","1"))) {
			// 使用对应版本的jar
			mDexName = String.format("vpn_core_dex_%s.%s.jar", shellVersion,coreVersion);
		} else {
			// Also reached when shell and core versions are themselves "9" and "1", which yields
			// the same file name as the default.
			Log.i("reflect", "checkAndCopyDex 3");
			// 使用默认版本的jar
			mDexName = String.format("vpn_core_dex_%s.%s.jar","9","1");
			// 检测本地是否存在jar
			File file = new File(SDUtil.getCachePath(mContext), mDexName);
			// An existing default jar is reused as is; its contents are not checked.
			if (file.exists()) {
				// Marks the branch where the cached default jar was found.
				Log.i("reflect", "checkAndCopyDex 4");
				// Records the full path of the reused default jar.
				RecordTrack.d(file.getAbsolutePath() + " exist");
				// Kept explicit so this branch clearly reports success.
				result = true;
			} else {
				// 本地没有jar存在，则从assert拷贝一个到本地
				result = WSFile.CopyAssertDexToSD(mContext,mDexName, file);
				// Logs the outcome of the asset copy.
				Log.e("reflect", "result " + result);
				// On failure the target file is deleted, so a partly written jar is never picked
				// up as existing on a later init.
				if (!result) {
					// Removes whatever the failed copy left at the cache path.
					file.delete();
					// Keeps the failure result that init acts on.
					result = false;
				}
			}

		}
		// Final outcome log: true means init goes on to loadDex.
		Log.e("reflect", "checkAndCopyDex 5 result " + result);

		// The return value decides in init whether loadDex runs or the app's own loader is used.
		return result;
	}

	/**
	 * 初始化DexClassLoader，加载失败时清除单例，并改用应用自身的类加载器
	 */
	public void init() {
		// Entry log for the loader setup.
		Log.i("reflcet", "init");
		// On success the dex loader is built; otherwise mDexClassLoader stays null and getClass
		// resolves names through the app's own class loader.
		if (checkAndCopyDex()) {
			loadDex();
		} else {
			// Marks the branch where no jar could be provided.
			Log.e("reflcet", "init 1");
			// The constructor is still completing at this point, so getInstance assigns the new
			// instance to this field after init returns.
			mReflectInvoke = null;
			// Fallback loader, so getClass can still look up class names even without the
			// downloaded jar.
			mClassLoader = mContext.getClassLoader();
		}
		// Logged on both paths, after either loader choice.
		Log.i("reflcet", "init 2");
	}

	// 加载dex
	private void loadDex() {
		// Logs the jar name chosen by checkAndCopyDex before the loader is built.
		RecordTrack.e("mDexName=" + mDexName);
		Log.e("reflcet", "loadDex");
		// Must match the directory and name that checkAndCopyDex made sure exist.
		File file = new File(SDUtil.getCachePath(mContext), mDexName);
		String oldDexName = String.format("vpn_core_dex_%s.%s.jar",
				"9", "0");// 预留版本号9.0
		if (oldDexName != mDexName) {
			new File(SDUtil.getCachePath(mContext), oldDexName);
		}

		// The arguments are the jar path, the cache directory as the optimized-dex output
		// directory, no native library path, and the shell's class loader as parent. Parent-first
		// delegation makes Context, Activity, Intent and VpnService the same types the shell
		// passes in.
		mDexClassLoader = new DexClassLoader(file.getPath(),
				SDUtil.getCachePath(mContext).getAbsolutePath(), null,
				mContext.getClassLoader());
		// Logs the created loader instance.
		Log.e("reflcet", "mDexClassLoader" + mDexClassLoader);
		// Logs the jar path and the optimized-output directory handed to the loader.
		Log.e("file.getPath()", "getPath=" + file.getPath() + ""
				+ ",getCachePath=" + SDUtil.getCachePath(mContext).getAbsolutePath());
	}

	/********************************************************** 多开启开始***********************************************************/
	/**
	 * 开启vpn调用的方法，通过反射实现
	 * 
	 */
	public void startVPN(String phoneNumber) {
		// Class, constructor, instance and method are each resolved only while still null, so a
		// failure at any step is retried on the next call.
		try {
			// Class lookup is shared with closeVPN and statusVPN, so whichever of the three runs
			// first resolves it.
			if (mStartVpnClass == null) {
				mStartVpnClass = getClass(STARTVPN_DEX_NAME);
			}
			// Looks up the public constructor taking one Context.
			if (mStartVpnConstructor == null) {
				// 获得开启vpn类的实例构造器，只有一个Context型参数
				mStartVpnConstructor = mStartVpnClass
						.getConstructor(Context.class);
			}
			// The instance is created once with mContext and then reused by closeVPN and
			// statusVPN.
			if (mStartVpnObj == null) {
				// 获得开启vpn类的实例对象，传递参数为上下文context
				mStartVpnObj = mStartVpnConstructor
						.newInstance(new Object[] { mContext });
			}
			// 获取方法开启vpn,方法名称为“OpenVPN”,参数为Context和String
			if (mStartVpnMethod == null) {
				// Signature OpenVPN(Context, String); the phone number is the second argument.
				mStartVpnMethod = mStartVpnClass.getMethod(STARTVPN_METHOD_NAME,
						new Class[] { Context.class, String.class });
				// Allows the call even if the method's declaring class is not public.
				mStartVpnMethod.setAccessible(true);
			}

			// getMethod throws instead of returning null, so this check always passes once the
			// lookup succeeded.
			if (mStartVpnMethod != null) {
				// Any return value of OpenVPN is discarded.
				mStartVpnMethod.invoke(mStartVpnObj, new Object[] { mContext,
						phoneNumber });
			}
		} catch (SecurityException e) {
			// Every reflective failure is only logged; the caller gets no signal that the VPN did
			// not start.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception thrown inside the target method instead of the wrapper's message.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// Reached when neither the dex loader nor the fallback loader knows the class.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// Reached when the target class is abstract or cannot be instantiated.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
	}

	/**
	 * 关闭vpn
	 * 
	 */
	public void closeVPN() {
		// Uses the same cached instance as startVPN, so it closes the connection that object
		// opened.
		try {
			// Resolves the class if startVPN or statusVPN has not already done so.
			if (mStartVpnClass == null) {
				mStartVpnClass = getClass(STARTVPN_DEX_NAME);
			}
			// Same (Context) constructor lookup as in startVPN.
			if (mStartVpnConstructor == null) {
				// 获得关闭vpn类实例的构件方法，传入的参数一个Context构件类型
				mStartVpnConstructor = mStartVpnClass
						.getConstructor(Context.class);
			}
			// Created here only if no earlier call built the shared instance.
			if (mStartVpnObj == null) {
				// 获得关闭vpn类的对象，传递的参数预定为Context类型
				mStartVpnObj = mStartVpnConstructor
						.newInstance(new Object[] { mContext });
			}

			// Signature CloseVPN(Context).
			if (mCloseVpnMethod == null) {
				// 获取关闭vpn方法，方法名称为“CloseVPN”,参数为一个上下文Context型参数
				mCloseVpnMethod = mStartVpnClass.getMethod(CLOSEVPN_METHOD_NAME,
						new Class[] { Context.class });
				// Allows the call even if the declaring class is not public.
				mCloseVpnMethod.setAccessible(true);
			}
			// Always true once getMethod succeeded.
			if (mCloseVpnMethod != null) {
				// Any return value of CloseVPN is discarded.
				mCloseVpnMethod.invoke(mStartVpnObj, new Object[] { mContext });
			}
		} catch (SecurityException e) {
			// As in startVPN, failures are only logged and the method returns normally.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside CloseVPN.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// The shared target object could not be created.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
	}

	/**
	 * 获取vpn状态
	 * 
	 * @return
	 */
	public Object statusVPN() {
		// Returns whatever getStatus returns, without conversion; null means either a failure or a
		// null result from the target.
		try {
			// Shares the class lookup with startVPN and closeVPN.
			if (mStartVpnClass == null) {
				mStartVpnClass = getClass(STARTVPN_DEX_NAME);
			}
			// Same (Context) constructor lookup as the other two methods of this group.
			if (mStartVpnConstructor == null) {
				mStartVpnConstructor = mStartVpnClass
						.getConstructor(Context.class);
			}
			// Status is read from the shared instance used by startVPN and closeVPN.
			if (mStartVpnObj == null) {
				mStartVpnObj = mStartVpnConstructor
						.newInstance(new Object[] { mContext });
			}

			// Signature getStatus(Context).
			if (mStatusVpnMethod == null) {
				mStatusVpnMethod = mStartVpnClass.getMethod(
						STATUSVPN_METHOD_NAME, new Class[] { Context.class });
				// Allows the call even if the declaring class is not public.
				mStatusVpnMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mStatusVpnMethod != null) {
				// The result is returned unchanged; callers must cast it themselves.
				return mStatusVpnMethod.invoke(mStartVpnObj,
						new Object[] { mContext });
			}
		} catch (SecurityException e) {
			// Failures are logged and the method falls through to the null return.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside getStatus.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
		// Reached after any caught exception.
		return null;
	}

	/*
	 * **********************************************************LaunchVPN调用 开始
	 * *******************
	 */
	/**
	 * 实现的借口和方法 launchVpnOncreate（Activity activity） launchVpnOnstart()
	 * launchVpnOnresult(int requestCode, int resultCode, Intent data)
	 * 
	 * @param activity
	 */
	public void launchVpnOncreate(Activity activity) {
		// The Activity is passed as an argument to a plain object built with the no-argument
		// constructor; the target does not become an Activity itself.
		RecordTrack.d("launchVpnOncreate");
		try {
			// Shared class lookup for the three LaunchVPN forwarding methods.
			if (mLaunchVPNClass == null) {
				mLaunchVPNClass = getClass(LAUNCHVPN_DEX_NAME);
			}
			// Requires a public no-argument constructor on the target class.
			if (mLaunchVPNConstructor == null) {
				mLaunchVPNConstructor = mLaunchVPNClass.getConstructor();
			}
			// Created by whichever of the three launchVpn methods runs first.
			if (mLaunchVPNObj == null) {
				mLaunchVPNObj = mLaunchVPNConstructor.newInstance();
			}

			// Resolved as onCreate(Activity).
			if (mLaunchVPNOnCreateMethod == null) {
				mLaunchVPNOnCreateMethod = mLaunchVPNClass.getMethod(
						LAUNCHVPN_ONCREATE_METHOD_NAME,
						new Class[] { Activity.class });
				// Allows the call even if the declaring class is not public.
				mLaunchVPNOnCreateMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mLaunchVPNOnCreateMethod != null) {
				// The forwarded Activity is the only argument.
				mLaunchVPNOnCreateMethod.invoke(mLaunchVPNObj,
						new Object[] { activity });
			}

		} catch (SecurityException e) {
			// Failures are only logged; the calling Activity gets no error.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the target onCreate.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// The shared LaunchVPN object could not be created.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
	}

	/**
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void launchVpnOnresult(int requestCode, int resultCode, Intent data) {
		// Forwards an activity result to the same LaunchVPN object that received onCreate,
		// creating it first if onCreate was never forwarded.
		RecordTrack.d("launchVpnOnresult");
		try {
			// Shared class lookup with the other LaunchVPN forwarders.
			if (mLaunchVPNClass == null) {
				mLaunchVPNClass = getClass(LAUNCHVPN_DEX_NAME);
			}
			// Public no-argument constructor, as in launchVpnOncreate.
			if (mLaunchVPNConstructor == null) {
				mLaunchVPNConstructor = mLaunchVPNClass.getConstructor();
			}
			// Reuses the object built by an earlier onCreate or onStart forward.
			if (mLaunchVPNObj == null) {
				mLaunchVPNObj = mLaunchVPNConstructor.newInstance();
			}

			// Looked up with primitive int.class types; the autoboxed Integer arguments below are
			// unboxed by invoke.
			if (mLaunchVPNOnResultMethod == null) {
				mLaunchVPNOnResultMethod = mLaunchVPNClass.getMethod(
						LAUNCHVPN_ONRESULT_METHOD_NAME, new Class[] {
								int.class, int.class, Intent.class });
				// Allows the call even if the declaring class is not public.
				mLaunchVPNOnResultMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mLaunchVPNOnResultMethod != null) {
				// Passes requestCode, resultCode and data through unchanged.
				mLaunchVPNOnResultMethod
						.invoke(mLaunchVPNObj, new Object[] { requestCode,
								resultCode, data });

			}
		} catch (SecurityException e) {
			// Failures are logged and the result is dropped.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the target onActivityResult.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// The shared LaunchVPN object could not be created.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
	}

	/**
	 * 调用方法，实现VPN
	 */
	public void launchVpnOnstart() {
		// Forwards onStart with no arguments to the shared LaunchVPN object.
		RecordTrack.d("launchVpnOnstart");
		try {
			// Shared class lookup with the other LaunchVPN forwarders.
			if (mLaunchVPNClass == null) {
				mLaunchVPNClass = getClass(LAUNCHVPN_DEX_NAME);
			}
			// Public no-argument constructor, as in launchVpnOncreate.
			if (mLaunchVPNConstructor == null) {
				mLaunchVPNConstructor = mLaunchVPNClass.getConstructor();
			}
			// Reuses the object built by an earlier forward in this group.
			if (mLaunchVPNObj == null) {
				mLaunchVPNObj = mLaunchVPNConstructor.newInstance();
			}

			// Resolved as onStart with no parameters.
			if (mLaunchVPNOnStartMethod == null) {
				mLaunchVPNOnStartMethod = mLaunchVPNClass.getMethod(
						LAUNCHVPN_ONSTART_METHOD_NAME, new Class[] {});
				// Allows the call even if the declaring class is not public.
				mLaunchVPNOnStartMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mLaunchVPNOnStartMethod != null) {
				// Empty argument array to match the no-parameter signature.
				mLaunchVPNOnStartMethod.invoke(mLaunchVPNObj, new Object[] {});

			}
		} catch (SecurityException e) {
			// Failures are only logged.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the target onStart.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// The shared LaunchVPN object could not be created.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
	}

	/********************************************************** LaunchVPN调用 结束*******************************************************/

	/*
	 * **********************************************************VPNService调用
	 * 开始***********************************
	 * ********************************************************
	 */
	/**
	 * service
	 * 
	 * @param service
	 */
	public void VpnServiceOncreate(VpnService service) {
		// The running VpnService is passed as an argument to a plain object built with the
		// no-argument constructor; the system does not start that object as a service.
		RecordTrack.d("VpnServiceOncreate");
		try {
			// Shared class lookup for the four VpnService forwarders.
			if (mVPNServiceClass == null) {
				mVPNServiceClass = getClass(VPNSERVICE_DEX_NAME);
			}
			// Requires a public no-argument constructor on the target class.
			if (mVPNServiceConstructor == null) {
				mVPNServiceConstructor = mVPNServiceClass.getConstructor();
			}
			// Created by whichever service forwarder runs first and reused by the others.
			if (mVPNServiceObj == null) {
				mVPNServiceObj = mVPNServiceConstructor.newInstance();
			}

			// Resolved as onCreate(VpnService).
			if (mVPNServiceOnCreateMethod == null) {
				mVPNServiceOnCreateMethod = mVPNServiceClass.getMethod(
						VPNSERVICE_ONCREATE_METHOD_NAME,
						new Class[] { VpnService.class });
				// Allows the call even if the declaring class is not public.
				mVPNServiceOnCreateMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mVPNServiceOnCreateMethod != null) {
				// The shell's VpnService is the only argument.
				mVPNServiceOnCreateMethod.invoke(mVPNServiceObj,
						new Object[] { service });
			}

		} catch (SecurityException e) {
			// Failures are logged; the shell service keeps running without the forwarded setup.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the target onCreate.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// The shared service object could not be created.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
	}

	/**
	 * 
	 * @param intent
	 * @param flags
	 * @param startId
	 * @return
	 */
	public Object VpnServiceOnstart(Intent intent, int flags, int startId) {
		// Returns the target's onStartCommand result as an Object, normally a boxed Integer; null
		// means the forward failed.
		RecordTrack.d("VpnServiceOnstart");
		try {
			// Shared class lookup with the other service forwarders.
			if (mVPNServiceClass == null) {
				mVPNServiceClass = getClass(VPNSERVICE_DEX_NAME);
			}
			// Public no-argument constructor, as in VpnServiceOncreate.
			if (mVPNServiceConstructor == null) {
				mVPNServiceConstructor = mVPNServiceClass.getConstructor();
			}
			// Reuses the object that received onCreate, if that forward ran earlier.
			if (mVPNServiceObj == null) {
				mVPNServiceObj = mVPNServiceConstructor.newInstance();
			}

			// Resolved as onStartCommand(Intent, int, int).
			if (mVPNServiceOnStartMethod == null) {
				mVPNServiceOnStartMethod = mVPNServiceClass.getMethod(
						VPNSERVICE_ONSTART_METHOD_NAME, new Class[] {
								Intent.class, int.class, int.class });
				// Allows the call even if the declaring class is not public.
				mVPNServiceOnStartMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mVPNServiceOnStartMethod != null) {
				// Passes intent, flags and startId through unchanged and returns the target's
				// result.
				return mVPNServiceOnStartMethod.invoke(mVPNServiceObj,
						new Object[] { intent, flags, startId });

			}
		} catch (SecurityException e) {
			// Failures are logged and the method falls through to the null return.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the target onStartCommand.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// The shared service object could not be created.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
		// Reached only after a caught exception.
		return null;
	}

	/**
	 * Forwards onRevoke with no arguments to the shared service object.
	 */
	public void VpnServiceOnrevoke() {
		RecordTrack.d("VpnServiceOnrevoke");
		try {
			// Shared class lookup with the other service forwarders.
			if (mVPNServiceClass == null) {
				mVPNServiceClass = getClass(VPNSERVICE_DEX_NAME);
			}
			// Public no-argument constructor, as in VpnServiceOncreate.
			if (mVPNServiceConstructor == null) {
				mVPNServiceConstructor = mVPNServiceClass.getConstructor();
			}
			// Reuses the shared service object.
			if (mVPNServiceObj == null) {
				mVPNServiceObj = mVPNServiceConstructor.newInstance();
			}

			// Resolved as onRevoke with no parameters.
			if (mVPNServiceOnRevokeMethod == null) {
				mVPNServiceOnRevokeMethod = mVPNServiceClass.getMethod(
						VPNSERVICE_ONREVOKE_METHOD_NAME, new Class[] {});
				// Allows the call even if the declaring class is not public.
				mVPNServiceOnRevokeMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mVPNServiceOnRevokeMethod != null) {
				// Empty argument array to match the no-parameter signature.
				mVPNServiceOnRevokeMethod.invoke(mVPNServiceObj,
						new Object[] {});

			}
		} catch (SecurityException e) {
			// Failures are only logged.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the target onRevoke.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// The shared service object could not be created.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
	}

	/**
	 * Forwards onDestroy; the cached service object is not cleared afterwards, so a later onCreate
	 * forward reuses it.
	 */
	public void VpnServiceOndestroy() {
		RecordTrack.d("VpnServiceOndestroy");
		try {
			// Shared class lookup with the other service forwarders.
			if (mVPNServiceClass == null) {
				mVPNServiceClass = getClass(VPNSERVICE_DEX_NAME);
			}
			// Public no-argument constructor, as in VpnServiceOncreate.
			if (mVPNServiceConstructor == null) {
				mVPNServiceConstructor = mVPNServiceClass.getConstructor();
			}
			// Reuses the shared service object, creating it if no earlier forward did.
			if (mVPNServiceObj == null) {
				mVPNServiceObj = mVPNServiceConstructor.newInstance();
			}

			// Resolved as onDestroy with no parameters.
			if (mVPNServiceOnDestroyMethod == null) {
				mVPNServiceOnDestroyMethod = mVPNServiceClass.getMethod(
						VPNSERVICE_ONDESTROY_METHOD_NAME, new Class[] {});
				// Allows the call even if the declaring class is not public.
				mVPNServiceOnDestroyMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mVPNServiceOnDestroyMethod != null) {
				// Empty argument array to match the no-parameter signature.
				mVPNServiceOnDestroyMethod.invoke(mVPNServiceObj,
						new Object[] {});

			}
		} catch (SecurityException e) {
			// Failures are only logged.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the target onDestroy.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// The shared service object could not be created.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
	}

	/********************************************************** VPNService调用 结束*******************************************************/

	/*
	 * **********************************************************流量包信息查询调用
	 * 开始*********************************
	 * ********************************************************
	 */

	// 静态方法，以类对象作为调用目标
	public void VpnFlowInfo(String phoneNum) {
		// No instance is constructed, so InstantiationException cannot occur and is not caught.
		RecordTrack.d("VpnFlowInfo");
		try {
			// Class lookup shared with VpnFlowGetsub.
			if (mVPNFlowClass == null) {
				mVPNFlowClass = getClass(FLOW_DEX_NAME);
			}

			// Resolved as a static request_FollwingInfo(Context, String).
			if (mVPNFlowInfoMethod == null) {
				mVPNFlowInfoMethod = mVPNFlowClass.getMethod(
						VPNFLOW_INFO_METHOD_NAME, new Class[] { Context.class,
								String.class });
				// Allows the call even if the declaring class is not public.
				mVPNFlowInfoMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mVPNFlowInfoMethod != null) {
				// For a static method Method.invoke ignores the receiver, so passing the Class
				// object works; the arguments go through varargs.
				mVPNFlowInfoMethod.invoke(mVPNFlowClass, mContext, phoneNum);

			}
		} catch (SecurityException e) {
			// Failures are only logged.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the static target method.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The flow class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		}
	}

	/**
	 * 
	 * @param phoneNum
	 */
	public void VpnFlowGetsub(String phoneNum) {
		// Like VpnFlowInfo, calls a static method with the shell context and phone number and
		// discards the result.
		RecordTrack.d("VpnFlowGetsub");
		try {
			// Class lookup shared with VpnFlowInfo.
			if (mVPNFlowClass == null) {
				mVPNFlowClass = getClass(FLOW_DEX_NAME);
			}

			// Resolved as a static request_getSub(Context, String).
			if (mVPNFlowGetsubMethod == null) {
				mVPNFlowGetsubMethod = mVPNFlowClass.getMethod(
						VPNFLOW_GETSUB_METHOD_NAME, new Class[] {
								Context.class, String.class });
				// Allows the call even if the declaring class is not public.
				mVPNFlowGetsubMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mVPNFlowGetsubMethod != null) {
				// The receiver is ignored because the target method is static.
				mVPNFlowGetsubMethod.invoke(mVPNFlowClass, mContext, phoneNum);
			}
		} catch (SecurityException e) {
			// Failures are only logged.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the static target method.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The flow class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		}
	}

	/********************************************************** 流量包信息查询调用 结束*******************************************************/

	// 类、构造器、对象和方法在首次调用或类名、方法名变化时获取并缓存
	public Object invokeMethod(String className, String strMethodName,
			Class[] constructorParamTypes, Object[] constructorArgs,
			Class[] methodParamTypes, Object[] methodArgs) {
		// Example: calls for class A with method m, then A with n, then B with m reuse A's object
		// for n and rebuild everything for B. Constructor arguments matter only when the object is
		// created, and a cached Method is reused whenever the name matches, regardless of
		// methodParamTypes.
		try {
			// Switching class drops the cached constructor, object and method so nothing from the
			// old class is applied to the new one.
			if (mVpnInvokeClass == null || !mVpnInvokeClass.getName().equals(className)) {
				mVpnInvokeClass = getClass(className);
				mVpnInvokeConstructor = null;
				mVpnInvokeObj = null;
				mVpnInvokeMethod = null;
			}
			// Resolved from constructorParamTypes on the first call for this class only.
			if (mVpnInvokeConstructor == null) {
				mVpnInvokeConstructor = mVpnInvokeClass
						.getConstructor(constructorParamTypes);
			}
			// Later calls for the same class reuse this object and ignore their constructorArgs.
			if (mVpnInvokeObj == null) {
				mVpnInvokeObj = mVpnInvokeConstructor.newInstance(constructorArgs);
			}

			// The cache is compared by method name only; a changed name triggers a fresh lookup
			// with methodParamTypes.
			if (mVpnInvokeMethod == null || !mVpnInvokeMethod.getName().equals(strMethodName)) {
				mVpnInvokeMethod = mVpnInvokeClass.getMethod(strMethodName,
						methodParamTypes);
				// Allows the call even if the declaring class is not public.
				mVpnInvokeMethod.setAccessible(true);
			}
			// Always true once the lookup succeeded.
			if (mVpnInvokeMethod != null) {
				// Returns the target result unchanged; null also comes back after a caught
				// exception.
				return mVpnInvokeMethod.invoke(mVpnInvokeObj, methodArgs);
			}
		} catch (SecurityException e) {
			// Like the fixed forwarders, failures are logged rather than thrown.
			RecordTrack.d("SecurityException:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			RecordTrack.d("NoSuchMethodException:" + e.getMessage());
		} catch (IllegalArgumentException e) {
			RecordTrack.d("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalAccessException e) {
			RecordTrack.d("IllegalAccessException:" + e.getMessage());
		} catch (InvocationTargetException e) {
			// Logs the exception raised inside the invoked method.
			RecordTrack.d("InvocationTargetException:"
					+ e.getTargetException());
		} catch (ClassNotFoundException e) {
			// The named class could not be found by the active loader.
			RecordTrack.d("ClassNotFoundException:" + e.getMessage());
		} catch (InstantiationException e) {
			// The target object could not be created from the given constructor.
			RecordTrack.d("InstantiationException:" + e.getMessage());
		}
		// Reached only after a caught exception.
		return null;
	}

	// **************************************************************************************************************

	public String getDexName() {
		// Set during construction, so it always holds the jar name chosen by checkAndCopyDex.
		return mDexName;
	}

	@SuppressWarnings("rawtypes")
	private Class getClass(String strClassName) throws ClassNotFoundException {

		// Uses the dex loader when loadDex ran and otherwise the fallback; with parent delegation,
		// names the shell itself contains resolve to the shell's classes first.
		return (mDexClassLoader != null ? mDexClassLoader : mClassLoader).loadClass(strClassName);
	}

	public int getOpenVPNExitingStatus() {

		// Returned unchanged if the class or field is missing, the field cannot be read, or its
		// text is not an integer.
		int iExitingStatus = -1;

		try {

			// Looks up the same class name as VPNSERVICE_DEX_NAME through the active loader.
			Class cmdObject = getOpenVPNService();

			// Reads a static field; getDeclaredField sees only fields declared on that class, and
			// get needs the field to be accessible without setAccessible.
			iExitingStatus = Integer.valueOf(cmdObject.getDeclaredField(
					"OPENVPN_STATUS_EXITING").get(cmdObject).toString());

		} catch (Exception e) {

			// Any failure is printed, and the default from the start of the method is returned.
			e.printStackTrace();

		}

		return iExitingStatus;

	}

	public int getOpenVPNExitedStatus() {

		// Default returned on any failure reading OPENVPN_STATUS_EXIT.
		int iExitedStatus = 0;

		try {

			Class cmdObject = getOpenVPNService();

			// Same static-field read as above, converted from its toString text.
			iExitedStatus = Integer.valueOf(cmdObject.getDeclaredField(
					"OPENVPN_STATUS_EXIT").get(cmdObject).toString());

		} catch (Exception e) {

			e.printStackTrace();

		}

		return iExitedStatus;

	}

	public int getOpenVPNErrorStatus() {

		// Default returned on any failure reading OPENVPN_STATUS_ERROR.
		int iErrorStatus = -2;

		try {

			Class cmdObject = getOpenVPNService();

			// Same static-field read, converted from its toString text.
			iErrorStatus = Integer.valueOf(cmdObject.getDeclaredField(
					"OPENVPN_STATUS_ERROR").get(cmdObject).toString());

		} catch (Exception e) {

			e.printStackTrace();

		}

		return iErrorStatus;

	}

	public int getOpenVPNConnecttingStatus() {

		// Default returned on any failure reading OPENVPN_STATUS_CONNECTING.
		int iConnecttingStatus = 1;

		try {

			Class cmdObject = getOpenVPNService();

			// Same static-field read, converted from its toString text.
			iConnecttingStatus = Integer.valueOf(cmdObject.getDeclaredField(
					"OPENVPN_STATUS_CONNECTING").get(cmdObject).toString());

		} catch (Exception e) {

			e.printStackTrace();

		}

		return iConnecttingStatus;

	}

	public int getOpenVPNConnectedStatus() {

		// Default returned on any failure reading OPENVPN_STATUS_CONNECTED.
		int iConnectedStatus = 2;

		try {

			Class cmdObject = getOpenVPNService();

			// Same static-field read, converted from its toString text.
			iConnectedStatus = Integer.valueOf(cmdObject.getDeclaredField(
					"OPENVPN_STATUS_CONNECTED").get(cmdObject).toString());

		} catch (Exception e) {

			e.printStackTrace();

		}

		return iConnectedStatus;

	}

	/**
	 * 获取流量包的EXPIRETIME字段
	 * 
	 */
	public String getExpireTime() {

		// Stays null if the class or field is missing or the field holds null, because toString
		// then throws and is caught.
		String strExpireTime = null;

		try {

			// The value is a static field, so no instance is created.
			Class cmdObject = getFlowPackageBeanSub();

			// The receiver passed to get is ignored for a static field.
			strExpireTime = cmdObject.getDeclaredField("EXPIRETIME").get(
					cmdObject).toString();

		} catch (ClassNotFoundException e) {

			// Printed before the general catch so a missing class shows its own trace.
			e.printStackTrace();

		} catch (Exception e) {

			// Covers a missing field, an access failure or a null value.
			e.printStackTrace();

		}

		return strExpireTime;

	}

	/**
	 * Same static-field pattern as getExpireTime, reading CTYPE.
	 */
	public String getCType() {

		String strCType = null;

		try {

			Class cmdObject = getFlowPackageBeanSub();

			// Null field value or a missing field leaves the result null.
			strCType = cmdObject.getDeclaredField("CTYPE").get(cmdObject)
					.toString();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return strCType;

	}

	/**
	 * Same static-field pattern, reading PRICE.
	 */
	public String getPrice() {

		String strPrice = null;

		try {

			Class cmdObject = getFlowPackageBeanSub();

			// A null or missing field leaves the result null.
			strPrice = cmdObject.getDeclaredField("PRICE").get(cmdObject)
					.toString();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return strPrice;

	}

	/**
	 * Same static-field pattern, reading NAME.
	 */
	public String getName() {

		String strName = null;

		try {

			Class cmdObject = getFlowPackageBeanSub();

			// A null or missing field leaves the result null.
			strName = cmdObject.getDeclaredField("NAME").get(cmdObject)
					.toString();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return strName;

	}

	/**
	 * Same static-field pattern, reading PID.
	 */
	public String getPid() {

		String strPid = null;

		try {

			Class cmdObject = getFlowPackageBeanSub();

			// A null or missing field leaves the result null.
			strPid = cmdObject.getDeclaredField("PID").get(cmdObject)
					.toString();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return strPid;

	}

	/**
	 * Same static-field pattern, reading TRAFFIC.
	 */
	public String getTraffic() {

		String strTraffic = null;

		try {

			Class cmdObject = getFlowPackageBeanSub();

			// A null or missing field leaves the result null.
			strTraffic = cmdObject.getDeclaredField("TRAFFIC").get(cmdObject)
					.toString();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return strTraffic;

	}

	/**
	 * 以下为剩余流量查询信息
	 * 
	 */
	public String getFlowAll() {

		// Reads a static field of the FLowPackageRemainInfoBeanSub class; null on any failure.
		String strFlowAll = null;

		try {

			Class<?> cls = getFLowPackageRemainInfoBeanSub();

			// The receiver passed to get is ignored for a static field.
			strFlowAll = cls.getDeclaredField("FLOW_ALL").get(cls).toString();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return strFlowAll;

	}

	/**
	 * Same pattern as getFlowAll, reading FLOW_OVER_PLUS.
	 */
	public String getFlowOverplus() {

		String strFlowOverplus = null;

		try {

			Class<?> cls = getFLowPackageRemainInfoBeanSub();

			// A null or missing field leaves the result null.
			strFlowOverplus = cls.getDeclaredField("FLOW_OVER_PLUS").get(cls)
					.toString();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return strFlowOverplus;

	}

	/**
	 * Same pattern, reading FLOW_USED.
	 */
	public String getFlowUsed() {

		String strFlowUsed = null;

		try {

			Class<?> cls = getFLowPackageRemainInfoBeanSub();

			// A null or missing field leaves the result null.
			strFlowUsed = cls.getDeclaredField("FLOW_USED").get(cls).toString();

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return strFlowUsed;

	}

	/**
	 * These free-quota getters read static fields of FLowPackageRemainInfoFlowListData, not the
	 * BeanSub class.
	 */
	public String getFreeOverplus() {

		String freeOverplus = null;

		try {

			// A single catch handles a missing class as well as field errors.
			Class<?> cls = getFLowPackageRemainInfoFlowListData();

			freeOverplus = cls.getDeclaredField("FREE_OVER_PLUS").get(cls)
					.toString();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return freeOverplus;

	}

	/**
	 * Same static-field pattern, reading PRODUCT_NAME.
	 */
	public String getProductName() {

		String productName = null;

		try {

			Class<?> cls = getFLowPackageRemainInfoFlowListData();

			// A null or missing field leaves the result null.
			productName = cls.getDeclaredField("PRODUCT_NAME").get(cls).toString();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return productName;

	}

	/**
	 * Same static-field pattern, reading FREE_ALL.
	 */
	public String getFreeAll() {

		String freeAll = null;

		try {

			Class<?> cls = getFLowPackageRemainInfoFlowListData();

			// A null or missing field leaves the result null.
			freeAll = cls.getDeclaredField("FREE_ALL").get(cls).toString();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return freeAll;

	}

	/**
	 * Same static-field pattern, reading FREE_EXCEED.
	 */
	public String getFreeExceed() {

		String freeExceed = null;

		try {

			Class<?> cls = getFLowPackageRemainInfoFlowListData();

			// A null or missing field leaves the result null.
			freeExceed = cls.getDeclaredField("FREE_EXCEED").get(cls).toString();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return freeExceed;

	}

	/**
	 * Same static-field pattern, reading FREE_NAME.
	 */
	public String getFreeName() {

		String freeName = null;

		try {

			Class<?> cls = getFLowPackageRemainInfoFlowListData();

			// A null or missing field leaves the result null.
			freeName = cls.getDeclaredField("FREE_NAME").get(cls).toString();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return freeName;

	}

	/**
	 * Same static-field pattern, reading FREE_TYPE.
	 */
	public String getFreeType() {

		String freeType = null;

		try {

			Class<?> cls = getFLowPackageRemainInfoFlowListData();

			// A null or missing field leaves the result null.
			freeType = cls.getDeclaredField("FREE_TYPE").get(cls).toString();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return freeType;

	}

	/**
	 * Same static-field pattern, reading FREE_USED.
	 */
	public String getFreeUsed() {

		String freeUsed = null;

		try {

			Class<?> cls = getFLowPackageRemainInfoFlowListData();

			// A null or missing field leaves the result null.
			freeUsed = cls.getDeclaredField("FREE_USED").get(cls).toString();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return freeUsed;

	}

	/**
	 * Throws on a missing class, so the status getters fall back to their defaults.
	 */
	private Class<?> getOpenVPNService() throws ClassNotFoundException {

		return getClass("com.valronor.openvpn.core.OpenVPNService");

	}

	// 获取BWLBlackDefault

	public String getBWLBlackDefault() {
		// Every call builds a new ShareSP instance through getShareSPInstance and calls its
		// no-argument getter.
		String strBlackDefault = null;
		try {
			// A missing class makes getShareSP return null; the resulting NullPointerException is
			// caught and null is returned.
			strBlackDefault = (String) getShareSP().getDeclaredMethod(
					"getBWLBlackDefault").invoke(getShareSPInstance());
		} catch (Exception e) {

			e.printStackTrace();
		}
		return strBlackDefault;
	}

	// 获取BWLWhiteDefault

	public String getBWLWhiteDefault() {
		// Same pattern as getBWLBlackDefault, for the white-list default.
		String strWhiteDefault = null;
		try {
			// A missing class or method leaves the result null.
			strWhiteDefault = (String) getShareSP().getDeclaredMethod(
					"getBWLWhiteDefault").invoke(getShareSPInstance());
		} catch (Exception e) {

			e.printStackTrace();
		}
		return strWhiteDefault;
	}

	// 获取PhoneNum

	public String getPhoneNum() {
		// Reads the phone number through a freshly built ShareSP instance;
		// getWhiteBlackListInstance() relies on this value.
		String strPhoneNum = null;
		try {
			// A missing class or method leaves the result null.
			strPhoneNum = (String) getShareSP().getDeclaredMethod("getPhoneNum")
					.invoke(getShareSPInstance());
		} catch (Exception e) {

			e.printStackTrace();
		}
		return strPhoneNum;
	}

	/**
	 * Uses the caller's ShareSP object as receiver instead of building one; it must be an instance
	 * of the class getShareSP resolves.
	 */
	public String getPhoneNum(Object shareSP) {
		String strPhoneNum = null;
		try {
			// A receiver of the wrong type makes invoke throw, which is caught and leaves null.
			strPhoneNum = (String) getShareSP().getDeclaredMethod("getPhoneNum")
					.invoke(shareSP);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return strPhoneNum;
	}

	// 获取VPnstatus

	public int getVpnStatus() {
		// The result is cast to Integer and unboxed; a null result or any failure ends in the
		// catch and returns 0.
		int iStatus = 0;
		try {
			// A null Integer would throw on unboxing, which the catch also turns into 0.
			iStatus = (Integer) getShareSP().getDeclaredMethod("getVpnStatus")
					.invoke(getShareSPInstance());
		} catch (Exception e) {

			e.printStackTrace();
		}
		return iStatus;
	}

	// 保存BWLBlackDefault

	public void saveBWLBlackDefault(String strBWLBlackDefault) {
		// Writes through a new ShareSP instance; failures are printed and ignored.
		try {
			// The setter is found by name with a single String parameter.
			getShareSP()
					.getDeclaredMethod("saveBWLBlackDefault", String.class)
					.invoke(getShareSPInstance(), strBWLBlackDefault);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 保存BWLWhiteDefault

	public void saveBWLWhiteDefault(String strBWLWhiteDefault) {
		// Same pattern as saveBWLBlackDefault, for the white-list default.
		try {
			// The setter is found by name with a single String parameter.
			getShareSP()
					.getDeclaredMethod("saveBWLWhiteDefault", String.class)
					.invoke(getShareSPInstance(), strBWLWhiteDefault);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 保存PhoneNum

	public void savePhoneNum(Object shareSP, String strPhoneNum) {
		// Writes through the caller's ShareSP object, mirroring getPhoneNum(Object).
		try {
			// The setter is found by name with a single String parameter.
			getShareSP().getDeclaredMethod("savePhoneNum", String.class)
					.invoke(shareSP, strPhoneNum);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 保存VPNStatus

	public void saveVpnStatus(int status) {
		// Looked up with int.class; the autoboxed status is unboxed by invoke.
		try {
			// A missing class, method or instance is printed and ignored.
			getShareSP().getDeclaredMethod("saveVpnStatus", int.class).invoke(
					getShareSPInstance(), status);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Returns null instead of throwing on a missing class, so callers fail with a
	 * NullPointerException inside their own try.
	 */
	private Class<?> getShareSP() {

		Class<?> cmdObject = null;
		try {
			// Resolved through the active loader on every call; the Class object is not cached.
			cmdObject = getClass("com.valronor.openvpn.tool.ShareSP");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return cmdObject;

	}

	/**
	 * Returns a new ShareSP built with the shell context on every call, or null if the class or
	 * its (Context) constructor is unavailable.
	 */
	public Object getShareSPInstance() {

		Object cmdInstance = null;
		try {
			// Needs a public constructor taking one Context.
			cmdInstance = getShareSP().getConstructor(Context.class)
					.newInstance(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cmdInstance;

	}

	/**
	 * Throws on a missing class, which the flow-package getters catch.
	 */
	private Class<?> getFlowPackageBeanSub() throws ClassNotFoundException {

		return getClass("com.valronor.mode.FlowPackageBeanSub");

	}

	/**
	 * Throws on a missing class, which the free-quota getters catch.
	 */
	private Class<?> getFLowPackageRemainInfoFlowListData()
			throws ClassNotFoundException {

		return getClass("com.valronor.mode.FLowPackageRemainInfoFlowListData");

	}

	/**
	 * Throws on a missing class, which getFlowAll, getFlowOverplus and getFlowUsed catch.
	 */
	private Class<?> getFLowPackageRemainInfoBeanSub()
			throws ClassNotFoundException {

		return getClass("com.valronor.mode.FLowPackageRemainInfoBeanSub");

	}

	// 使用已保存的手机号创建黑白名单对象

	public Object getWhiteBlackListInstance() {

		// Reads the stored phone number first; if that read fails, null is passed on as the user
		// ID.
		return getWhiteBlackListInstance(getPhoneNum());

	}

	/**
	 * Creates a new list object on every call; returns null if the class or its (Context, String)
	 * constructor is unavailable.
	 */
	public Object getWhiteBlackListInstance(String userID) {

		Object obj = null;
		try {

			// The userID is passed to the constructor unchanged, including null.
			obj = getClass(WHITE_LIST).getConstructor(Context.class,
					String.class).newInstance(mContext, userID);
		} catch (Exception e) {

			e.printStackTrace();

		}

		return obj;

	}

	// 请求黑白名单标记
	public void requestWhiteList() {
		// Uses the stored phone number and the no-argument method "requestListFlag";
		// requestBWListFlag instead uses a given phone and REQUEST_LIST.
		Object cmdObject = null;
		try {
			// A null instance makes the instance-method invoke below throw, and the catch absorbs
			// it.
			cmdObject = getWhiteBlackListInstance();
			// The method is looked up again on every call; nothing is cached.
			Method method = getClass(WHITE_LIST).getDeclaredMethod(
					"requestListFlag");
			// Any return value of the request is discarded.
			method.invoke(cmdObject);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Saves the flag under "wifi_reconnect_flag". If that save throws, "0" is written instead, and
	 * a second failure is silently ignored.
	 */
	public void setWifiCloseFlag(String isChecked) {

		try {
			// The value is saved exactly as passed in.
			FileOperation.save(mContext, "wifi_reconnect_flag",
					isChecked);
		} catch (Exception e) {

			try {
				// Fallback write of "0" after the first save failed.
				FileOperation.save(mContext,
						"wifi_reconnect_flag", "0");
			} catch (Exception eIn) {

			}

		}

	}

	/**
	 * Same save-then-fall-back-to-"0" pattern under the key "yz_connect_flag".
	 */
	public void setFlowOrderStatusFlag(String orderState) {

		try {
			// The value is saved exactly as passed in.
			FileOperation.save(mContext, "yz_connect_flag", orderState);
		} catch (Exception e) {
			try {
				// Fallback write of "0" after the first save failed.
				FileOperation.save(mContext, "yz_connect_flag", "0");
			} catch (Exception eIn) {

			}
		}

	}

	/**
	 * Same save-then-fall-back-to-"0" pattern under the key "customer_flag".
	 */
	public void setCustomerFlag(String customerFlag) {

		try {
			// The value is saved exactly as passed in.
			FileOperation.save(mContext, "customer_flag", customerFlag);
		} catch (Exception e) {
			try {
				// Fallback write of "0" after the first save failed.
				FileOperation.save(mContext, "customer_flag", "0");
			} catch (Exception eIn) {

			}
		}
	}

	/**
	 * Returns the Activity class from the active loader, or null when it is not found.
	 */
	public Class<?> getAppListActivity() {

		Class<?> cls = null;
		try {

			// With the fallback loader this succeeds only if the shell itself contains the class.
			cls = getClass("com.valronor.bwlistdemo.AppListActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return cls;
	}

	// 以指定手机号请求黑白名单标记
	public void requestBWListFlag(String phone) {

		// Builds the list object for the given phone and calls the REQUEST_LIST method; failures
		// are logged through RecordTrack rather than printed.
		Object cmdObject = null;
		try {
			cmdObject = getWhiteBlackListInstance(phone);
			// The method is looked up again on every call; nothing is cached.
			Method method = getClass(WHITE_LIST).getDeclaredMethod(REQUEST_LIST);
			// A null instance or a missing method ends in the catch below.
			method.invoke(cmdObject);
		} catch (Exception e) {
			RecordTrack.d("Exception:" + e.getMessage());
		}

	}
}
