package com.valronor.openvpnshell.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valronor.openvpnshell.component.ManageService;
import com.valronor.openvpnshell.download.flowpackage.FlowPackageManager;
import com.valronor.openvpnshell.download.intf.IflowPackageUpdateListener;
import com.valronor.openvpnshell.download.mode.UpdateInfoBean;
import com.valronor.openvpnshell.download.update.download.DownloadUtils;
import com.valronor.openvpnshell.tool.LogAgentEvent;

/**
 * 检查核心库是否有新版本，有则由 FlowPackageManager 下载、校验并解压，结果通过 handler 通知 ManageService
 */
public class DownloadSdkThread extends Thread {
	private Context mContext;
	private Handler mHandler;

	public DownloadSdkThread(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void run() {
		// 先补发之前未成功上报的日志
		LogAgentEvent.getInstance(mContext).uploadAll();
		DownloadUtils downloadUtils = new DownloadUtils();
		String savedShell = downloadUtils.getShellVersion(mContext);
		String savedCore = downloadUtils.getCoreVersion(mContext);
		final String shellVersion = "".equals(savedShell) ? "9" : savedShell;
		String coreVersion = "".equals(savedCore) ? "1" : savedCore;
		FlowPackageManager.requestUpdate(mContext, shellVersion, coreVersion, mContext.getPackageName(),
				new IflowPackageUpdateListener() {
					@Override
					public void onResult(String rescode, UpdateInfoBean bean) {
						Message msg = mHandler.obtainMessage();
						if (UpdateInfoBean.RES_CODE_SMALL_UPDATE.equals(rescode) && bean.getUpdatemessage() != null) {
							msg.arg1 = ManageService.MESSAGE_HAVE_DOWNLOAD_OVER;
							msg.obj = String.format("%s.%s", shellVersion, bean.getUpdatemessage().getCoreVersion());
						} else if (UpdateInfoBean.RES_CODE_BIG_UPDATE.equals(rescode)) {
							msg.arg1 = ManageService.MESSAGE_NEED_UPDATE_SHELL;
						} else {
							msg.arg1 = ManageService.MESSAGE_NOW_NEWEST;
						}
						mHandler.sendMessage(msg);
					}
				});
	}
}
