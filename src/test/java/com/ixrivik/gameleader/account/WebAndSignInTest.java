package com.ixrivik.gameleader.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.logic.webview.WebViewLogic;
import com.ixrivik.gameleader.ui.MainActivity;
import com.ixrivik.gameleader.ui.NewsDetailActivity;
import com.ixrivik.gameleader.ui.NormalLoginActivity;
import com.ixrivik.gameleader.ui.OneKeyLoginDialogActivity;
import com.ixrivik.gameleader.ui.WebActivity;
import com.valronor.flow.encrypt.util.DESedeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import testutil.Wait;

import static com.ixrivik.gameleader.account.AccountTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen with its valronor bridge, the one-key and password sign-in screens, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebAndSignInTest {
    private static final String PAGE = "http://127.0.0.1:18080/files/flow/order-0.html";

    @Before
    public void setUp() {
        reset();
    }

    /** Starts the screen the implicit intent resolves to, as the system would. */
    private static <T extends Activity> T resolve(Intent intent, Class<T> screen) {
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(screen.getName(), found.activityInfo.name);
        return Robolectric.buildActivity(screen, new Intent(intent)
                .setClassName(RuntimeEnvironment.getApplication(), found.activityInfo.name)).setup().get();
    }

    /** A push notification's page (AppPush's intent action). */
    private static WebActivity webPage() {
        return resolve(new Intent("com.ixrivik.woflow.WebActivity").putExtra("WebUrl", PAGE), WebActivity.class);
    }

    private static WebViewLogic bridge(WebActivity web) {
        return (WebViewLogic) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("valronor");
    }

    @Test
    public void pageLoadsAndItsCloseCallFinishesTheScreen() {
        WebActivity web = webPage();
        assertEquals(PAGE, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        bridge(web).closePage();
        assertTrue(web.isFinishing());
    }

    @Test
    public void requestFailShowsTheFailureView() {
        WebActivity web = resolve(new Intent("com.ixrivik.woflow.WebActivity").putExtra("WebUrl", "requestFail"), WebActivity.class);
        assertEquals(View.VISIBLE, web.findViewById(R.id.load_fail).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void oneKeyHandOffReturnsTheLoggedInUserToThePage() throws Exception {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("13911112222");
        WebActivity web = webPage();
        bridge(web).openPhoneWindow();
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        OneKeyLoginDialogActivity oneKey = resolve(asked.intent, OneKeyLoginDialogActivity.class);
        oneKey.findViewById(R.id.auto_login_btn).performClick();
        assertTrue(oneKey.isFinishing());
        assertEquals(1, shadowOf(oneKey).getResultCode());

        shadowOf(web).receiveResult(asked.intent, shadowOf(oneKey).getResultCode(), shadowOf(oneKey).getResultIntent());
        UserInfo user = UserInfo.getInstance();
        assertEquals("13911112222", user.getTelephone());
        assertEquals("javascript:setPhoneNum('" + URLEncoder.encode(DESedeUtil.encrypt(user.getTelephone(), WebActivity.DES_KEY))
                        + "," + URLEncoder.encode(DESedeUtil.encrypt(user.getUserId(), WebActivity.DES_KEY)) + "')",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The one-key screen's way to the password login. */
    private static NormalLoginActivity passwordLogin() {
        OneKeyLoginDialogActivity oneKey = resolve(new Intent("com.ixrivik.woflow.dialogs.OneKeyLoginDialog"),
                OneKeyLoginDialogActivity.class);
        return open(oneKey, R.id.normal_login, NormalLoginActivity.class).get();
    }

    @Test
    public void passwordLoginShowsTheUserOnTheMeTab() {
        NormalLoginActivity login = passwordLogin();
        type(login, R.id.phone_num, "13922223333");
        type(login, R.id.pwd, "secret1");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(login.isFinishing());
        assertEquals("13922223333", text(meTab().get().getWindow().getDecorView(), R.id.nick_name));
    }

    @Test
    public void emptyPasswordShowsItsMessage() {
        NormalLoginActivity login = passwordLogin();
        type(login, R.id.phone_num, "13922223333");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().isLogin());
    }

    /** The News tab's list once its first rows are on screen. */
    private static ListView shownNewsList(View root) {
        if (root instanceof ListView && root.getId() == R.id.swipe_target && root.isShown()) {
            ListView list = (ListView) root;
            return list.getChildCount() > list.getHeaderViewsCount() ? list : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = shownNewsList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void shareFromNewsDetailReachesTheShareStandIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView[] list = new ListView[1];
        Wait.until(() -> (list[0] = shownNewsList(main.getWindow().getDecorView())) != null);
        View row = list[0].getChildAt(list[0].getHeaderViewsCount());
        String title = text(row, R.id.title);
        row.performClick();
        NewsDetailActivity detail = next(NewsDetailActivity.class).get();

        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/files/news/"));
    }
}
