/*
 * Forwards Android VpnService lifecycle callbacks to ReflectInvoke, which does the VPN work;
 * onCreate must run first, since it fetches the helper that the other callbacks use.
 */
package com.valronor.openvpnshell.component;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import com.valronor.openvpnshell.reflect.ReflectInvoke;
import com.valronor.openvpnshell.tool.RecordTrack;

public class OpenVPNServiceShell extends VpnService {

    private ReflectInvoke mReflectHelper = null;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mReflectHelper = ReflectInvoke.getInstance(getBaseContext());
        mReflectHelper.VpnServiceOncreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mReflectHelper.VpnServiceOndestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        RecordTrack.d("OpenVPNServiceShell onLowMemory");
    }

    @Override
    public void onRevoke() {
        super.onRevoke();
        mReflectHelper.VpnServiceOnrevoke();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A non-null helper result is cast to Integer and becomes the start mode; null falls back
        // to START_NOT_STICKY, so the system does not recreate the service by itself.
        Object result = mReflectHelper.VpnServiceOnstart(intent, flags, startId);
        if (result != null)
        {
        	return (Integer) result;
        }
        return START_NOT_STICKY;
    }

}
