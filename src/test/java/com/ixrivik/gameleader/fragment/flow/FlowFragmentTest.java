package com.ixrivik.gameleader.fragment.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.ui.MainActivity;
import com.ixrivik.gameleader.ui.WebActivity;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.valronor.openvpnshell.VpnTestSupport;
import com.valronor.openvpnshell.component.ManageService;
import com.valronor.openvpnshell.tool.SharePF;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import testutil.Wait;

/** The Flow tab as a user sees it, against the VPN core and flow server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FlowFragmentTest {
    private Application app;
    private ServiceController<ManageService> manageService;
    private MainActivity main;

    @BeforeClass
    public static void beforeClass() {
        VpnTestSupport.beforeClass();
    }

    @AfterClass
    public static void afterClass() {
        VpnTestSupport.afterClass();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        VpnTestSupport.before();
        GameLeaderUtils.getInstance().setFlowOrdered(false);
    }

    @After
    public void tearDown() {
        GameLeaderUtils.getInstance().setFlowOrdered(false);
        UserInfo.getInstance().setTelephone("");
        UserInfo.getInstance().setSessionId("");
        VpnTestSupport.after();
    }

    /** A signed-in user starts the app and taps the Flow tab. */
    private View openFlowTab(String phone) {
        UserInfo.getInstance().setTelephone(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.tab_llyt)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap on the status icon; the system hands the started ManageService its command. */
    private void tap(View icon) throws InterruptedException {
        press(icon, 0);
    }

    /** A press held for holdMs; each event's commands reach ManageService before the next event. */
    private void press(View icon, long holdMs) throws InterruptedException {
        Thread.sleep(1100);
        long now = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        runStartedServices();
        long release = System.currentTimeMillis() + holdMs;
        Wait.until(() -> System.currentTimeMillis() >= release, holdMs + 1000);
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_UP, 10, 10, 0));
        runStartedServices();
    }

    private void runStartedServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (ManageService.class.getName().equals(started.getComponent().getClassName())
                    && started.hasExtra(ManageService.EXTRA_ORDER_OPEN_VPN_NAME)) {
                if (manageService == null) {
                    manageService = Robolectric.buildService(ManageService.class, started).create();
                }
                manageService.withIntent(started).startCommand(0, 1);
            }
        }
    }

    @Test
    public void orderedNumberShowsDateAndRemainingFlowAndTapsTurnVpnOffAndOn() throws Exception {
        final View root = openFlowTab("18600000001");
        Wait.until(() -> root.findViewById(R.id.fragment_flow_order).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Wait.until(() -> text(root, R.id.activity_vpn_flow_remain).length() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_flow_order).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fragment_flow_unorder).getVisibility());
        assertEquals("有效期至：2017-12-31", text(root, R.id.activity_vpn_flow_date));
        assertEquals("剩余流量：2860MB", text(root, R.id.activity_vpn_flow_remain));

        final View icon = root.findViewById(R.id.activity_vpn_flow_open_status_img);
        assertEquals("closed", icon.getTag());
        tap(icon);
        Wait.until(() -> "opened".equals(icon.getTag()));
        assertEquals(app.getString(R.string.flow_privilege_opened), text(root, R.id.activity_vpn_flow_privilege_text));
        tap(icon);
        Wait.until(() -> "closed".equals(icon.getTag()));
        assertEquals(app.getString(R.string.flow_privilege_closed), text(root, R.id.activity_vpn_flow_privilege_text));
        tap(icon);
        Wait.until(() -> "opened".equals(icon.getTag()));
        press(icon, 1100);
        Wait.until(() -> "closed".equals(icon.getTag()));
        long settled = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > settled);
        assertEquals("closed", icon.getTag());
    }

    @Test
    public void numberWithoutOrderShowsOrderViewWhoseButtonOpensOrderPage() throws Exception {
        final View root = openFlowTab("18600000002");
        Wait.until(() -> "{}".equals(new SharePF(app).getFlowOrder()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_flow_unorder).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fragment_flow_order).getVisibility());

        final Intent[] page = new Intent[1];
        Wait.until(() -> {
            root.findViewById(R.id.order).performClick();
            page[0] = shadowOf(app).getNextStartedActivity();
            return page[0] != null && page[0].getStringExtra("WebUrl") != null;
        });
        assertEquals(WebActivity.class.getName(), page[0].getComponent().getClassName());
        assertTrue(page[0].getStringExtra("WebUrl").endsWith("/flow/order-0.html"));
    }

    @Test
    public void expiredSessionOnReturnOpensSessionDialogAndLeavingClosesTheVpn() throws Exception {
        final View root = openFlowTab("18600000001");
        Wait.until(() -> root.findViewById(R.id.fragment_flow_order).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final View icon = root.findViewById(R.id.activity_vpn_flow_open_status_img);
        Wait.until(() -> "closed".equals(icon.getTag()));
        tap(icon);
        Wait.until(() -> "opened".equals(icon.getTag()));

        UserInfo.getInstance().setSessionId("ended-elsewhere");
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.tab_llyt);
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(3).performClick();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment");
        dialog.getDialog().findViewById(R.id.left_btn).performClick();
        Wait.until(() -> "closed".equals(icon.getTag()));
        assertEquals("", UserInfo.getInstance().getTelephone());
    }

    @Test
    public void startPollFindsTheRunningShellAndQueriesTheSignedInUsersOrder() throws Exception {
        ActivityManager.RunningServiceInfo shell = new ActivityManager.RunningServiceInfo();
        shell.service = new ComponentName(app, ManageService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(shell));
        UserInfo.getInstance().setTelephone("18600000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> GameLeaderUtils.getInstance().isFlowOrdered());
    }
}
