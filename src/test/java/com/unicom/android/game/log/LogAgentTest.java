package com.unicom.android.game.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.ixrivik.gameleader.R;
import com.unicom.android.game.log.db.LogDB;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.PushLogServer;
import testutil.Wait;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class LogAgentTest {
    private Context context;

    @Before
    public void setUp() {
        StubServers.startAll();
        context = RuntimeEnvironment.getApplication();
    }

    /** The queue as the VPN shell's LogAgentEvent builds it. */
    private LogAgent agent(String url) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "vpnlog"), 1024),
                new BasicNetwork(new HttpClientStack(new DefaultHttpClient())), 1);
        queue.start();
        return new LogAgent(context, url, queue);
    }

    private static boolean sentToServer(String marker) {
        for (String[] e : PushLogServer.received()) {
            if (e[0].equals("update") && e[1].contains(marker)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventReachesLogServer() throws Exception {
        final AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        agent(context.getString(R.string.push_log_server_url)).onEvent("update",
                new JSONObject().put("rescode", "first"), new LogResultListener() {
                    @Override
                    public void onLogResult(boolean ok) {
                        result.set(ok);
                    }
                });
        Wait.until(() -> result.get() != null);
        assertEquals(Boolean.TRUE, result.get());
        assertTrue(sentToServer("first"));
        assertTrue(new LogDB(context).getLogEvents().isEmpty());
    }

    @Test
    public void eventSentWhileServerIsDownIsKeptAndSentByUploadAllLog() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        final AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        agent("127.0.0.1:" + closedPort + "/logserver/flowvpn").onEvent("update",
                new JSONObject().put("rescode", "kept"), new LogResultListener() {
                    @Override
                    public void onLogResult(boolean ok) {
                        result.set(ok);
                    }
                });
        Wait.until(() -> result.get() != null);
        assertEquals(Boolean.FALSE, result.get());
        final LogDB db = new LogDB(context);
        List<LogEvent> kept = db.getLogEvents();
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getEventData().contains("kept"));

        agent(context.getString(R.string.push_log_server_url)).uploadAllLog();
        Wait.until(() -> sentToServer("kept") && db.getLogEvents().isEmpty());
    }

    @Test
    public void eventTheServerAnswersFailureIsKept() throws Exception {
        final AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        // not a JSON object: LogRequest posts {"data":[]}, which the server refuses
        agent(context.getString(R.string.push_log_server_url)).onEvent("update", "no json", false, new LogResultListener() {
            @Override
            public void onLogResult(boolean ok) {
                result.set(ok);
            }
        });
        Wait.until(() -> result.get() != null);
        assertEquals(Boolean.FALSE, result.get());
        assertEquals("no json", new LogDB(context).getLogEvents().get(0).getEventData());
    }
}
