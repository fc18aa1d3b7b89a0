package com.ixrivik.gameleader.logic.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.unicom.push.shell.PushReceiver;
import com.unicom.push.shell.UnicomPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.PushServer;
import stubserver.StubServers;
import testutil.StartedServices;
import testutil.Wait;

/** Messages from the push stand-in server through the push shell to the app's notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Application app;
    private ShadowNotificationManager notifications;
    private ShadowAlarmManager alarms;
    private ServiceController<UnicomPushService> service;

    @Before
    public void setUp() {
        StubServers.startAll();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // MyApplication started the shell: its app-info alarm is due in 5 s, then the shell checks its priority
        // (10 s later, on its own thread) and starts UnicomPushService, which connects to the push server
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Wait.until(() -> shown(0) | startedPushService() != null, 20000);
        service = Robolectric.buildService(UnicomPushService.class, started).create().startCommand(0, 1);
    }

    private Intent started;

    /** The intent the app started UnicomPushService with, as the system would take it from startService. */
    private Intent startedPushService() {
        if (started == null) {
            started = StartedServices.next(UnicomPushService.class);
        }
        return started;
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void notificationMessageIsShownOnceAndOpensWebActivity() throws Exception {
        Wait.until(() -> shown(1001));
        Notification n = notifications.getNotification(1001);
        assertEquals("今日推荐", n.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.ixrivik.woflow.WebActivity", open.getAction());
        assertEquals("com.ixrivik.gameleader.ui.WebActivity", app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals("http://127.0.0.1:18080/push/page/1001", open.getStringExtra("WebUrl"));
        assertEquals("1001", open.getStringExtra("PushId"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        PushServer.sendAll();
        Wait.until(() -> received(1001) == 2);
        for (int i = 0; i < 20; i++) {
            shown(1001);
            Thread.sleep(20);
        }
        assertNull(notifications.getNotification(1001));
        assertEquals(1, arrived(1001));
    }

    @Test
    public void pushServiceRunsInTheForegroundAndKeepsItsKeepAliveCheck() {
        assertNotEquals(0, shadowOf(service.get()).getLastForegroundNotificationId());
        // message 1003 has messageid 17, the keep-alive check's request code; the check's type is 4
        Wait.until(() -> shown(1003));
        boolean checkSet = false;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            checkSet |= shadowOf(a.operation).getSavedIntent().getIntExtra(PushReceiver.PUSH_SYNC_ACTION_TYPE, 0) == 4;
        }
        assertTrue(checkSet);
    }

    @Test
    public void customMessageReachesAppReceiverWithItsBytes() throws Exception {
        Wait.until(() -> shown(1002));
        Notification n = notifications.getNotification(1002);
        assertEquals("直播活动", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚八点开播", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("http://127.0.0.1:18080/push/page/1002",
                shadowOf(n.contentIntent).getSavedIntent().getStringExtra("WebUrl"));
    }

    /** Messages with this pushid that reached PushReceiver from the service. */
    private int received(long pushId) {
        int count = 0;
        for (Intent i : broadcasts()) {
            if (PushReceiver.PUSH_SYNC_ACTION.equals(i.getAction()) && i.getIntExtra(PushReceiver.PUSH_SYNC_ACTION_TYPE, 0) == 8
                    && i.getStringExtra(PushReceiver.PUSH_SYNC_ACTION_BODY).contains("\"pushid\":" + pushId)) {
                count++;
            }
        }
        return count;
    }

    /** Notifications the push core reported as arrived to the app's receiver. */
    private int arrived(long pushId) {
        int count = 0;
        for (Intent i : broadcasts()) {
            if ("com.unicom.android.pushservice.action.FEEDBACK".equals(i.getAction()) && i.getIntExtra("extra_type", 0) == 1
                    && i.getStringExtra("message_info").contains("\"pushid\":" + pushId)) {
                count++;
            }
        }
        return count;
    }

    /** The broadcasts sent so far; the push client thread adds to them while we read. */
    private List<Intent> broadcasts() {
        List<Intent> list = new ArrayList<Intent>(shadowOf(app).getBroadcastIntents());
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /** Runs the main thread and the alarms that are due, as the system would; then: is notification id shown? */
    private boolean shown(int id) {
        ShadowLooper.idleMainLooper();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(a);
            }
        }
        return notifications.getNotification(id) != null;
    }
}
