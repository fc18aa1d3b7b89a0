package com.ixrivik.gameleader.account;

import android.app.Application;
import android.content.Intent;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.service.CheckUpdateService;
import com.ixrivik.gameleader.ui.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testutil.StartedServices;
import testutil.Wait;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The update check the app's start runs: a newer version opens the update screen, which downloads the package. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void updateFoundOpensUpdateScreenThatDownloadsThePackage() {
        AccountTests.reset();
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        Robolectric.buildService(CheckUpdateService.class, startedCheck()).create();
        Wait.until(() -> app.peekNextStartedActivity() != null);
        UpdateActivity update = AccountTests.next(UpdateActivity.class).get();
        assertTrue(update.getIntent().getStringExtra("url").endsWith(".apk"));
        assertNotNull(UpdateActivity.upgradeImage);

        update.findViewById(R.id.update).performClick();
        Wait.until(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void appOfTheNewestVersionIsOfferedNoUpdate() {
        AccountTests.reset();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionCode = 2;
        ShadowApplication app = shadowOf(application);
        PausedExecutorService imageTasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(imageTasks);
        CheckUpdateService check = Robolectric.buildService(CheckUpdateService.class, startedCheck()).create().get();
        Wait.until(() -> shadowOf(check).isStoppedBySelf());
        imageTasks.runAll();
        ShadowLooper.idleMainLooper();
        assertNull(app.peekNextStartedActivity());
    }

    /** The intent the app's start started CheckUpdateService with. */
    private static Intent startedCheck() {
        Intent check = StartedServices.next(CheckUpdateService.class);
        assertNotNull("the app's start starts CheckUpdateService", check);
        return check;
    }

    @Test
    public void closingAForcedUpdateLeavesTheApp() {
        AccountTests.reset();
        com.ixrivik.gameleader.ui.MainActivity main = AccountTests.meTab().get();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, new Intent()
                .putExtra("url", "http://127.0.0.1:18080/files/pkg/gameleader-2.apk").putExtra("upgradeMode", "3")).setup().get();
        update.findViewById(R.id.close).performClick();
        assertTrue(update.isFinishing());
        assertTrue(main.isFinishing());
    }
}
