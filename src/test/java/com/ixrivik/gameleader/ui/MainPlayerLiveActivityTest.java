package com.ixrivik.gameleader.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.xmpp.extend.ds.DsXmppService;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.VideoParameterBean;
import com.ixrivik.gameleader.utils.CommonUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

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

    @After
    public void signOut() {
        UserInfo.getInstance().reset();
    }

    /** Starts the screen the way a launcher helper of CommonUtils started it. */
    private MainPlayerLiveActivity started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MainPlayerLiveActivity.class, intent).setup().get();
    }

    /** The rows of the danmu list as the user reads them. */
    private static String danmuList(MainPlayerLiveActivity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_danmu);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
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
        DsXmppService service = Robolectric.buildService(DsXmppService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DsXmppService.class), service.onBind(null));
        VideoParameterBean bean = new VideoParameterBean();
        bean.setAanchorHouseId("a1");
        bean.setAnchorNick("阿杰");
        bean.setVideoUrl("http://127.0.0.1:" + StubServers.HTTP_PORT + "/files/media/live/a1.flv");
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
        Wait.until(() -> danmuList(a).contains("小鱼儿 : 这波操作可以的\n"));

        signIn("u1", "老玩家");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("该房间暂不支持发送弹幕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anchorRoomChatReachesTheOtherViewerAndBack() throws Exception {
        signIn("u1", "老玩家");
        MainPlayerLiveActivity a = anchorRoom();
        try (Socket other = new Socket("127.0.0.1", 18522)) {
            Writer out = new OutputStreamWriter(other.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
            out.write("<auth user=\"u2\" domain=\"ds.local\" password=\"" + Integer.toHexString("u2".hashCode())
                    + "\" ckey=\"c-a1\" skey=\"s-a1\"/>\n<presence to=\"room-a1@conference.ds.local/观众\"/>\n");
            out.flush();
            Wait.until(() -> danmuList(a).contains("弹幕服务器连接成功!"));

            send(a, "大家好，开外挂吗");
            String line;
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
    public void mutedViewerCannotSend() {
        signIn("u9", "捣乱的");
        MainPlayerLiveActivity a = anchorRoom();
        send(a, "刷屏");
        assertEquals("抱歉，你已被禁言", ShadowToast.getTextOfLatestToast());
        assertEquals("刷屏", ((EditText) a.findViewById(R.id.et_msg)).getText().toString());
    }
}
