/*
 * Sends tracking events for the VPN update check to a log server through a LogAgent. getInstance
 * lazily builds one shared object, and its init wires a Volley request queue into the LogAgent.
 * uploadUpdate gathers device and update details into a JSON object and hands it to uploadOnce,
 * which posts it on a fresh thread. uploadAll asks the agent to send whatever it holds.
 */
package com.valronor.openvpnshell.tool;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.ixrivik.gameleader.R;
import com.unicom.android.game.log.LogAgent;
import com.unicom.android.game.log.LogResultListener;
import com.valronor.openvpnshell.download.mode.UpdateInfoBean;
import com.valronor.openvpnshell.download.tools.PhoneInfoTools;
import com.valronor.openvpnshell.download.update.download.DownloadUtils;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 *
 * VPN 埋点日志
 *
 *
 */
public class LogAgentEvent {

	private static LogAgentEvent mLogAgentEvent = null;

	private Context mContext = null;


	private static final String EVENT_GET_UPDATE = "update";
	private static final String TIME = "resTime";
	private static final String NETTYPE = "networkType";
	private static final String VERSION = "version";
	private static final String PHONE = "phoneNumber";
	private static final String APPID = "appid";
	private static final String CPID = "cpid";
	private static final String IMSI = "imsi";
	private static final String IMEI = "imei";
	private static final String VALRONOR_VERSION = "parentVersion";
	private static final String SHELL_VERSION = "shellVersion";
	private static final String CORE_VERSION = "coreVersion";
	private static final String CPU_VERSION = "cpuVersion";
	private static final String CORE_MD5 = "coreMd5";
	private static final String SO_MD5 = "soMd5";
	private static final String RESCODE = "rescode";
	private static final String DOWNLOAD_CORE_ADDRESS = "downloadCoreAddress";
	private static final String DOWNLOAD_SO_ADDRESS = "downloadSoAddress";
	private static final String DOWNLOAD_CORE_RESULT = "downloadCoreResult";
	private static final String DOWNLOAD_SO_RESULT = "downloadSoResult";

	private LogAgent mLogAgent = null;

	public LogAgentEvent(Context context) {
		mContext = context;
		init();
	}

	/**
	 * Only the context from the first call is kept; later calls return the same object and ignore
	 * their argument.
	 */
	public static LogAgentEvent getInstance(Context context) {

		if (mLogAgentEvent == null) {
			mLogAgentEvent = new LogAgentEvent(context);
		}

		return mLogAgentEvent;
	}

	private void init() {

		File cacheDir = SDUtil.getCacheDir(mContext, "vpnlog");
		// The disk cache lives in the vpnlog folder under the app cache directory and is capped at
		// 1024 bytes.
		DiskBasedCache cache = new DiskBasedCache(cacheDir, 1024);
		// With one network dispatcher thread, queued log requests go out one at a time. The queue
		// must be started before the LogAgent can send through it.
		RequestQueue mRequestQueue = new RequestQueue(cache, new BasicNetwork(
				new HttpClientStack(new DefaultHttpClient())), 1);
		mRequestQueue.start();
		mLogAgent = new LogAgent(mContext,mContext.getString(R.string.push_log_server_url),mRequestQueue);
	}

	private void uploadOnce(final String event, final JSONObject json) {

		// Each call starts its own thread so the caller never waits on the network; the upload
		// result reaches only the debug log.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RecordTrack.d("uploadOnce "+event +" "+json.toString());
				mLogAgent.onEvent(event, json, new LogResultListener() {
					@Override
					public void onLogResult(boolean result) {
						RecordTrack.d("onLogResult="+result);
					}
				});
			}
		}).start();

	}

	public void uploadAll() {
		mLogAgent.uploadAllLog();
	}

	/**
	 * 组装更新相关的参数
	 */
	public void uploadUpdate(UpdateInfoBean updatebean){
		// Keys added before a JSONException stay in the object, and the partial object is still
		// uploaded below. A null bean or update message throws a NullPointerException, which is
		// not caught here.
		JSONObject jsonObject = new JSONObject();
		DownloadUtils downloadUtils = new DownloadUtils();
		try {
			jsonObject.put(TIME,updatebean.reqTime);

			String networkType = PhoneInfoTools.getNetWorkType(mContext);
			// JSONObject.put with a null value removes the key, so the empty-string fallbacks keep
			// each key present. The MD5 fields have no such fallback and drop out when they are
			// null.
			jsonObject.put(NETTYPE,networkType == null ? "":networkType);
			// The version field is always the fixed string 9.
			jsonObject.put(VERSION,"9");
			jsonObject.put(CPID, PhoneInfoTools.getSPID(mContext));
			jsonObject.put(APPID,PhoneInfoTools.getAPPID(mContext));
			jsonObject.put(IMSI,PhoneInfoTools.getIMSI(mContext));
			jsonObject.put(IMEI,PhoneInfoTools.getIMEI(mContext));
			jsonObject.put(VALRONOR_VERSION,PhoneInfoTools.getAppVersionName(mContext));
			jsonObject.put(SHELL_VERSION, updatebean.getUpdatemessage().getShellVersion() == null ? "" : updatebean.getUpdatemessage().getShellVersion());
			jsonObject.put(CORE_VERSION, updatebean.getUpdatemessage().getCoreVersion() == null ? "" : updatebean.getUpdatemessage().getCoreVersion());
			jsonObject.put(CPU_VERSION,PhoneInfoTools.getCpuType());

			jsonObject.put(CORE_MD5,updatebean.getUpdatemessage().getMD5());
			jsonObject.put(SO_MD5,updatebean.getUpdatemessage().getSOMD5());

			jsonObject.put(RESCODE,updatebean.getRescode());
			jsonObject.put(DOWNLOAD_CORE_ADDRESS, updatebean.getUpdatemessage().getDownloadurl() == null ? "":updatebean.getUpdatemessage().getDownloadurl());
			jsonObject.put(DOWNLOAD_SO_ADDRESS,updatebean.getUpdatemessage().getSoUrl() == null ? "":updatebean.getUpdatemessage().getSoUrl());

			// The result fields carry the paths DownloadUtils reports for the core and so files,
			// or an empty string when it reports null; each path is looked up twice.
			jsonObject.put(DOWNLOAD_CORE_RESULT,downloadUtils.getLoadPath(mContext) ==
					null ? "":downloadUtils.getLoadPath(mContext));
			jsonObject.put(DOWNLOAD_SO_RESULT,downloadUtils.getSOLoadPath(mContext) ==
					null ? "" : downloadUtils.getSOLoadPath(mContext));
		}catch (JSONException e){
			RecordTrack.d("uploadUpdate "+e);
		}
		uploadOnce(EVENT_GET_UPDATE, jsonObject);

	}

}
