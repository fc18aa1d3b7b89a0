package com.valronor.openvpnshell.bwlistdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valronor.openvpnshell.VpnTestSupport;
import com.valronor.openvpnshell.bwlistdemo.mode.AppInfo;
import com.valronor.openvpnshell.bwlistdemo.mode.ModeHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    private static final String GAME = "com.example.game";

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
    public void confirmSavesCheckedApps() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        game.applicationInfo.uid = 10123;
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        VpnTestSupport.before();

        final AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(id(activity, "app_info_list"));
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(id(activity, "app_name"));
            if ("Game".equals(name.getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        CheckBox box = (CheckBox) row.findViewById(id(activity, "itemcheck_3g"));
        assertFalse(box.isChecked());
        box.performClick();
        shadowOf(activity).clickMenuItem(id(activity, "action_menu_comfirm"));

        boolean saved = false;
        for (AppInfo info : ModeHelper.getInstance(activity).getAppInfosJsonArraySP("app_info")) {
            if (GAME.equals(info.getPkgName())) {
                saved = info.isThreeGEnabled();
            }
        }
        assertTrue(saved);
    }

    @Test
    public void aVpnStatusAfterTheScreenIsRecreatedReachesItsList() throws Exception {
        VpnTestSupport.before();
        ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class).setup();
        Wait.until(() -> ((ListView) controller.get().findViewById(id(controller.get(), "app_info_list"))).getAdapter() != null);
        controller.recreate();
        AppListActivity activity = controller.get();
        activity.sendBroadcast(new Intent(activity.getPackageName() + "com.valronor.openvpn.VPN_STATUS.connected"));
        ShadowLooper.idleMainLooper();
        assertEquals("VPN 连接成功", ShadowToast.getTextOfLatestToast());
    }

    private static int id(AppListActivity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
