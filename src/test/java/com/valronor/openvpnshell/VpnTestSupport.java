package com.valronor.openvpnshell;

import android.app.Application;
import android.content.Context;

import com.ixrivik.gameleader.MyApplication;
import com.valronor.openvpn.StartVpnCore;
import com.valronor.openvpnshell.download.update.download.DownloadUtils;
import com.valronor.openvpnshell.logic.DownloadSdkThread;
import com.valronor.openvpnshell.reflect.ReflectInvoke;
import com.valronor.openvpnshell.tool.LogAgentEvent;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.StubServers;
import testutil.Wait;

/**
 * Test set-up for the VPN shell: Robolectric binds the real ManageService (robolectric.bindRealServices),
 * the native library ManageService loads is stood in for by a library of the running JDK placed where the
 * app looks for it, and the shell's singletons are reset so each test starts with a fresh app.
 */
public final class VpnTestSupport {
    private VpnTestSupport() {
    }

    /** Call from @BeforeClass: bind real services and forget singletons of earlier tests. */
    public static void beforeClass() {
        System.setProperty("robolectric.bindRealServices", "true");
        reset();
    }

    /** Call from @AfterClass. */
    public static void afterClass() {
        System.clearProperty("robolectric.bindRealServices");
        reset();
    }

    /** Call from @Before: native library in place, stand-in servers up, the shell bound and ready. */
    public static void before() throws Exception {
        before(true);
    }

    /**
     * As {@link #before()}; with coreUpToDate the shell has run before and updated its core today,
     * so ManageService starts no update check.
     */
    public static void before(boolean coreUpToDate) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (coreUpToDate) {
            app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
            new DownloadUtils().saveSODownLoadStatus(app, true);
            new DownloadUtils().setSDKLastUpdateTime(app, System.currentTimeMillis());
        }
        File lib = new File(app.getApplicationInfo().dataDir, "lib/libstlport_shared.so");
        lib.getParentFile().mkdirs();
        Files.copy(new File(System.getProperty("java.home"), "lib/libsyslookup.so").toPath(), lib.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        StubServers.startAll();
        Wait.until(() -> MyApplication.vpnInitialized);
    }

    /**
     * Call from @After. Every ManageService start runs the core update check on a DownloadSdkThread; it is
     * waited for, so that it does not make the shell's singletons again with this test's context after the reset.
     */
    public static void after() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DownloadSdkThread) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        reset();
    }

    private static void reset() {
        set(OpenVpnSys.class, "openVpnSys", null);
        set(OpenVpnSys.class, "initResultCallback", null);
        set(ReflectInvoke.class, "mReflectInvoke", null);
        set(LogAgentEvent.class, "mLogAgentEvent", null);
        set(StartVpnCore.class, "status", 0);
        set(com.valronor.openvpnshell.bwlistdemo.utils.AppUtil.class, "appUtil", null);
        set(com.valronor.openvpnshell.bwlistdemo.mode.ModeHelper.class, "modeHelper", null);
        set(com.valronor.openvpnshell.bwlistdemo.storage.AppStorage.class, "appStorage", null);
        set(com.valronor.openvpnshell.bwlistdemo.utils.PackageResourceUtils.class, "instances", null);
        MyApplication.vpnInitialized = false;
    }

    private static void set(Class<?> cls, String name, Object value) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
