/*
 * A short-lived service that, on its first start command in the process, starts the push through
 * UnicomPush.start when hasLaunched reports that the push service is not running. It stops itself
 * after every command.
 */
package com.unicom.push.shell;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.unicom.push.shell.utils.MsgLogger;

public class WotuiExtService extends Service


{
	private static final String TAG = WotuiExtService.class.getName();
	/**
	 * Static, so only the first start command in this process runs the check. Later commands just
	 * stop the service.
	 */
	private static Boolean isStarted = false;
	
	private static final String FLAG = "9527";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		MsgLogger.d(TAG, "WotuiExtService is onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MsgLogger.d(TAG, "WotuiExtService is onDestroy");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String tag = intent.getStringExtra("TAG");
		if(!isStarted)
		{
			isStarted = true;
			
			boolean isLaunched = UnicomPushService.hasLaunched(getApplicationContext());	
			if(!isLaunched )
			{
			  // Matching FLAG only adds a log line. The push is started either way.
			  if(FLAG.equals(tag))
				  MsgLogger.d(TAG, "unipay awake the process , recording the handler");
			  
			  UnicomPush.start(this);
			}
		}
		
		
		stopSelf();
		
		return START_NOT_STICKY;
	}
}
