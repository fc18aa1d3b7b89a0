package com.ixrivik.gameleader.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.xmpp.extend.ds.DsXmppService;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.VideoParameterBean;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixsatro.streamingplayer.StreamingPlayer;
import com.sun.net.httpserver.HttpContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.BulletScreenServer;
import stubserver.StubServers;
import testutil.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room against the bullet-screen and chat stand-ins (stubserver.BulletScreenServer, ChatServer). */
@RunWith(RobolectricTestRunner.class)
public class MainPlayerLiveActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void servers() {
        StubServers.startAll();
    }

    /** Closes the screen and the chat service, and leaves no signed-in user behind. */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        UserInfo.getInstance().reset();
    }

    private ActivityController<MainPlayerLiveActivity> controller;
    private ServiceController<DsXmppService> service;

    /** Starts the screen the way a launcher helper of CommonUtils started it. */
    private MainPlayerLiveActivity started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainPlayerLiveActivity.class, intent).setup();
        return controller.get();
    }

    private static int shownIcon(MainPlayerLiveActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.show_dm_iv)).getDrawable()).getCreatedFromResId();
    }

    /** The rows of the danmu list on the screen (laid out first, as the next frame would). */
    private static String danmuList(MainPlayerLiveActivity a) {
        View screen = a.getWindow().getDecorView();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        int h = a.getResources().getDisplayMetrics().heightPixels;
        screen.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, w, h);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_danmu);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.tv)).getText()).append('\n');
        }
        return rows.toString();
    }

    private void signIn(String userId, String nick) {
        UserInfo.getInstance().setUserId(userId);
        UserInfo.getInstance().setNickName(nick);
        UserInfo.getInstance().setLogin(true);
    }

    /** An anchor room as the star tab opens it, with the chat service the screen binds. */
    private MainPlayerLiveActivity anchorRoom() {
        return anchorRoom("http://127.0.0.1:" + StubServers.HTTP_PORT + "/files/media/live/a1.flv");
    }

    private MainPlayerLiveActivity anchorRoom(String videoUrl) {
        service = Robolectric.buildService(DsXmppService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DsXmppService.class), service.get().onBind(null));
        VideoParameterBean bean = new VideoParameterBean();
        bean.setAnchorHouseId("a1");
        bean.setAnchorNick("阿杰");
        bean.setVideoUrl(videoUrl);
        bean.setLive(true);
        CommonUtils.startPlayerWithBean(app, bean);
        MainPlayerLiveActivity a = started();
        Wait.until(() -> danmuList(a).contains("弹幕服务器连接成功!"));
        return a;
    }

    private static void send(MainPlayerLiveActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_msg)).setText(text);
        a.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void roomByIdShowsTheBulletScreenChat() {
        CommonUtils.startLiveRoom(app, "101");
        MainPlayerLiveActivity a = started();
        Wait.until(() -> danmuList(a).contains("路人甲 : 主播今天状态不错"));
        assertEquals("阿杰", ((TextView) a.findViewById(R.id.anchor_name)).getText().toString());
        // the stream plays: the player reports it ready and the play button goes away
        Wait.until(() -> a.findViewById(R.id.btnPlay).getVisibility() == View.INVISIBLE);
        Wait.until(() -> danmuList(a).contains("小鱼儿 : 这波操作可以的\n"));

        signIn("u1", "老玩家");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("该房间暂不支持发送弹幕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChatLineLongerThanOneReadArrivesWhole() {
        CommonUtils.startLiveRoom(app, "103");
        MainPlayerLiveActivity a = started();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            text.append("一二三四五六七八九十");
        }
        Wait.until(() -> danmuList(a).contains("长弹幕 : " + text + "完"));
    }

    @Test
    public void aStreamThatFailedIsNotStartedAgainWhenTheScreenGoesToTheBackground() {
        AtomicInteger opened = new AtomicInteger();
        HttpContext gone = StubServers.http().createContext("/files/media/live/gone.flv", ex -> {
            opened.incrementAndGet();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        try {
            MainPlayerLiveActivity a = anchorRoom("http://127.0.0.1:" + StubServers.HTTP_PORT + "/files/media/live/gone.flv");
            StreamingPlayer player = ReflectionHelpers.getField(a, "player");
            Wait.until(() -> (int) ReflectionHelpers.getField(player, "state") == 12);
            controller.pause();
            long settled = System.currentTimeMillis() + 1000;
            Wait.until(() -> System.currentTimeMillis() > settled);
            assertEquals(1, opened.get());
        } finally {
            StubServers.http().removeContext(gone);
        }
    }

    @Test
    public void controlsToggleDanmakuTurnFullScreenAndRetry() {
        CommonUtils.startLiveRoom(app, "102");
        MainPlayerLiveActivity a = started();
        Wait.until(() -> danmuList(a).contains("阿杰粉丝 : 冲冲冲"));

        a.findViewById(R.id.show_dm_ll).performClick();
        assertEquals(R.mipmap.live_block_barrage, shownIcon(a));
        a.findViewById(R.id.show_dm_ll).performClick();
        assertEquals(R.mipmap.allow_barrage, shownIcon(a));

        a.findViewById(R.id.full_screen_ll).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_danmaku).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rv_danmu).getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_danmu).getVisibility());

        BulletScreenServer.dropClients();
        Wait.until(() -> a.findViewById(R.id.bad_Ll).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.bad_Ll).performClick();
        Wait.until(() -> a.findViewById(R.id.bad_Ll).getVisibility() == View.GONE);

        BulletScreenServer.resetClients();
        Wait.until(() -> a.findViewById(R.id.bad_Ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anchorRoomChatReachesTheOtherViewerAndBack() throws Exception {
        signIn("u1", "老玩家");
        MainPlayerLiveActivity a = anchorRoom();
        try (Socket other = new Socket("127.0.0.1", 18522)) {
            other.setSoTimeout(10000);
            Writer out = new OutputStreamWriter(other.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
            out.write("<auth user=\"u2\" domain=\"ds.local\" password=\"" + Integer.toHexString("u2".hashCode())
                    + "\" ckey=\"c-a1\" skey=\"s-a1\"/>\n<presence to=\"room-a1@conference.ds.local/观众\"/>\n");
            out.flush();
            String line;
            do {
                line = in.readLine();
            } while (!line.contains("self=\"true\""));

            send(a, "大家好，开外挂吗");
            do {
                line = in.readLine();
            } while (!line.startsWith("<message"));
            assertTrue(line, line.contains("<body>大家好，开**吗</body>"));
            Wait.until(() -> danmuList(a).contains("老玩家 : 大家好，开**吗"));

            out.write("<message to=\"room-a1@conference.ds.local\" type=\"groupchat\"><body>主播好</body>"
                    + "<extend><user><uid>u2</uid><nick>观众</nick></user><msg type=\"0\"><context/></msg></extend></message>\n");
            out.flush();
            Wait.until(() -> danmuList(a).contains("观众 : 主播好"));
        }
    }

    @Test
    public void emptyOrTooLongTextIsNotSent() {
        signIn("u1", "老玩家");
        MainPlayerLiveActivity a = anchorRoom();
        send(a, "  ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        send(a, new String(new char[101]).replace('\0', '好'));
        assertEquals("您已超过100字符限制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mutedViewerCannotSend() {
        signIn("u9", "捣乱的");
        MainPlayerLiveActivity a = anchorRoom();
        send(a, "刷屏");
        assertEquals("抱歉，你已被禁言", ShadowToast.getTextOfLatestToast());
        assertEquals("刷屏", ((EditText) a.findViewById(R.id.et_msg)).getText().toString());
    }
}
