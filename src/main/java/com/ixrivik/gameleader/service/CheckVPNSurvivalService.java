/*
 * Acts as a one-shot watchdog. Each start command scans the running services for ManageService by
 * class name, starts it if it is absent, and then stops this service.
 */
package com.ixrivik.gameleader.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixrivik.gameleader.utils.L;
import com.valronor.openvpnshell.component.ManageService;

public class CheckVPNSurvivalService extends Service {
	private static final String MANAGE_SERVICE_CLASS = "com.valronor.openvpnshell.component.ManageService";
	private ActivityManager activityManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		L.logInfoTagged("CheckVPNSurvivalService", "onStartCommand");
		// 检测服务的存活
		boolean manageServiceRunning = false;
		// Integer.MAX_VALUE asks for every running service. The loop breaks on the first match, so
		// the else branch only keeps the flag false.
		for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
			if (MANAGE_SERVICE_CLASS.equals(service.service.getClassName())) {
				manageServiceRunning = true;
				break;
			} else {
				manageServiceRunning = false;
			}
		}
		if (!manageServiceRunning) {
			// Reassigning intent means that, when ManageService is started, super.onStartCommand
			// receives this new intent rather than the one delivered.
			intent = new Intent(this, ManageService.class);
			startService(intent);
		}

		int result = super.onStartCommand(intent, flags, startId);
		// The service stops right after its check, so it does work only when it is started again.
		stopSelf();
		return result;
	}
}
