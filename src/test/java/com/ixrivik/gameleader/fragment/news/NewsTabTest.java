package com.ixrivik.gameleader.fragment.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.news.CategoryBean;
import com.ixrivik.gameleader.bean.response.CommentResponse;
import com.ixrivik.gameleader.bean.response.GetVerificationCodeByRegisterResponse;
import com.ixrivik.gameleader.bean.response.RegisterResponse;
import com.ixrivik.gameleader.bean.response.callback.CommentCallback;
import com.ixrivik.gameleader.bean.response.callback.GetVerificationCodeByRegisterCallback;
import com.ixrivik.gameleader.bean.response.callback.RegisterCallback;
import com.ixrivik.gameleader.logic.webview.WebViewLogic;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.ui.AllCommentsActivity;
import com.ixrivik.gameleader.ui.MainActivity;
import com.ixrivik.gameleader.ui.NewsDetailActivity;
import com.ixrivik.gameleader.ui.PublishCommentActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import stubserver.ApiServer;
import stubserver.StubServers;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The News tab as a user goes through it, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    private FragmentActivity host;

    @BeforeClass
    public static void servers() {
        StubServers.startAll();
    }

    @After
    public void signOut() {
        UserInfo.getInstance().reset();
    }

    /** Titles of the server's news in its first category, in order. */
    private static List<String> serverTitles() throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/data/api.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String first = data.getAsJsonArray("newsCategories").get(0).getAsJsonObject().get("categoryId").getAsString();
        List<String> titles = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (first.equals(e.getAsJsonObject().get("categoryId").getAsString())) {
                titles.add(e.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    /** Starts the app, which opens on the News tab, and waits until the first category's list shows; returns that tab. */
    private NewsTabFragment openNewsTab() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NewsFragment news = (NewsFragment) host.getSupportFragmentManager().findFragmentByTag("0");
        final NewsTabFragment[] tab = new NewsTabFragment[1];
        Wait.until(() -> {
            for (Fragment f : news.getChildFragmentManager().getFragments()) {
                if (f instanceof NewsTabFragment && f.getView() != null && !news.isDefaultCategoryShown()
                        && ((CategoryBean) f.getArguments().getSerializable("obj")).getId() == 0
                        && list(f).getCount() > list(f).getHeaderViewsCount()) {
                    tab[0] = (NewsTabFragment) f;
                    return true;
                }
            }
            return false;
        });
        return tab[0];
    }

    private static ListView list(Fragment tab) {
        return (ListView) tab.getView().findViewById(R.id.swipe_target);
    }

    private static String rowTitle(ListView list, int row) {
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(R.id.title)).getText().toString();
    }

    /** The first row on screen once the list has laid it out. */
    private static View shownRow(ListView list) {
        Wait.until(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** Registers a new phone number with its SMS code and signs it in, as the login dialog does. */
    private static void signIn() {
        final String phone = "1391" + String.format("%07d", System.nanoTime() % 10000000);
        final Object[] reply = new Object[1];
        HttpApi.getVerificationCodeByRegister(phone, new GetVerificationCodeByRegisterCallback() {
            public void onError(Call call, Exception e, int id) { reply[0] = e; }
            public void onResponse(GetVerificationCodeByRegisterResponse r, int id) { reply[0] = r; }
        });
        Wait.until(() -> reply[0] != null);
        reply[0] = null;
        HttpApi.register(phone, ApiServer.lastCode(phone), new RegisterCallback() {
            public void onError(Call call, Exception e, int id) { reply[0] = e; }
            public void onResponse(RegisterResponse r, int id) { reply[0] = r; }
        });
        Wait.until(() -> reply[0] != null);
        RegisterResponse.BodyBean.DataBean data = ((RegisterResponse) reply[0]).getBody().getData();
        UserInfo user = UserInfo.getInstance();
        user.setUserId(data.getUserId());
        user.setSessionId(data.getSessionId());
        user.setTelephone(data.getTelephone());
        user.setNickName(data.getNickName());
        user.setLogin(true);
    }

    /** Taps the first news row and opens the detail page it starts. */
    private NewsDetailActivity openFirstNews() {
        ListView list = list(openNewsTab());
        Wait.until(() -> list.getChildCount() > list.getHeaderViewsCount());
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static <T extends FragmentActivity> T follow(FragmentActivity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void listShowsTheFirstPageAndLoadMoreAppendsTheSecond() throws Exception {
        List<String> titles = serverTitles();
        NewsTabFragment tab = openNewsTab();
        ListView list = list(tab);
        assertEquals(20, list.getCount() - list.getHeaderViewsCount());
        assertEquals(titles.get(0), rowTitle(list, 0));
        assertEquals(titles.get(19), rowTitle(list, 19));
        assertTrue(new File(host.getCacheDir(), "NewsListData.data").exists());

        ViewPager banners = (ViewPager) list.getChildAt(0).findViewById(R.id.viewPager);
        Wait.until(() -> banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        NewsDetailActivity bannerPage = follow(host, NewsDetailActivity.class);
        assertEquals(View.GONE, bannerPage.findViewById(R.id.bottom).getVisibility());

        SwipeToLoadLayout swipe = (SwipeToLoadLayout) tab.getView().findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        Wait.until(() -> list.getCount() - list.getHeaderViewsCount() == titles.size());
        assertEquals(titles.get(20), rowTitle(list, 20));
        assertFalse(swipe.isLoadMoreEnabled());
    }

    @Test
    public void collectAndCommentReachTheServer() {
        signIn();
        NewsDetailActivity detail = openFirstNews();
        WebView page = (WebView) detail.findViewById(R.id.news_detail_wv);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("preassemble="));
        assertTrue(shadowOf(page).getJavascriptInterface("valronor") instanceof WebViewLogic);
        detail.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());

        View collect = detail.findViewById(R.id.collection);
        collect.performClick();
        Wait.until(() -> !collect.isEnabled());
        assertEquals(detail.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.write_comment).performClick();
        PublishCommentActivity publish = follow(detail, PublishCommentActivity.class);
        String text = "新闻评论" + System.nanoTime();
        ((EditText) publish.findViewById(R.id.content_et)).setText(text);
        publish.findViewById(R.id.pub).performClick();
        Wait.until(publish::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.all_comments).performClick();
        AllCommentsActivity all = follow(detail, AllCommentsActivity.class);
        ListView comments = (ListView) all.findViewById(R.id.swipe_target);
        Wait.until(() -> comments.getCount() > 0);
        View row = shownRow(comments);
        assertEquals(text, ((TextView) row.findViewById(R.id.commentContent)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w200dp")
    public void pickingACategoryInTheFilterSelectsItsTab() {
        openNewsTab();
        View plus = host.findViewById(R.id.increase_iv);
        assertEquals(View.VISIBLE, plus.getVisibility());
        plus.performClick();
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertEquals(2, ((ViewPager) host.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void commentWidthCountsAsciiAsHalfAndStopsAt500() {
        Intent intent = new Intent().putExtra("type", "1").putExtra("newsId", "n1");
        PublishCommentActivity publish = Robolectric.buildActivity(PublishCommentActivity.class, intent).setup().get();
        EditText content = (EditText) publish.findViewById(R.id.content_et);
        TextView left = (TextView) publish.findViewById(R.id.left_size);
        android.text.Editable typing = content.getText();
        content.append("ab中");
        assertSame(typing, content.getText());
        assertEquals("您还能输入498字符", left.getText().toString());
        content.append(new String(new char[997]).replace('\0', 'a'));
        assertEquals(999, content.getText().length());
        assertEquals("您还能输入0字符", left.getText().toString());
    }

    @Test
    public void praiseChangesTheCount() {
        signIn();
        NewsDetailActivity detail = openFirstNews();
        detail.findViewById(R.id.all_comments).performClick();
        AllCommentsActivity all = follow(detail, AllCommentsActivity.class);
        ListView comments = (ListView) all.findViewById(R.id.swipe_target);
        Wait.until(() -> comments.getCount() > 0);
        View row = shownRow(comments);
        TextView count = (TextView) row.findViewById(R.id.pra_num);
        int before = Integer.parseInt(count.getText().toString());

        row.findViewById(R.id.pra_ima).performClick();
        Wait.until(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        View again = comments.getAdapter().getView(comments.getFirstVisiblePosition(), null, comments);
        assertEquals(String.valueOf(before + 1), ((TextView) again.findViewById(R.id.pra_num)).getText().toString());
        row.findViewById(R.id.pra_ima).performClick();
        Wait.until(() -> count.getText().toString().equals(String.valueOf(before)));
    }

    @Test
    public void commentsLoadMoreAppendsTheNextPage() {
        signIn();
        UserInfo user = UserInfo.getInstance();
        String newsId = "t" + System.nanoTime();
        for (int i = 0; i < 21; i++) {
            final Object[] reply = new Object[1];
            HttpApi.postComment("1", user.getUserId(), newsId, "", "", user.getTelephone(), "第" + i + "条",
                    user.getNickName(), "", new CommentCallback() {
                        public void onError(Call call, Exception e, int id) { reply[0] = e; }
                        public void onResponse(CommentResponse r, int id) { reply[0] = r; }
                    });
            Wait.until(() -> reply[0] != null);
        }
        AllCommentsActivity all = Robolectric.buildActivity(AllCommentsActivity.class,
                new Intent().putExtra("newsId", newsId)).setup().get();
        ListView comments = (ListView) all.findViewById(R.id.swipe_target);
        Wait.until(() -> comments.getCount() == 20);
        ((SwipeToLoadLayout) all.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        Wait.until(() -> comments.getCount() == 21);
        View last = comments.getAdapter().getView(20, null, comments);
        assertEquals("第0条", ((TextView) last.findViewById(R.id.commentContent)).getText().toString());
    }

    @Test
    public void loggedOutCollectOpensTheLoginDialog() {
        NewsDetailActivity detail = openFirstNews();
        detail.findViewById(R.id.collection).performClick();
        Wait.until(() -> detail.getSupportFragmentManager().findFragmentByTag("RegisterLogInDialogFragment") != null);
        assertTrue(detail.findViewById(R.id.collection).isEnabled());
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("RegisterLogInDialogFragment"));
    }
}
