/*
 * Checks a server for newer VPN core and native library (SO) packages and downloads them.
 * requestUpdate stores the context statically and deletes old SO files when the stored core
 * version moves from a 2.x to a 3.x value. When the SO package is missing or the last update is
 * more than a day old, it posts a signed request to the client check-version endpoint.
 * UpdateRequestListener parses the JSON reply, reports it to the caller and starts downloads
 * through DownloadUtils, and DownloadResult then records the downloaded paths and versions.
 */
package com.valronor.openvpnshell.download.flowpackage;

import android.content.Context;
import android.util.Log;

import com.valronor.openvpnshell.download.intf.IflowPackageUpdateListener;
import com.valronor.openvpnshell.download.log.Logger;
import com.valronor.openvpnshell.download.mode.UpdateInfoBean;
import com.valronor.openvpnshell.download.net.AsyncMultimode;
import com.valronor.openvpnshell.download.net.HttpNet;
import com.valronor.openvpnshell.download.net.Parameters;
import com.valronor.openvpnshell.download.tools.FlowpackageUtils;
import com.valronor.openvpnshell.download.tools.PhoneInfoTools;
import com.valronor.openvpnshell.download.update.Updatemessage;
import com.valronor.openvpnshell.download.update.download.DownloadUtils;
import com.valronor.openvpnshell.reflect.ReflectInvoke;
import com.valronor.openvpnshell.tool.LogAgentEvent;
import com.valronor.openvpnshell.tool.RecordTrack;
import com.valronor.openvpnshell.tool.SDUtil;
import com.valronor.openvpnshell.tool.SharePF;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlowPackageManager {

	/**
	 * Shared by all the static URL helpers; it is set on each requestUpdate call and never
	 * cleared.
	 */
	private static Context contextTool;
	private static SharePF mSharePF;
	private final static String TAG = FlowPackageManager.class.getSimpleName();
	public static final String DEFAULT_TIME = "2016-01-01 00:00:00";

	/**
	 * 请求升级
	 * 
	 * @param contextTool
	 *            tools的context
	 * @param listener
	 *            升级回调
	 */

	public static void requestUpdate(Context contextTool, String shellVersion, String coreVersion, String source,
			final IflowPackageUpdateListener listener) {
		// Must come first, because requestingUpdateUrl below reads this field through getURL.
		FlowPackageManager.contextTool = contextTool;

		DownloadUtils m_DownloadUtils = new DownloadUtils();
		mSharePF = new SharePF(contextTool);
		String version = mSharePF.getVpnCoreVersion();
		String lastVersion = mSharePF.getLastSdkVersion();
		// Si on passe d'une version 2.x a une version 3.x et le SO est deja telecharge, il faut supprimer les SO existants
		if (version.matches("3.\\d{1}") && lastVersion.matches("2.\\d{1}")) {
			// Saving first means the next call sees matching versions, so the cleanup runs only
			// once per move; for example, core "3.1" over last "2.5" deletes the files, and then
			// "3.1" over "3.1" does not.
			mSharePF.saveLastSdkVersion(version);
			if (m_DownloadUtils.getSODownLoadStatus(contextTool)) {
				String[] libnames = { "libstlport_shared.so", "libopvpnutil.so", "libopenvpn.so" };
				String path = m_DownloadUtils.getSOLoadPath(contextTool);
				if (path != null && !path.equals("")) {
					// Files are deleted only if the CPU-specific folder under the saved SO path
					// exists, but the files removed are looked up in SDUtil's remote lib dir.
					String cpuPath = path + PhoneInfoTools.getCpuType();
					if (new File(cpuPath).exists()) {
						for (String libName : libnames) {
							RecordTrack.d("libName=" + libName);
							File soFile = new File(SDUtil.getRemoteLibDir(contextTool), libName);
							RecordTrack.d("file=" + soFile);
							if (soFile.exists()) {
								soFile.delete();
							}
						}
					}
				}
				// Clearing the status forces the expiry check below to send a request, and it
				// makes the response handler fetch the SO package again.
				m_DownloadUtils.saveSODownLoadStatus(contextTool, false);
			}
		}

		// Demander la mise a jour si le SO n'est pas telecharge ou si la derniere mise a jour a expire
		if (!m_DownloadUtils.getSODownLoadStatus(contextTool)
				|| m_DownloadUtils.getSDKLastUpdateTime(contextTool) + com.valronor.openvpnshell.download.constant.Constant.UPDATE_EXPIRED_TIME < System
						.currentTimeMillis()) {

			// With a last update time T, a request is made once the current time passes T +
			// 86,400,000 ms, or at once if the SO status is false. reqTime is shared by the
			// header, the signature and the listener, so all three carry the same value.
			String reqTime = getFlowPackageTime();
			String spid = PhoneInfoTools.getSPID(contextTool);
			String imei = PhoneInfoTools.getIMEI(contextTool);
			String imsi = PhoneInfoTools.getIMSI(contextTool);
			String cpu_type = PhoneInfoTools.getCpuType();
			String appid = PhoneInfoTools.getAPPID(contextTool);

			Parameters header = new Parameters();
			header.clear();
			header.add("reqTime", reqTime);
			header.add("channel", spid);
			header.add("version", "1");			
			// Signed from the same reqTime, spid and appid that go into the header; getSign fixes
			// the order in which they are combined.
			header.add("sign", getSign(spid, reqTime, appid));
			header.add("appid", appid);
			
			Parameters body = new Parameters();
			body.clear();
			body.add("core", coreVersion);
			body.add("cpu", cpu_type);
			// IMEI and IMSI are sent only when PhoneInfoTools returns them; the other body fields
			// are added without a null check.
			if (imei != null) {
				body.add("imei", imei);
			}
			if (imsi != null) {
				body.add("imsi", imsi);
			}
			body.add("shell", shellVersion);
			body.add("valronor", source);
			Log.d("ManageService", "  requestUpdate 1.1");
			AsyncMultimode mode = new AsyncMultimode(new HttpNet());
			Log.d("ManageService", "  requestUpdate 1.2");
			// The listener is a non-static inner class, so a throwaway FlowPackageManager instance
			// is needed to create it; the reply comes back through its callbacks.
			mode.request(requestingUpdateUrl("chkVersion.do"), "POST", header, body,
					new FlowPackageManager().new UpdateRequestListener(contextTool, listener, reqTime));
			Log.d("ManageService", "  requestUpdate 1.end");
		}
	}

	/**
	 * Picks the SDK or SO fields from the parsed message and hands them to DownloadUtils, together
	 * with a DownloadResult that records the outcome. It returns early when the message failed to
	 * parse.
	 */
	private void downLloadFile(Context context, boolean isSDK, UpdateInfoBean bean,
			DownloadUtils m_DownloadUtils) {
		Updatemessage m = bean.getUpdatemessage();
		if (m == null) {
			Log.v(TAG, "xml parse is null");
			return;
		}
		String msg = "shellVersion:" + m.getShellVersion() + "\n coreVersion:" + m.getCoreVersion()
				+ "\n downloadUrl:" + m.getDownloadurl() + "\n md5:" + m.getMD5() + "\n soUrl:" + m.getSoUrl()
				+ "\n somd5:" + m.getSOMD5();
		Logger.writeLog(TAG, msg);
		// telecharger le SDK
		String url = m.getDownloadurl();
		String fileName = "vpn_core.zip";
		String dir = "unicomvpnflowpackage/src/";
		String md5 = m.getMD5();
		if (!isSDK) {
			// telecharger le SO
			url = m.getSoUrl();
			// SO packages are named after the CPU type and stored under the so folder instead of
			// src.
			fileName = PhoneInfoTools.getCpuType() + ".zip";
			dir = "unicomvpnflowpackage/so/";
			md5 = m.getSOMD5();
		}
		if (url.toLowerCase().contains("http://")) {
			downLloadFile(m_DownloadUtils, url, md5, context.getPackageName(), fileName, dir, new DownloadResult(
					context, m_DownloadUtils, m));
		}
		
		// 记录SDK最后更新时间
		m_DownloadUtils.setSDKLastUpdateTime(context, System.currentTimeMillis());
		
		// 加载SDK升级的包
		ReflectInvoke.getInstance(context).init();
		Log.e("requestUpdate", "有版本升级时，重新初始化调用加载core包方法");
	}

	
	/**
	 * Thin wrapper that forwards to DownloadUtils.DownloadFiles.
	 */
	private void downLloadFile(DownloadUtils m_DownloadUtils,String url,String md5,String packageName,
			String fileName,String dir,DownloadResult downloadResult){
		m_DownloadUtils.DownloadFiles(url,md5, packageName, fileName, dir, downloadResult);
	}
	/**
	 * Handles the check-version reply; it keeps its own DownloadUtils and the reqTime of the
	 * request so that the parsed bean can carry it.
	 */
	class UpdateRequestListener implements AsyncMultimode.RequestListener {
		DownloadUtils m_DownloadUtils = new DownloadUtils();
		Context myContext;
		IflowPackageUpdateListener listener;
		String mReqTime;

		UpdateRequestListener(Context context, IflowPackageUpdateListener listener, String reqTime) {
			myContext = context;
			this.listener = listener;
			mReqTime = reqTime;
		}

		@Override
		public void onComplete(InputStream response) {
			// A null stream or an unparseable reply is only logged: the caller's listener is not
			// called and no failure time is recorded.
			if (response == null) {
				Log.v("xyf", "reponse is null");
			} else {
				UpdateInfoBean bean = null;
				bean = FlowPackageParser.parseUpdateinfoBean(FlowpackageUtils.parseInputStream2String(response));
				if (bean == null) {
					Log.v("xyf", "reponse parse is null");
					return;
				}
				bean.reqTime = mReqTime;
				String rescode = bean.getRescode();
				// The caller hears the result before any download starts.
				listener.onResult(rescode, bean);
				Logger.writeLog(TAG, "rescode：" + bean.getRescode());
				// The SDK zip is fetched only for the small-update code and only when the server's
				// core version differs from the locally stored one.
				if (rescode.equals(UpdateInfoBean.RES_CODE_SMALL_UPDATE)) {
					if (!bean.getUpdatemessage().coreVersion.equals(m_DownloadUtils.getCoreVersion(myContext))) {
						// Si version de locale n est pas egale a celle de serveur, il faut telecharger la nouvelle version
						downLloadFile(myContext, true, bean, m_DownloadUtils);
					}
				}
				Log.v("ManageService", " SODownLoadStatus " + m_DownloadUtils.getSODownLoadStatus(myContext));
				// The SO zip is fetched whenever it is not marked as downloaded, whatever the
				// rescode; its status becomes true only when DownloadResult reports SO completion.
				if (m_DownloadUtils.getSODownLoadStatus(myContext) == false) {
					Log.d("ManageService", " sdk version downLloadFile ");
					downLloadFile(myContext, false, bean, m_DownloadUtils);
				}
				LogAgentEvent.getInstance(myContext).uploadUpdate(bean);
			}
		}

		@Override
		public void onError(Exception e) {
			// Only this callback stamps the failed time; parse failures in onComplete do not.
			e.printStackTrace();
			// 记录SDK更新失败时间
			m_DownloadUtils.setSDKLastFailedTime(myContext, System.currentTimeMillis());
		}

	}

	public interface FlowPackageListener {
		public static final int SUCCESS = 0;
		public static final int FAILED = 1;

		void onResult(int status);
	}

	/**
	 * Receives the download outcome for one package; the Updatemessage it holds supplies the
	 * versions saved after an SDK download.
	 */
	public class DownloadResult implements DownloadUtils.DownloadListener {
		private Context myContext;
		private DownloadUtils m_DownloadUtils;
		private Updatemessage m_UpdateMessage;

		DownloadResult(Context context, DownloadUtils m_DownloadUtils, Updatemessage m) {
			this.myContext = context;
			this.m_DownloadUtils = m_DownloadUtils;
			this.m_UpdateMessage = m;
		}

		// 下载结束--回调接口
		@Override
		public void downloadEnd(int status, long totalSize, String path) {
			Logger.writeLog(TAG, "result:" + status + ";length:" + totalSize + ";resource" + path);
			// SDK completion saves the path and the new core and shell versions, so later checks
			// compare against them; SO completion saves the path and marks the SO as downloaded.
			// FAIL, or any other status, changes nothing.
			if (status == DOWN_LOAD_SDK_COMPLETE) {
				m_DownloadUtils.savePath(myContext, "", path);
				m_DownloadUtils.saveUpdateMessage(myContext, m_UpdateMessage.getCoreVersion(),
						m_UpdateMessage.getShellVersion());
			} else if (status == DOWN_LOAD_SO_COMPLETE) {
				m_DownloadUtils.saveSOPath(myContext, path);
				m_DownloadUtils.saveSODownLoadStatus(myContext, true);
			}
		}

		public static final int DOWN_LOAD_SDK_COMPLETE = 1;
		public static final int DOWN_LOAD_SO_COMPLETE = 2;
		public static final int FAIL = 0;
	}

	/**
	 * Request timestamp as month, day, hour, minute and second: ten digits with no year. The same
	 * string goes into the header and into the signature.
	 */
	public static String getFlowPackageTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private static String getSpid(Context context) {
		return PhoneInfoTools.getSPID(context);
	}

	/**
	 * Concatenates reqTime, spid, a fixed key and appId in that order and returns
	 * PhoneInfoTools.Md5 of the result; changing the order changes every signature.
	 */
	public static String getSign(String spid, String reqTime, String appId) {
		String key = "1";
		String rawsign = reqTime + spid + key + appId;
		key = PhoneInfoTools.Md5(rawsign);
		return key;
	}

	/**
	 * Reads the static contextTool, so it only works after requestUpdate has set it.
	 */
	private static String getURL() {
		return PhoneInfoTools.getUrl(contextTool);
	}

	/**
	 * User endpoints go under user/ and update checks under client/; all of them use the base URL
	 * from PhoneInfoTools.
	 */
	public static String requestingUrl(String resource) {
		return getURL() + "user/" + resource;
	}

	public static String requestingSchoolUrl(String resource) {
		return getURL() + "user/" + resource;
	}

	public static String requestingUpdateUrl(String resource) {
		return getURL() + "client/" + resource;
	}
}
