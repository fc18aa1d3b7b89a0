package com.unicom.push.mediacore;

import android.content.Context;

import com.unicom.push.shell.ReceiveEvent;
import com.unicom.push.shell.utils.MsgDeviceInfo;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the push core's message client: a TCP connection to the push server
 * (unicom.properties msg_statsrv_main_url and msg_statsrv_port). It says hello with one JSON line
 * {appkey, packageName, coreVersion}; each line the server sends is a JSON object: a message
 * (has "pushid"), an app setting ({"setting":{...}}) or a core update ({"coreUrl","coreMd5"}).
 */
public class UUMsgClient {
    private final Context context;
    private final ReceiveEvent event;
    private volatile Socket socket;
    private volatile boolean stopped;
    private Thread thread;

    UUMsgClient(Context context, ReceiveEvent event) {
        this.context = context;
        this.event = event;
    }

    synchronized void start() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        stopped = false;
        thread = new Thread(this::run, "uumsg-client");
        thread.setDaemon(true);
        thread.start();
    }

    synchronized void stop() {
        stopped = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
    }

    private void run() {
        try (Socket s = new Socket(MsgDeviceInfo.getStatSrvMainUrl(context), MsgDeviceInfo.getStatSrvPort(context))) {
            socket = s;
            OutputStream out = s.getOutputStream();
            JSONObject hello = MediaCore.getCurrentAppInfo(context, false);
            out.write((hello + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            event.onConnectSuccess();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject o = new JSONObject(line);
                if (o.has("pushid")) {
                    o.put("received", System.currentTimeMillis());
                    event.onReceive(o);
                } else if (o.has("setting")) {
                    event.onReceiveAppSetting(o.getJSONObject("setting"));
                } else if (o.has("coreUrl")) {
                    event.onUpdateAvailable(o.getString("coreUrl"), o.optString("coreMd5"));
                }
            }
        } catch (Exception e) {
            if (!stopped) {
                event.onConnectError(1, String.valueOf(e));
            }
        }
    }
}
