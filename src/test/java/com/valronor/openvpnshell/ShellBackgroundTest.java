package com.valronor.openvpnshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ixrivik.gameleader.service.CheckVPNSurvivalService;
import com.valronor.flow.encrypt.util.DESedeUtil;
import com.valronor.openvpnshell.bwlistdemo.utils.FileOperation;
import com.valronor.openvpnshell.component.ManageService;
import com.valronor.openvpnshell.download.update.download.DownloadUtils;
import com.valronor.openvpnshell.reflect.ReflectInvoke;
import com.valronor.openvpnshell.tool.SharePF;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.StartedServices;
import testutil.Wait;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import stubserver.PushLogServer;

@RunWith(RobolectricTestRunner.class)
public class ShellBackgroundTest {
    @BeforeClass
    public static void beforeClass() {
        VpnTestSupport.beforeClass();
    }

    @AfterClass
    public static void afterClass() {
        VpnTestSupport.afterClass();
    }

    @After
    public void after() {
        VpnTestSupport.after();
    }

    @Test
    public void survivalCheckRestartsStoppedManageService() throws Exception {
        VpnTestSupport.before();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(60 * 1000, alarm.interval);
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CheckVPNSurvivalService.class.getName(), check.getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ManageService.class);
        ShadowActivityManager activities = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activities.setServices(Collections.singletonList(running));
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(CheckVPNSurvivalService.class, check).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedService());

        activities.setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        Robolectric.buildService(CheckVPNSurvivalService.class, check).create().startCommand(0, 2);
        assertEquals(ManageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootCompletedStartsManageService() throws Exception {
        VpnTestSupport.before();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(ManageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void manageServiceStartStoresTheShellsWhiteFlagAndRecordsAppFlowOnlyWhenWhite() throws Exception {
        VpnTestSupport.before();
        Application app = RuntimeEnvironment.getApplication();
        ReflectInvoke shell = ReflectInvoke.getInstance(app);
        for (String phone : new String[] {"18600000002", "18600000001"}) {
            boolean white = phone.equals("18600000002");
            shell.savePhoneNum(shell.getShareSPInstance(), DESedeUtil.encrypt(phone, "PLACEHOLDER_KEY"));
            shadowOf(app).clearStartedServices();
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            ShadowLooper.idleMainLooper();
            ServiceController<ManageService> service = Robolectric.buildService(ManageService.class,
                    StartedServices.next(ManageService.class)).create();
            assertEquals(String.valueOf(white), FileOperation.read(app, "isWhiteFlag"));
            if (white) {
                Wait.until(() -> appFlowThread() != null);
                appFlowThread().interrupt();
            } else {
                assertNull(appFlowThread());
            }
            service.destroy();
        }
    }

    /** ManageService's thread that records each app's flow every 30 minutes, while it waits. */
    private static Thread appFlowThread() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            for (int k = 1; k < stack.length; k++) {
                if (stack[k].getClassName().startsWith(ManageService.class.getName() + "$")
                        && stack[k - 1].getMethodName().equals("sleep")) {
                    return thread.getKey();
                }
            }
        }
        return null;
    }

    @Test
    public void whiteListFlagIsTheFlowServersAnswerForThePhone() throws Exception {
        VpnTestSupport.before();
        OpenVpnSys shell = OpenVpnSys.getInstance(RuntimeEnvironment.getApplication());
        for (String[] phoneAndFlag : new String[][] {{"18600000002", "0true"}, {"18600000001", "0false"}}) {
            final String[] answer = new String[1];
            shell.isWhiteListFlag(DESedeUtil.encrypt(phoneAndFlag[0], "PLACEHOLDER_KEY"), (code, flag) -> answer[0] = code + flag);
            Wait.until(() -> answer[0] != null);
            assertEquals(phoneAndFlag[1], answer[0]);
        }
    }

    @Test
    public void firstRunCleanupClearsOnlyTheShellsLoadInfo() {
        Application app = RuntimeEnvironment.getApplication();
        new DownloadUtils().saveSODownLoadStatus(app, true);
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("user", "u1").commit();
        DownloadUtils.cleanAppLibsAndSharep(app);
        assertFalse(new DownloadUtils().getSODownLoadStatus(app));
        assertEquals("u1", app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("user", null));
    }

    @Test
    public void coreUpdateIsDownloadedCheckedAndRecorded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        VpnTestSupport.before(false);
        final Application app = RuntimeEnvironment.getApplication();
        final DownloadUtils utils = new DownloadUtils();
        Wait.until(() -> utils.getSODownLoadStatus(app) && updateLogged(utils.getLoadPath(app)));

        assertEquals("2", utils.getCoreVersion(app));
        assertTrue(new File(utils.getLoadPath(app), "vpn_core_dex_9.2.jar").isFile());
        assertTrue(new File(app.getCacheDir(), "vpn_core_dex_9.2.jar").isFile());
        assertEquals("9.2", new SharePF(app).getVpnCoreVersion());
    }

    private static boolean updateLogged(String loadPath) {
        for (String[] event : PushLogServer.received()) {
            if ("update".equals(event[0]) && !loadPath.isEmpty() && event[1].contains(loadPath.replace("/", "\\/"))) {
                return true;
            }
        }
        return false;
    }
}
