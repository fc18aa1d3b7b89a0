package com.ixrivik.gameleader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.fragment.flow.FlowFragment;
import com.ixrivik.gameleader.fragment.live.LiveFragment;
import com.ixrivik.gameleader.fragment.me.MeFragment;
import com.ixrivik.gameleader.fragment.news.NewsFragment;
import com.ixrivik.gameleader.fragment.video.VideoFragment;
import com.ixrivik.gameleader.utils.ShareProferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.StubServers;
import testutil.Wait;

/** The tab host the app starts on: five tabs, Back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Class<?>[] PAGES = {NewsFragment.class, LiveFragment.class, VideoFragment.class, FlowFragment.class, MeFragment.class};
    private MainActivity activity;
    private LinearLayout tabs;

    @Before
    public void start() {
        StubServers.startAll();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = (LinearLayout) activity.findViewById(R.id.tab_llyt);
    }

    private void assertShown(int position) {
        for (int i = 0; i < PAGES.length; i++) {
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            boolean selected = ((ViewGroup) tabs.getChildAt(i)).getChildAt(0).isSelected();
            if (i == position) {
                assertTrue(PAGES[i].isInstance(page));
                assertTrue(page.isVisible());
                assertTrue(selected);
            } else {
                assertFalse(page != null && page.isVisible());
                assertFalse(selected);
            }
        }
    }

    @Test
    public void startsOnTheNewsTab() {
        assertShown(0);
    }

    @Test
    public void tappingEachTabShowsItsPageAndMarksItSelected() {
        for (int position : new int[]{1, 2, 3, 4, 0}) {
            tabs.getChildAt(position).performClick();
            ShadowLooper.idleMainLooper();
            assertShown(position);
        }
    }

    @Test
    public void theStartFetchesTheSplashAdvert() {
        Wait.until(() -> "游戏先锋".equals(ShareProferencesUtil.getSplashTitle())
                && new File(ShareProferencesUtil.getSplashAdImagePath()).isFile()
                && new File(ShareProferencesUtil.getSplashIconImagePath()).isFile());
        assertEquals("看资讯 看直播 看视频", ShareProferencesUtil.getSplashSubtitle());
        assertTrue(ShareProferencesUtil.getSplashAdImagePath().endsWith("ad1.jpg"));
    }

    private void pressBack() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        pressBack();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnceOnlyShowsTheToast() {
        pressBack();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        ShadowToast.reset();
        pressBack();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeKeysAreLeftToTheSystem() {
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.isFinishing());
    }
}
