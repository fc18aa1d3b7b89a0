package com.valronor.openvpnshell;

import static org.junit.Assert.*;

import android.app.Application;

import com.ixrivik.gameleader.MyApplication;
import com.valronor.flow.encrypt.util.DESedeUtil;
import com.valronor.openvpnshell.reflect.IflowInfoPackage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.valronor.openvpnshell.component")
public class ShellProbeTest {
    @BeforeClass
    public static void bindReal() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @Test
    public void probe() throws Exception {
        StubServers.startAll();
        Application app = RuntimeEnvironment.getApplication();
        final String[] got = new String[1];
        for (int i = 0; i < 20 && !MyApplication.vpnInitialized; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        assertTrue(MyApplication.vpnInitialized);
        OpenVpnSys.getInstance(app).getFlowOrder(DESedeUtil.encrypt("18600000001", "PLACEHOLDER_KEY"), new IflowInfoPackage() {
            public void onResult(int r, String s) { got[0] = r + ":" + s; }
        });
        for (int i = 0; i < 100 && got[0] == null; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("GOT " + got[0] + " status " + OpenVpnSys.getInstance(app).getVPNStatus());
        assertNotNull(got[0]);
    }
}
