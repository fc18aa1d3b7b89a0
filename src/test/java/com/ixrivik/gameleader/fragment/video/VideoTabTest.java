package com.ixrivik.gameleader.fragment.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetVerificationCodeByLoginResponse;
import com.ixrivik.gameleader.bean.response.LoginResponse;
import com.ixrivik.gameleader.bean.response.callback.GetVerificationCodeByLoginCallback;
import com.ixrivik.gameleader.bean.response.callback.LoginCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.ixrivik.gameleader.ui.AllGameActivity;
import com.ixrivik.gameleader.ui.GameDetailActivity;
import com.ixrivik.gameleader.adapter.LoopBannerAdapter;
import com.ixrivik.gameleader.ui.MainActivity;
import com.ixrivik.gameleader.ui.NewsDetailActivity;
import com.ixrivik.gameleader.ui.MainPlayerActivity;
import com.ixrivik.gameleader.ui.PublishCommentActivity;
import com.ixrivik.gameleader.ui.SingleVideoCommentListActivity;
import com.ixrivik.gameleader.view.empty.EmptyLayout;
import com.ixsatro.streamingplayer.StreamingPlayer;
import com.sun.net.httpserver.HttpContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import stubserver.ApiServer;
import stubserver.StubServers;
import testutil.Outage;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Video tab's jobs against the stand-in servers: tiles, recommend list, playing, comments, praise. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    private static JsonObject data;

    @BeforeClass
    public static void servers() throws IOException {
        StubServers.startAll();
        data = new JsonParser().parse(new FileReader("stubs/data/api.json")).getAsJsonObject();
    }

    /** The Video tab's page in the tab host. */
    private static View page(FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /** Starts the app's tab host and taps the Video tab. */
    private static FragmentActivity openVideoTab() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) host.findViewById(R.id.tab_llyt)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String game(int k) {
        return data.getAsJsonArray("games").get(k).getAsJsonObject().get("cat_name").getAsString();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    /** The Video tab, then a tap on the first video of the first recommended game. */
    private static MainPlayerActivity playFirstRecommended() {
        FragmentActivity host = openVideoTab();
        ListView list = page(host).findViewById(R.id.recommend_lv);
        Wait.until(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.recommend_iv_01).performClick();
        return follow(host, MainPlayerActivity.class);
    }

    /** The player screen posts its updates a few ms ahead: lets the main looper's clock run on. */
    private static boolean later() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return true;
    }

    private static StreamingPlayer player(MainPlayerActivity activity) {
        return ReflectionHelpers.getField(activity, "player");
    }

    private static LoginResponse session;

    /** Signs in the data file's user with an SMS code, as the login screens do (once: codes go out once a minute). */
    private static void signIn() {
        JsonObject user = data.getAsJsonArray("users").get(0).getAsJsonObject();
        String phone = user.get("telephone").getAsString();
        if (session == null) {
            session = login(phone);
        }
        UserInfo.getInstance().setUserId(session.getBody().getData().getUserId());
        UserInfo.getInstance().setSessionId(session.getBody().getData().getSessionId());
        UserInfo.getInstance().setTelephone(phone);
        UserInfo.getInstance().setNickName(user.get("nickName").getAsString());
        UserInfo.getInstance().setLogin(true);
    }

    private static LoginResponse login(String phone) {
        GetVerificationCodeByLoginResponse[] sent = new GetVerificationCodeByLoginResponse[1];
        HttpApi.fetchVerificationCodeByLogin(phone, new GetVerificationCodeByLoginCallback() {
            public void onError(Call call, Exception e, int id) { }
            public void onResponse(Object r, int id) { sent[0] = (GetVerificationCodeByLoginResponse) r; }
        });
        Wait.until(() -> sent[0] != null);
        LoginResponse[] in = new LoginResponse[1];
        HttpApi.login(phone, ApiServer.lastCode(phone), new LoginCallback() {
            public void onError(Call call, Exception e, int id) { }
            public void onResponse(LoginResponse r, int id) { in[0] = r; }
        });
        Wait.until(() -> in[0] != null);
        return in[0];
    }

    @Test
    public void tilesAndRecommendListShowTheServersGames() {
        GameLeaderUtils.getInstance().reset();
        FragmentActivity host = openVideoTab();
        // no video-server login cached: the tab logs in and keeps the server's uid and token
        Wait.until(() -> !TextUtils.isEmpty(GameLeaderUtils.getInstance().getUserIdDashen())
                && !TextUtils.isEmpty(GameLeaderUtils.getInstance().getToken()));
        Wait.until(() -> game(0).equals(text(page(host), R.id.game_tv_01)));
        for (int k = 1; k < 4; k++) {
            assertEquals(game(k), text(page(host), new int[]{0, R.id.game_tv_02, R.id.game_tv_03, R.id.game_tv_04}[k]));
        }
        ListView list = page(host).findViewById(R.id.recommend_lv);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(game(0), text(first, R.id.name));
        String title = text(first, R.id.recommend_title_01);
        boolean ofFirstGame = false;
        for (com.google.gson.JsonElement v : data.getAsJsonArray("videos")) {
            JsonObject video = v.getAsJsonObject();
            ofFirstGame |= video.get("title").getAsString().equals(title) && video.get("cid").getAsString().equals("g1");
        }
        assertTrue(title, ofFirstGame);

        // load more asks for the next page, which holds the other games
        ((SwipeToLoadLayout) page(host).findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        Wait.until(() -> list.getAdapter().getCount() == 4);
        assertEquals(game(3), text(list.getAdapter().getView(3, null, list), R.id.name));
    }

    @Test
    public void tapOnVideoPlaysTheUrlTheServerGave() {
        MainPlayerActivity activity = playFirstRecommended();
        StreamingPlayer player = player(activity);
        Wait.until(() -> later() && player.isPlaying() && !player.isIdle());
        String url = ReflectionHelpers.getField(player, "url");
        String vid = ReflectionHelpers.getField(activity, "videoId");
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/media/video/" + vid + ".mp4"));
        Wait.until(() -> later() && activity.findViewById(R.id.seekBar).isEnabled());
    }

    @Test
    public void postedVideoCommentShowsInTheCommentList() {
        signIn();
        MainPlayerActivity player = playFirstRecommended();
        player.findViewById(R.id.write_comment).performClick();
        PublishCommentActivity publish = follow(player, PublishCommentActivity.class);
        String words = "看了三遍 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.content_et)).setText(words);
        publish.findViewById(R.id.pub).performClick();
        Wait.until(publish::isFinishing);

        player.findViewById(R.id.all_comments).performClick();
        SingleVideoCommentListActivity all = follow(player, SingleVideoCommentListActivity.class);
        ListView list = all.findViewById(R.id.swipe_target);
        Wait.until(() -> {
            for (int k = 0; k < list.getAdapter().getCount(); k++) {
                if (words.equals(text(list.getAdapter().getView(k, null, list), R.id.commentContent))) return true;
            }
            return false;
        });
    }

    @Test
    public void praiseChangesTheCountAndShowsOnReopening() {
        signIn();
        MainPlayerActivity player = playFirstRecommended();
        ListView list = openComments(player);
        View row = list.getAdapter().getView(0, null, list);
        int before = Integer.parseInt(text(row, R.id.pra_num));
        row.findViewById(R.id.pra_ima).performClick();
        Wait.until(() -> text(row, R.id.pra_num).equals(String.valueOf(before + 1)));
        assertEquals(String.valueOf(before + 1), text(list.getAdapter().getView(0, null, list), R.id.pra_num));

        ((Activity) list.getContext()).finish();
        ListView again = openComments(player);
        View other = again.getAdapter().getView(1, null, again);
        assertEquals(R.mipmap.my_unpraised, praiseIcon(other));
        View praised = again.getAdapter().getView(0, other, again);
        assertEquals(R.mipmap.my_praised, praiseIcon(praised));
        praised.findViewById(R.id.pra_ima).performClick();
        Wait.until(() -> text(praised, R.id.pra_num).equals(String.valueOf(before)));
    }

    /** Taps the player's "all comments" and waits for the list. */
    private static ListView openComments(MainPlayerActivity player) {
        player.findViewById(R.id.all_comments).performClick();
        ListView list = follow(player, SingleVideoCommentListActivity.class).findViewById(R.id.swipe_target);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    private static int praiseIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.pra_ima)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unreachableUrlShowsThePlayersError() {
        Intent intent = new Intent().putExtra("data_type", "url").putExtra("title", "x")
                .putExtra("url", "http://127.0.0.1:1/none.mp4").putExtra("vid", "").putExtra("live", false);
        intent.setClassName("com.ixrivik.gameleader", MainPlayerActivity.class.getName());
        MainPlayerActivity activity = Robolectric.buildActivity(MainPlayerActivity.class, intent).setup().get();
        String error = activity.getString(R.string.error);
        Wait.until(() -> later() && error.equals(text(activity.getWindow().getDecorView(), R.id.txtInfo)));
    }

    @Test
    public void videoTheServerHasNoUrlForShowsTheEmptyView() {
        Intent intent = new Intent().putExtra("data_type", "vid").putExtra("title", "x")
                .putExtra("vid", "no-such-video").putExtra("live", false);
        intent.setClassName("com.ixrivik.gameleader", MainPlayerActivity.class.getName());
        MainPlayerActivity activity = Robolectric.buildActivity(MainPlayerActivity.class, intent).setup().get();
        Wait.until(() -> activity.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void gameTileOpensTheGameWithItsVideosAndATapPlaysOne() {
        FragmentActivity host = openVideoTab();
        Wait.until(() -> game(0).equals(text(page(host), R.id.game_tv_01)));
        page(host).findViewById(R.id.game_im_01).performClick();
        GameDetailActivity detail = follow(host, GameDetailActivity.class);
        Wait.until(() -> game(0).equals(text(detail.getWindow().getDecorView(), R.id.game_name)));
        ListView hot = detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_target);
        Wait.until(() -> hot.getAdapter().getCount() == 2);
        View row = hot.getAdapter().getView(0, null, hot);
        row.findViewById(R.id.imgLeft).performClick();
        MainPlayerActivity activity = follow(detail, MainPlayerActivity.class);
        assertEquals(text(row, R.id.titleLeft), text(activity.getWindow().getDecorView(), R.id.title_tv));
        StreamingPlayer player = player(activity);
        Wait.until(() -> later() && player.isPlaying() && !player.isIdle());
        assertEquals("", text(hot.getAdapter().getView(1, row, hot), R.id.titleRight));
    }

    @Test
    public void aGameListThatFailsShowsTheErrorOnEachTab() {
        FragmentActivity host = openVideoTab();
        Wait.until(() -> game(0).equals(text(page(host), R.id.game_tv_01)));
        page(host).findViewById(R.id.game_im_01).performClick();
        HttpContext outage = Outage.at("/ds/gameList");
        try {
            GameDetailActivity detail = follow(host, GameDetailActivity.class);
            for (int tab = 0; tab < 2; tab++) {
                int t = tab;
                Wait.until(() -> detail.getSupportFragmentManager().getFragments().size() > t);
                EmptyLayout empty = detail.getSupportFragmentManager().getFragments().get(t).getView().findViewById(R.id.empty_layout);
                Wait.until(() -> empty.getErrorState() == EmptyLayout.ERROR_404);
            }
        } finally {
            StubServers.http().removeContext(outage);
        }
    }

    @Test
    public void allGamesListsEveryGame() {
        FragmentActivity host = openVideoTab();
        Wait.until(() -> game(0).equals(text(page(host), R.id.game_tv_01)));
        page(host).findViewById(R.id.all_game).performClick();
        AllGameActivity all = follow(host, AllGameActivity.class);
        ListView list = all.findViewById(R.id.swipe_target);
        assertEquals(2, list.getAdapter().getCount());
        View last = list.getAdapter().getView(1, null, list);
        assertEquals(game(3), text(last, R.id.game_tv_01));
        assertEquals(View.INVISIBLE, ((View) last.findViewById(R.id.game_im_02).getParent()).getVisibility());
    }

    @Test
    public void bannerOfTypeOnePlaysItsVideoAndTypeTwoOpensTheNews() {
        FragmentActivity host = openVideoTab();
        ViewPager pager = page(host).findViewById(R.id.viewPager);
        Wait.until(() -> pager.getAdapter() != null && ((LoopBannerAdapter) pager.getAdapter()).getRealCount() == 2);
        LoopBannerAdapter banners = (LoopBannerAdapter) pager.getAdapter();
        JsonArray expected = data.getAsJsonArray("videoBanners");
        banners.getView(0, null, pager).performClick();
        MainPlayerActivity activity = follow(host, MainPlayerActivity.class);
        assertEquals(expected.get(0).getAsJsonObject().get("videoId").getAsString(), ReflectionHelpers.getField(activity, "videoId"));
        StreamingPlayer player = player(activity);
        Wait.until(() -> later() && player.isPlaying() && !player.isIdle());

        banners.getView(1, null, pager).performClick();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerShowsTheVideosWonderfulComments() {
        signIn();
        MainPlayerActivity activity = playFirstRecommended();
        String vid = ReflectionHelpers.getField(activity, "videoId");
        int praised = 0;
        for (com.google.gson.JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if ("2".equals(c.get("type").getAsString()) && vid.equals(c.get("videoId").getAsString()) && c.get("praise").getAsInt() > 0) praised++;
        }
        int expected = praised;
        ListView list = activity.findViewById(R.id.comment_content);
        Wait.until(() -> list.getAdapter().getCount() == expected);
        assertTrue(expected > 0);

        View row = list.getAdapter().getView(0, null, list);
        int before = Integer.parseInt(text(row, R.id.pra_num));
        row.findViewById(R.id.pra_ima).performClick();
        Wait.until(() -> !text(row, R.id.pra_num).equals(String.valueOf(before)));
        String shown = text(row, R.id.pra_num);
        assertEquals(shown, text(list.getAdapter().getView(0, null, list), R.id.pra_num));
        row.findViewById(R.id.pra_ima).performClick();
        Wait.until(() -> text(row, R.id.pra_num).equals(String.valueOf(before)));
    }

    @Test
    public void controlsHideAndShowPlayPauseFullScreenAndBackToPortrait() {
        FragmentActivity host = openVideoTab();
        ListView list = page(host).findViewById(R.id.recommend_lv);
        Wait.until(() -> list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.recommend_iv_01).performClick();
        ActivityController<MainPlayerActivity> controller =
                Robolectric.buildActivity(MainPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        MainPlayerActivity activity = controller.get();
        StreamingPlayer player = player(activity);
        Wait.until(() -> later() && activity.findViewById(R.id.seekBar).isEnabled());
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottomPannel).getVisibility());
        activity.findViewById(R.id.videoFrameLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomPannel).getVisibility());

        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(player.isPaused());
        activity.findViewById(R.id.btnPlay).performClick();
        Wait.until(() -> later() && player.isPlaying());

        activity.findViewById(R.id.btnFullScreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, activity.findViewById(R.id.bottom).getVisibility());
        assertEquals(View.VISIBLE == activity.findViewById(R.id.top).getVisibility(),
                View.VISIBLE == activity.findViewById(R.id.btnPlay_Land).getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(!activity.isFinishing());
    }
}
