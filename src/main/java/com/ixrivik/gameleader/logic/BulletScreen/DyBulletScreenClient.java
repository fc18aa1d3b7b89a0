/*
 * Keeps a TCP connection to a bullet-screen server for one room and posts its progress and
 * incoming chat lines to an Android Handler as MSG_* codes. init() must come first to set the
 * room, group and handler. connect() then opens the socket on a worker thread and calls
 * sendLogin(); a successful login calls joinGroup(), which starts a keep-alive thread and a
 * receive thread. Each step runs on its own thread. The shared running flag and loopGeneration
 * counter stop the loop threads after disconnect(), an error, or a newer join. reconnect() tears
 * the connection down and starts over, at most five times in a row.
 */
package com.ixrivik.gameleader.logic.BulletScreen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.utils.DeviceNetUtil;
import com.ixrivik.gameleader.utils.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DyBulletScreenClient {
    /**
     * 连接开始
     */
    public final static int MSG_CONNECT_START = 0x1001;
    /**
     * 连接成功
     */
    public final static int MSG_CONNECTED = 0x1002;
    /**
     * 连接失败
     */
    public final static int MSG_CONNECT_FAILED = 0x1003;
    /**
     * 登录开始
     */
    public final static int MSG_LOGIN_START = 0x1004;
    /**
     * 登录成功
     */
    public final static int MSG_LOGIN_SUCCESS = 0x1005;
    /**
     * 登录失败
     */
    public final static int MSG_LOGIN_FAILED = 0x1006;
    /**
     * 连接到弹幕服务器开始
     */
    public final static int MSG_JOIN_GROUP_START = 0x1007;
    /**
     * 连接到弹幕服务器成功
     */
    public final static int MSG_JOIN_GROUP_SUCCESS = 0x1008;
    /**
     * 弹幕连接失败
     */
    public final static int MSG_JOIN_GROUP_FAILED = 0x1009;


    /**
     * keepalive包发送
     */
    public final static int MSG_KEEPALIVE_SENT = 0x1010;
    /**
     * keepalive包发送失败
     */
    public final static int MSG_KEEPALIVE_FAILED = 0x1011;
    /**
     * 连接断开
     */
    public final static int MSG_CONNECTION_CLOSED = 0x1012;
    /**
     * 接收到用户聊天信息
     */
    public final static int MSG_CHAT_MESSAGE = 0x1013;


    /**
     * Bundle keys for the data carried by MSG_CHAT_MESSAGE.
     */
    public final static String KEY_MESSAGE = "dy_message";
    public final static String KEY_NICK_NAME = "dy_nick_name";
    public final static String KEY_IS_LIVE = "dy_islive";

    /**
     * HOST and PORT are read from app resources when the class is first loaded, so
     * MyApplication.getInstance() must already return the application by then.
     */
    private final static String HOST = MyApplication.getInstance().getString(R.string.liveroom_bullet_screen_host);
    private final static int PORT = MyApplication.getInstance().getResources().getInteger(R.integer.liveroom_bullet_screen_port);

    /**
     * Size of each read from the socket, including the single read of the login reply.
     */
    private final static int BUFFER_SIZE = 4096;

    private int roomId;
    private Handler handler;
    private BufferedInputStream inputStream;
    private BufferedOutputStream outputStream;
    /** Bytes after the last whole packet read, kept for the next read. */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private Socket socket;
    /**
     * Replaced by init() before any join request is built.
     */
    private int groupId = -9999; // 默认组号

    /**
     * True only between a successful join and an error message, a closed connection, init() or
     * disconnect(). Both loop threads check it before each pass.
     */
    private boolean running = false;
    /**
     * Incremented on each successful join. Each loop thread copies it when the thread object is
     * created and exits once the value changes, so older loops end when a new join starts new
     * ones.
     */
    private volatile int loopGeneration = 0;

    /**
     * Set by connect() before its thread starts. It is cleared when connect, login or join fails,
     * or when join succeeds. reconnect() does nothing while it is set.
     */
    private boolean connecting = false;
    /**
     * Set by disconnect() and cleared by connect(). reconnect() refuses to run while it is set.
     */
    private boolean destroyed = false; // 客户端是否已断开
    /**
     * Set whenever a read returns bytes and cleared when the closed connection is reported.
     */
    private boolean hasData;

    /**
     * Attempts since the last successful join or the last non-retry reconnect().
     */
    private int reconnectCount = 0;

    private DeviceNetUtil.ConnectivityChangeReceiver connectivityReceiver = new DeviceNetUtil.ConnectivityChangeReceiver() {

        @Override
        protected void onConnected() {
        }

        @Override
        protected void onDisconnected() {

        }
    };

    /**
     * Dispatches on the "type" field. "error" stops both loops. "chatmsg" is turned into a
     * MSG_CHAT_MESSAGE. Every other type is only logged.
     */
    private void handleMessage(final Map<String, Object> mapMsg) {


        if (mapMsg.get("type") != null) {
            // This check is not chained with the ones below, so an "error" message is also logged
            // again by the final else as another message.
            if (mapMsg.get("type").equals("error")) {
                L.logInfoTagged("--22--", String.valueOf(mapMsg.toString()));
                running = false;
            }

            if (mapMsg.get("type").equals("chatmsg")) {
                L.logInfoTagged("--22--", "弹幕消息===>" + String.valueOf(mapMsg.toString()));
                String text = "";
                String nickName = "";
                if (mapMsg.containsKey("txt")) {
                    Object txtObj = mapMsg.get("txt");
                    text = txtObj != null ? txtObj.toString() : "";
                }

                if (mapMsg.containsKey("nn")) {
                    Object nnObj = mapMsg.get("nn");
                    nickName = nnObj != null ? nnObj.toString() : "";
                }

                // Emote tokens are stripped. For example, "hi[emot:dy01]" becomes "hi".
                if (!TextUtils.isEmpty(text)) {
                    //! 过滤掉表情
                    text = text.replaceAll("\\[emot:dy\\d+?\\]", "");
                }
                // Checked again after stripping, so a message made only of emotes is never posted.
                if (!TextUtils.isEmpty(text)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_MESSAGE, text);
                    bundle.putString(KEY_NICK_NAME, nickName);
                    bundle.putBoolean(KEY_IS_LIVE, true);

                    // The nickname is empty when the message has no "nn" field, and the live flag
                    // is always true.
                    Message msg = new Message();
                    msg.what = MSG_CHAT_MESSAGE;
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                }
            } else if (mapMsg.get("type").equals("dgb")) {
                L.logInfoTagged("--22--", "礼物消息===>" + mapMsg.toString());
            } else {
                L.logInfoTagged("--22--", "其他消息===>" + mapMsg.toString());
            }
        }
    }

    /**
     * 发送登录消息
     */
    private void sendLogin() {
        // Runs on its own thread, so MSG_LOGIN_START may reach the handler after MSG_CONNECTED,
        // which connect() posts right after calling this.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_LOGIN_START);
                byte[] loginmsg = DyMessage.getLoginRequestData(roomId);
                try {
                    outputStream.write(loginmsg, 0, loginmsg.length);
                    outputStream.flush();
                    byte[] loginresmsg = new byte[BUFFER_SIZE];
                    // One read fills at most BUFFER_SIZE bytes of the reply.
                    // DyMessage.isLoginSuccess judges the whole buffer, including any zero bytes
                    // left unfilled.
                    inputStream.read(loginresmsg, 0, loginresmsg.length);
                    if (DyMessage.isLoginSuccess(loginresmsg)) {
                        // joinGroup() starts another thread, so MSG_LOGIN_SUCCESS may be posted
                        // before or after MSG_JOIN_GROUP_START.
                        joinGroup();
                        handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    } else {
                        // Clearing connecting on every failure path lets a later reconnect() try
                        // again.
                        connecting = false;
                        handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    connecting = false;
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }
            }
        }).start();
    }

    /**
     * 发送进入组信息
     */
    private void joinGroup() {
        // Runs on its own thread. It writes the join request, then marks the session live before
        // starting the loop threads.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_JOIN_GROUP_START);
                byte[] joingroupmsg = DyMessage.getJoinGroupRequestData(roomId, groupId);
                try {
                    outputStream.write(joingroupmsg, 0, joingroupmsg.length);
                    outputStream.flush();
                    connecting = false;
                    running = true;
                    reconnectCount = 0;
                    // Must come before the two threads are created. Each thread captures the
                    // generation in a field initializer, so the new threads take the new value
                    // while any older loops see the change and exit.
                    loopGeneration++;
                    startKeepAlive();
                    startReceiving();
                    handler.sendEmptyMessage(MSG_JOIN_GROUP_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    connecting = false;
                    handler.sendEmptyMessage(MSG_JOIN_GROUP_FAILED);
                }
            }
        }).start();
    }

    /** 心跳线程 */
    class KeepAlive extends Thread {
        /**
         * Captured when the thread object is built on the joining thread, not when run() begins.
         */
        private final int generation = loopGeneration;

        @Override
        public void run() {
            // The condition is checked only after each sleep. A stopped loop may therefore sleep
            // up to 45 seconds more, but it exits without sending again.
            while (running && generation == loopGeneration) {
                sendKeepAlive();
                try {
                    // A keep-alive goes out every 45 seconds. An interrupt is only printed and
                    // does not end the loop.
                    Thread.sleep(45 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开始心跳线程
     */
    private void startKeepAlive() {
        new KeepAlive().start();
    }

    /**
     * 发送退出登录消息
     */
    private void sendLogout() {
        // The logout goes to the connection being closed, not to the one a reconnect opens next.
        final BufferedOutputStream out = outputStream;
        // Runs on its own thread, and any write failure is only printed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] logoutmsg = DyMessage.getLogoutRequestData();
                try {
                    out.write(logoutmsg, 0, logoutmsg.length);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public class KeepGetMsg extends Thread {
        private final int generation = loopGeneration;

        @Override
        public void run() {
            // Each pass blocks inside readMessage() until bytes arrive or the stream fails. The
            // stop condition is checked only between reads.
            while (running && generation == loopGeneration) {
                readMessage();
            }
        }
    }

    /** 开始接收消息 */
    private void startReceiving() {
        new KeepGetMsg().start();
    }

    private void registerNetReceiver() {
        DeviceNetUtil.registerReceiver(MyApplication.getInstance().getApplicationContext(), connectivityReceiver);
    }

    private void unregisterNetReceiver() {
        DeviceNetUtil.unregisterReceiver(MyApplication.getInstance().getApplicationContext(), connectivityReceiver);
    }

    /**
     * 连接弹幕服务器
     */
    public void connect() {
        // Both flags are set before the worker thread starts, so a reconnect() call made at once
        // already sees connecting.
        connecting = true;
        destroyed = false;
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_CONNECT_START);
                try {
                    // The host name is resolved first, then the socket connects with a 10-second
                    // timeout. A failure posts MSG_CONNECT_FAILED.
                    String ip = InetAddress.getByName(HOST).getHostAddress();
                    InetSocketAddress socketaddress = new InetSocketAddress(ip, PORT);
                    socket = new Socket();
                    socket.connect(socketaddress, 10 * 1000);
                    outputStream = new BufferedOutputStream(socket.getOutputStream());
                    inputStream = new BufferedInputStream(socket.getInputStream());
                    // Drops any partial packet left from the previous connection, so it is not
                    // joined to the first bytes of the new one.
                    pending.reset();
                    sendLogin();
                    handler.sendEmptyMessage(MSG_CONNECTED);
                } catch (Exception e) {
                    e.printStackTrace();
                    connecting = false;
                    handler.sendEmptyMessage(MSG_CONNECT_FAILED);
                }
            }
        }).start();
    }

    /**
     * Must be called before connect(), because every worker thread posts to this handler. Clearing
     * running also ends any loops still going.
     */
    public void init(int aRoomId, int aGroupId, Handler aHandler) {
        running = false;
        roomId = aRoomId;
        groupId = aGroupId;
        handler = aHandler;
    }

    /**
     * 重连服务器，重试时最多连续重连5次
     */
    public synchronized void reconnect(boolean isRetry) {
        if (destroyed) {
            L.logInfoTagged("--2255--", "isOnDestroy");
            return;
        }
        if (connecting) {
            L.logInfoTagged("--2255--", "isConnecting");
            return;
        }
        if (!isRetry) {
            reconnectCount = 0;
        }
        if (reconnectCount < 5) {
            reconnectCount++;
            L.logInfoTagged("--2255--", "reconnectServer...");
            // disconnect() sets destroyed, and connect() clears it right away, so this path is not
            // blocked by its own teardown.
            disconnect();
            connect();

        }
    }

    /**
     * 发送心跳包
     */
    public void sendKeepAlive() {
        // The timestamp is in seconds, narrowed to int.
        byte[] keepalivemsg = DyMessage.getKeepAliveData((int) (System.currentTimeMillis() / 1000));
        try {
            // Called from the keep-alive thread on the shared stream. Any exception only posts
            // MSG_KEEPALIVE_FAILED and does not stop the loop.
            outputStream.write(keepalivemsg, 0, keepalivemsg.length);
            outputStream.flush();
            handler.sendEmptyMessage(MSG_KEEPALIVE_SENT);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_KEEPALIVE_FAILED);
        }
    }

    public void readMessage() {
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            // The end of the stream or a broken connection clears running and stops both loops.
            // Any other exception is only printed, so the receive loop keeps reading.
            int len = inputStream.read(buffer, 0, buffer.length);
            if (len == -1) {
                connectionClosed();
            } else {
                hasData = true;
                // Only whole packets are parsed: each starts with its length (int32 LE, without
                // these 4 bytes), and a packet cut off at the end of a read waits for the next.
                pending.write(buffer, 0, len);
                byte[] all = pending.toByteArray();
                int whole = 0;
                int next;
                // Worked example: if the buffer holds a length of 10, then 10 bytes, then 3 more
                // bytes (17 bytes in all), next is 0+4+10=14, which fits, so whole becomes 14. At
                // the next check 14+4=18 exceeds 17, so the last 3 bytes stay pending.
                while (whole + 4 <= all.length && (next = whole + 4 + ByteBuffer.wrap(all, whole, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()) <= all.length) {
                    whole = next;
                }
                pending.reset();
                pending.write(all, whole, all.length - whole);
                // Holds only complete packets, possibly several back to back.
                byte[] received = new byte[whole];
                System.arraycopy(all, 0, received, 0, whole);
                // Whole packets of 12 bytes or fewer are ignored. The first 12 bytes are skipped
                // as the header.
                if (received.length > 12) {
                    String result = new String(received, 12, received.length - 12);
                    // Messages are taken from last to first. Each "type@=" found past index 5
                    // starts one message; after parsing it, the text is cut 12 characters before
                    // it, which drops that packet's header. The message left at the front is
                    // parsed after the loop.
                    while (result.lastIndexOf("type@=") > 5) {
                        MsgView msgView = new MsgView(StringUtils.substring(result, result.lastIndexOf("type@=")));
                        handleMessage(msgView.getFields());
                        result = StringUtils.substring(result, 0, result.lastIndexOf("type@=") - 12);
                    }
                    MsgView msgView = new MsgView(StringUtils.substring(result, result.lastIndexOf("type@=")));
                    handleMessage(msgView.getFields());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Once disconnect() has cleared running, the close it caused is not reported.
            if (running) {
                connectionClosed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops both loops and reports the closed connection to the handler. */
    private void connectionClosed() {
        running = false;
        hasData = false;
        handler.sendEmptyMessage(MSG_CONNECTION_CLOSED);
    }

    /**
     * Sets destroyed so reconnect() refuses to run until connect() is called again. Clearing
     * running first means the read failure this causes is not reported as MSG_CONNECTION_CLOSED.
     */
    public void disconnect() {
        destroyed = true;
        running = false;
        // sendLogout() captures the output stream before the stream is closed below.
        sendLogout();
        if (socket != null) {
            try {
                // Shutting down input wakes a receive thread blocked in read(). Each close has its
                // own try, so one failure does not skip the rest, and a field is set to null only
                // when its close succeeded.
                socket.shutdownInput();
                socket.shutdownOutput();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
