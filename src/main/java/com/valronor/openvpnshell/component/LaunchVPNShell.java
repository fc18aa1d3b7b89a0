package com.valronor.openvpnshell.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valronor.openvpnshell.reflect.ReflectInvoke;

public class LaunchVPNShell extends Activity {
    private static final String TAG = "LaunchVPNShell";

    private ReflectInvoke mReflectHelper = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "============launchVpnOnresult==========");
        // Relies on the helper set in onCreate; the request and result codes are passed on
        // unchanged.
        mReflectHelper.launchVpnOnresult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "============launchVpnOncreate==========");
        mReflectHelper = ReflectInvoke.getInstance(getBaseContext());
        mReflectHelper.launchVpnOncreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "============launchVpnOnstart==========");
        // Fetched again so the field follows the current shared instance before onStart is
        // forwarded.
        mReflectHelper = ReflectInvoke.getInstance(getBaseContext());
        mReflectHelper.launchVpnOnstart();
    }
}
