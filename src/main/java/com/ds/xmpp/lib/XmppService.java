/*
 * Runs one Jaxmpp client as an Android Service shared by several chat rooms. The public login,
 * joinRoom, sendMessage and leaveRoom methods post messages to a Handler on a dedicated
 * HandlerThread, and handleMessage calls the private variants again with async=false, so client
 * work runs on that thread. roomConfigs (room id to Config) is the shared state. Auth success
 * creates the RoomsManager and MucModule that joining and room lookups need. Each XRoom's count
 * tracks joins, and when the last room is released a disconnect is scheduled 10 minutes later.
 * Subclasses supply the room and message construction.
 */
package com.ds.xmpp.lib;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.ds.xmpp.Config;
import com.ds.xmpp.LogUtils;
import com.ds.xmpp.extend.node.Device;
import com.ds.xmpp.extend.node.Msg;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.eventbus.EventBus;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.auth.AuthModule;
import tigase.jaxmpp.core.client.xmpp.modules.auth.SaslModule;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.j2se.ConnectionConfiguration;
import tigase.jaxmpp.j2se.Jaxmpp;

import tools.wordFilter.FileRead;
import tools.wordFilter.SensitiveWordFilter;

public abstract class XmppService extends Service implements Handler.Callback,
        JaxmppCore.DisconnectedHandler, AuthModule.AuthFailedHandler,
        AuthModule.AuthSuccessHandler, MucModule.MessageErrorHandler,
        MucModule.MucMessageReceivedHandler,
        MucModule.OccupantChangedPresenceHandler, MucModule.OccupantComesHandler,
        MucModule.PresenceErrorHandler, MucModule.YouJoinedHandler {
    protected static final String TAG = "XMPP";
    /**
     * Only cleared here, in leaveRoom, when a room's last reference is released.
     */
    protected static final int ROOM_TIMEOUT_WHAT = 20;
    /**
     * Handler message codes; each one posted in this class is matched by a branch in
     * handleMessage.
     */
    private static final int TYPE_CHAT = 21;
    private static final int TYPE_LOGIN = 1;
    private final static int TYPE_JOIN_ROOM = 11;
    private final static int TYPE_NONE = -1;
    private final static int TYPE_LEAVE_ROOM = -2;
    private final static int MSG_TYPE_DELAY_DISCONNECT = -3;
    private final static int MSG_TYPE_UNDELAY_DISCONNECT = -4;
    /**
     * 10 * 60 * 1000 = 600000 ms, the wait between the last room being left and the client being
     * disconnected.
     */
    private final static long DELAY_DISCONNTIMEOUT = 10 * 60 * 1000;// 10 minutes
    /**
     * Read once in onCreate, so it has to be set before the service is created to take effect.
     */
    public static boolean debugEnabled = false;
    protected static int connectTimeout = 10 * 1000;
    public Jaxmpp jaxmpp;
    public Handler handler;
    private RoomsManager roomsManager;
    private HandlerThread handlerThread;
    private SensitiveWordFilter wordFilter;

    /**
     * Keyed by room id. login and joinRoom add entries and the last leave of a room removes its
     * entry; when the map becomes empty, the delayed shutdown is scheduled.
     */
    public HashMap<String, Config> roomConfigs = new HashMap<>();

    /**
     * Called from the auth-success handler; the null check keeps repeated logins from registering
     * a second MucModule and duplicate handlers.
     */
    private void initChatEvents() {
        if (roomsManager != null) {
            LogUtils.debug(TAG, "mRoomsManager already inited.");
            return;
        }
        LogUtils.debug(TAG, "initXmppChatEvent...");
        roomsManager = new RoomsManager();
        MucModule mucModule = new MucModule(roomsManager);
        jaxmpp.g().a(mucModule);

        EventBus eventBus = jaxmpp.f();
        eventBus.a(JaxmppCore.DisconnectedHandler.DisconnectedEvent.class, this);
        eventBus.a(MucModule.PresenceErrorHandler.PresenceErrorEvent.class,
                this);
        eventBus.a(MucModule.OccupantComesHandler.OccupantComesEvent.class,
                this);
        eventBus.a(
                MucModule.OccupantChangedPresenceHandler.OccupantChangedPresenceEvent.class,
                this);
        eventBus.a(MucModule.YouJoinedHandler.YouJoinedEvent.class,
                this);
        eventBus.a(
                MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class,
                this);
        eventBus.a(MucModule.MessageErrorHandler.MessageErrorEvent.class,
                this);
    }

    /**
     * Records the config first, so the async pass can read it back out of roomConfigs on the
     * handler thread.
     */
    private void login(Config xmppInfo, boolean async) {
        roomConfigs.put(xmppInfo.getRoomId(), xmppInfo);
        // A new login cancels any pending 10-minute disconnect.
        handler.removeMessages(MSG_TYPE_DELAY_DISCONNECT);
        // When the client is already connected, this goes straight to the async room join; the
        // connect path below does not join a room itself.
        if (jaxmpp.k()) {
            LogUtils.debug(TAG, "mXmppClient already connected.");
            joinRoom(xmppInfo);
            return;
        }
        if (async) {
            handler.sendEmptyMessage(TYPE_LOGIN);
        } else {
            LogUtils.warn(TAG, "login username = "
                    + xmppInfo.getUsername());
            // Fills the connection configuration with socket type, the Config's host and port, and
            // its JID.
            ConnectionConfiguration config = jaxmpp.t();
            config.a(ConnectionConfiguration.ConnectionType.socket);
            config.b(true);
            config.f(xmppInfo.getHost());
            config.a(xmppInfo.getPort());
            String userName = xmppInfo.getUsername();
            // With a username, the JID is username@domain plus the password; with an empty
            // username only the domain is given and no password is set.
            if (!TextUtils.isEmpty(userName)) {
                config.a(BareJID.a(userName, xmppInfo.getDomain()));
                config.d(xmppInfo.getPassword());
            } else {
                config.a(BareJID.a(xmppInfo.getDomain()));
            }

            // Any exception from the client call is logged and swallowed, so the caller gets no
            // failure signal.
            try {
                LogUtils.debug(TAG, "mXmppClient logining...");
                jaxmpp.b(true);
            } catch (Exception e) {
                LogUtils.warn(TAG,
                        "mXmppClient login failed: " + e.getMessage());
            }
        }
    }

    /**
     * The word filter runs only on plain text; a message that carries an extended Msg is sent
     * unchanged.
     */
    private final void dispatchChatMessage(String roomId, String content, Msg extendMsg, int msgType, boolean async) {
        content = extendMsg == null ? filterWords(content) : content;
        if (async) {
            // These bundle keys must match the ones read in handleMessage's TYPE_CHAT branch.
            Message msg = Message.obtain(handler, TYPE_CHAT);
            Bundle bundle = msg.getData();
            bundle.putString("CHAT_ID", roomId);
            bundle.putString("CHAT_MSG", content);
            bundle.putInt("CHAT_TYPE", msgType);
            bundle.putSerializable("CHAT_EXTEND_MSG", extendMsg);

            handler.sendMessage(msg);
        } else {
            // On the handler thread, a room without a stored config, or one not yet in the
            // RoomsManager, is logged and the message dropped.
            Config config = getConfig(roomId);
            if (config == null) {
                LogUtils.warn(TAG, "Room " + roomId + " not exist .");
                return;
            }

            RoomsManager.XRoom room = findRoom(roomId, config.getRoomDomain());
            if (room != null) {
                RoomsManager.XMessage msg;
                try {
                    msg = createMessage(room, content, extendMsg, msgType, config.getDevice());
                    room.sendMessage(msg);
                } catch (JaxmppException e1) {
                    LogUtils.warn(TAG, "createMessage : "
                            + LogUtils.getStackTraceString(e1));
                }
            } else {
                LogUtils.warn(TAG, "Room " + roomId + " not exist.");
            }
        }
    }

    /**
     * Async calls only post the room id; the real release runs on the handler thread.
     */
    private void leaveRoom(String chatId, boolean async) {
        try {
            if (async) {
                Message msg = new Message();
                msg.what = TYPE_LEAVE_ROOM;
                msg.obj = chatId;
                handler.sendMessage(msg);
            } else {
                // A room id with no stored config throws here, and the catch below logs it.
                RoomsManager.XRoom room = findRoom(chatId, roomConfigs.get(chatId).getRoomDomain());
                if (room == null) {
                    LogUtils.debug(TAG, "Not found room[" + chatId + "]");
                    return;
                }
                // Example: a room joined twice has count 2. The first leave takes it to 1 and does
                // nothing more; the second takes it to 0 and runs the block below.
                room.decrement();
                if (room.getCount() == 0) {
                    if (handler != null) {
                        handler.removeMessages(ROOM_TIMEOUT_WHAT);
                    }
                    MucModule mucModule = jaxmpp.b(MucModule.class);
                    if (mucModule != null) {
                        mucModule.a(room);
                        LogUtils.debug(TAG, "mMucModule.leave");
                    }
                    // Removing the config only after the MUC leave keeps the room's domain
                    // available until the leave is sent.
                    roomConfigs.remove(chatId);
                    LogUtils.debug(TAG, "mInfoMap. size  = " + roomConfigs.size());
                    // Once no rooms remain, the disconnect is scheduled 10 minutes later; a login
                    // or join before then cancels it.
                    if (roomConfigs.isEmpty()) {
                        shutdown(true);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "TYPE_LEAVE_ROOM:"
                    + LogUtils.getStackTraceString(e));
        }
    }

    /**
     * Needs roomsManager, which exists only after auth success. Before that the config is not
     * stored and the call just logs and returns.
     */
    private void joinRoom(Config xmppInfo, boolean async) {
        LogUtils.warn(TAG, "joinRoom username = "
                + (xmppInfo == null ? null : xmppInfo.getUsername()));
        // A join cancels any pending delayed disconnect left by an earlier last leave.
        handler.removeMessages(MSG_TYPE_DELAY_DISCONNECT);
        if (xmppInfo == null) {
            LogUtils.warn(TAG, "mXmppInfo is null and can't join chat room");
            return;
        }
        if (roomsManager == null) {
            LogUtils.warn(TAG, "RoomsManager not init!");
            return;
        }
        final String chatId = xmppInfo.getRoomId();
        // Stored before the lookup, so leaveRoom and dispatchChatMessage can find the room's
        // domain even while the join is still queued.
        roomConfigs.put(chatId, xmppInfo);
        LogUtils.info(TAG, "join ChatRoom [" + chatId + "]");
        RoomsManager.XRoom room = findRoom(chatId, xmppInfo.getRoomDomain());
        if (room == null) {
            // The async pass increments nothing; the count is raised once, in the handler-thread
            // pass after createRoom. That keeps it at one increment per join.
            if (async) {
                Message msg = Message.obtain(handler, TYPE_JOIN_ROOM);
                msg.obj = xmppInfo;
                handler.sendMessage(msg);
            } else {
                MucModule mucModule = jaxmpp.b(MucModule.class);
                room = createRoom(mucModule, xmppInfo);
                if (room != null) {
                    room.increment();
                }
            }
        } else {
            // An already-created room only gets another reference, with no new MUC join.
            room.increment();
        }
    }

    /**
     * Unlike shutdown(false), this disconnects without stopping the service.
     */
    private void disconnect() {
        try {
            if (jaxmpp == null) {
                LogUtils.warn(TAG, "mXmppClient is null.");
            } else {
                jaxmpp.b();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "disconnect:" + LogUtils.getStackTraceString(e));
        }
    }

    /**
     * Built once from FileRead with the application context; filterWords depends on it, so it must
     * run before any message is sent.
     */
    private void initWordFilter() {
        if (wordFilter == null) {
            wordFilter = new SensitiveWordFilter();
            wordFilter.a(FileRead.a(getApplicationContext()));
        }
    }

    /**
     * Called on the handler thread to build the outgoing stanza; an XMLException it throws is
     * logged by the caller and the message is dropped.
     */
    protected abstract RoomsManager.XMessage createMessage(RoomsManager.XRoom room, String content, Msg extendMsg, int msgType, Device device) throws XMLException;

    /**
     * Returns null before auth success. The cast relies on RoomsManager creating XRoom instances.
     */
    public RoomsManager.XRoom getRoom(BareJID bareJID) {
        return roomsManager != null && roomsManager.a(bareJID) ? (RoomsManager.XRoom) roomsManager.b(bareJID) : null;
    }

    /**
     * Called on the handler thread when no room exists yet for the config; a null return means the
     * join count is not raised.
     */
    protected abstract RoomsManager.XRoom createRoom(MucModule mucModule, Config config);

    public void login(Config xmppInfo) {
        login(xmppInfo, true);
    }

    public void leaveRoom(String chatId) {
        leaveRoom(chatId, true);
    }

    /**
     * Sends an XMPP message to a room through the handler thread.
     */
    public final void sendMessage(String roomId, String content, int msgType, Msg extendMsg) {
        // Always goes through the handler, so callers never block on the network.
        dispatchChatMessage(roomId, content, extendMsg, msgType, true);
    }

    /**
     * 申请
     */
    public void requestAffiliation(String roomId, String domain, Affiliation affiliation, AsyncCallback asyncCallback) {
        // room may be null here; the overload it calls checks that and only logs.
        RoomsManager.XRoom room = findRoom(roomId, domain);
        JID roomJid = JID.a(roomId, domain);
        requestAffiliation(room, roomJid, affiliation, asyncCallback);
    }

    /**
     * chatId must have a stored config, because this lookup is not guarded. The callback only logs
     * the outcome.
     */
    public void grantAffiliationInRoom(String chatId, final JID jid, final Affiliation affiliation, String reason) {
        RoomsManager.XRoom room = findRoom(chatId, roomConfigs.get(chatId).getRoomDomain());
        AsyncCallback callback = new AsyncCallback() {

            @Override
            public void a() {
                LogUtils.debug(TAG, "grant " + jid.toString()
                        + " onTimeout.");

            }

            @Override
            public void a(Stanza stanza) {
                LogUtils.debug(TAG, "grant " + jid.toString()
                        + " successed.");

            }

            @Override
            public void a(Stanza stanza, XMPPException.ErrorCondition condition) {
                LogUtils.debug(TAG, "grant " + jid.toString()
                        + " onError:" + condition.toString());

            }
        };
        // Nothing is sent unless both the MucModule and the room exist, which is only after auth
        // success and a join.
        MucModule mucModule = getMucModule();
        if (mucModule != null && room != null) {
            mucModule.a(room, jid, affiliation, reason, room.i(), callback);
        } else {
            LogUtils.warn(TAG,
                    "grant: mMucModule or mChatRoom is null.");
        }
    }

    /**
     * Auth success is the point where the MUC module and room events get wired up, so joins can
     * only succeed after it.
     */
    @Override
    public void a(SessionObject sessionObject) {
        LogUtils.debug(TAG, "onAuthSuccess");
        initChatEvents();
    }

    @Override
    public void a(SessionObject sessionObject, SaslModule.SaslError error) {
        LogUtils.warn(TAG, "onAuthFailed");
    }

    @Override
    public void a(SessionObject sessionObject, Room room,
                            String msg, Affiliation affiliation) {
    }

    @Override
    public void a(SessionObject sessionObject, Room room,
                                Occupant occupant, String msg, Element ext) {
    }

    @Override
    public void a(SessionObject sessionObject,
                                          Room room, Occupant occupant, Presence presence,
                                          Affiliation affiliation) {
        occupant.a();
    }

    @Override
    public void a(SessionObject sessionObject, Room room,
                                Presence presence, String msg) {
    }

    /**
     * Keeps roomConfigs as they are, and hands each stored room's XRoom (null if not found) to the
     * manager.
     */
    @Override
    public void b(SessionObject sessionObject) {
        LogUtils.info(TAG, "onDisconnected");
        // A config removed concurrently could break this iteration, since the map is not copied
        // first.
        Set<String> set = roomConfigs.keySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            RoomsManager.XRoom room = findRoom(key, roomConfigs.get(key).getRoomDomain());
            roomsManager.b(room);
        }
    }

    @Override
    public void a(SessionObject sessionObject,
                               tigase.jaxmpp.core.client.xmpp.stanzas.Message msg, Room room,
                               String nickName, Date date) {
        // Received room messages take the same path as message errors; DsXmppService broadcasts both.
        b(sessionObject, msg, room, nickName, date);
    }

    /**
     * Logs and does nothing when the module or room is missing. The request is sent with
     * Affiliation.temp, and any JaxmppException is only logged.
     */
    public void requestAffiliation(Room room, JID jid,
                                   Affiliation affiliation, AsyncCallback asyncCallback) {
        try {
            MucModule mucModule = jaxmpp
                    .b(MucModule.class);
            LogUtils.debug(TAG,
                    "mMucModule != null ? " + (mucModule != null)
                            + ",  mChatRoom != null ? "
                            + (room != null));
            if (mucModule != null && room != null) {
                mucModule.a(jid, Affiliation.temp,
                        asyncCallback);
            } else {
                LogUtils.warn(TAG,
                        "obtain: mMucModule or mChatRoom is null.");
            }

        } catch (JaxmppException e) {
            LogUtils.warn(TAG, "obtain failed:" + e.getMessage());
        }

    }


    /**
     * 延时关闭
     *
     * @param delay true to disconnect after a delay, false to disconnect now
     */
    public void shutdown(boolean delay) {
        // Delayed shutdown posts MSG_TYPE_DELAY_DISCONNECT 600000 ms ahead. login and joinRoom
        // remove that message, so either one cancels the shutdown.
        if (delay) {
            handler.sendEmptyMessageDelayed(MSG_TYPE_DELAY_DISCONNECT, DELAY_DISCONNTIMEOUT);
        } else {
            try {
                if (jaxmpp == null) {
                    LogUtils.warn(TAG, "mXmppClient is null.");
                } else {
                    // The immediate path disconnects and then stops the service, and is also what
                    // the delayed message ends up calling.
                    jaxmpp.b();
                    LogUtils.debug(TAG, "mXmppClient disconnected");
                    stopSelf();
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "disconnect:" + LogUtils.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns null until auth success has created the manager; otherwise the bare JID is built
     * from the room id and its domain.
     */
    protected RoomsManager.XRoom findRoom(String chatId, String domain) {
        if (roomsManager == null) {
            return null;
        }
        BareJID bareJID = BareJID.a(chatId, domain);
        return (RoomsManager.XRoom) roomsManager.b(bareJID);
    }

    protected MucModule getMucModule() {
        return jaxmpp.b(MucModule.class);
    }

    public void joinRoom(Config xmppInfo) {
        joinRoom(xmppInfo, true);
    }

    /**
     * Runs on the handler thread and maps each message code back to the async=false variant.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == TYPE_LOGIN) {
            // Returns false, leaving the message unhandled, only when a login arrives with no
            // stored config.
            if (roomConfigs == null || roomConfigs.values() == null || roomConfigs.values().isEmpty()) {
                return false;
            }
            // Logs in with whichever config the HashMap yields first, so with several rooms the
            // credentials come from an arbitrary one.
            login(roomConfigs.values().iterator().next(), false);
        } else if (msg.what == TYPE_JOIN_ROOM) {
            joinRoom((Config) msg.obj, false);
        } else if (msg.what == TYPE_CHAT) {
            Bundle bundle = msg.getData();
            dispatchChatMessage(bundle.getString("CHAT_ID"), bundle.getString("CHAT_MSG"),
                    (Msg) bundle.getSerializable("CHAT_EXTEND_MSG"), bundle.getInt("CHAT_TYPE"),
                    false);
        } else if (msg.what == TYPE_LEAVE_ROOM) {
            String chatId = (String) msg.obj;
            leaveRoom(chatId, false);
        } else if (msg.what == DELAY_DISCONNTIMEOUT) {
            shutdown(false);
        } else if (msg.what == MSG_TYPE_DELAY_DISCONNECT) {
            shutdown(false);
        } else if (msg.what == MSG_TYPE_UNDELAY_DISCONNECT) {
            disconnect();
        }
        // Every other code, including unknown ones, counts as handled.
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.info(TAG, "onCreate");
        jaxmpp = new Jaxmpp();
        // Passes !debugEnabled under the CONNECTOR#DISABLEDEBUGLOG key, so debug logging stays off
        // unless the flag was set beforehand.
        jaxmpp.h().b("CONNECTOR#DISABLEDEBUGLOG", !debugEnabled);

        initWordFilter();
        AuthModule authModule = jaxmpp.b(AuthModule.class);
        authModule.a((AuthModule.AuthFailedHandler) this);
        authModule.a((AuthModule.AuthSuccessHandler) this);
        // handler is created last, so the public methods, which all use it, can only be called
        // after onCreate finishes.
        handlerThread = new HandlerThread("XMPP_HANDLER_THREAD");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "XMPP-onDestroyed.");
        // Posted with no delay, so the handler thread runs shutdown(false) right away.
        handler.sendEmptyMessage(MSG_TYPE_DELAY_DISCONNECT);
        try {
            // The 200 ms wait gives the handler thread time to handle that message, because quit()
            // drops messages still waiting in the looper.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handlerThread.quit();
    }

    @Override
    public void b(SessionObject sessionObject,
                                     tigase.jaxmpp.core.client.xmpp.stanzas.Message msg, Room room, String nickName,
                                     Date date) {
    }

    /**
     * Cancels any pending 10-minute shutdown and disconnects 300 ms later through disconnect(),
     * which leaves the service running.
     */
    public void scheduleDelayedDisconnect() {
        handler.removeMessages(MSG_TYPE_DELAY_DISCONNECT);
        handler.sendEmptyMessageDelayed(MSG_TYPE_UNDELAY_DISCONNECT, 300);
    }

    /**
     * The room JID is built from the config's room id and domain. All three callbacks only log, so
     * the items returned are not used.
     */
    public void discoverOccupants(Config config) {
        JID jid = JID.a(config.getRoomId(), config.getRoomDomain());
        try {
            jaxmpp.b(DiscoveryModule.class).a(jid, new DiscoveryModule.DiscoItemsAsyncCallback() {
                @Override
                public void a() {
                    LogUtils.debug(TAG, "occupantsListReceived onTimeout.");
                }

                @Override
                public void a(String sessionId, ArrayList<DiscoveryModule.Item> items) {
                    LogUtils.debug(TAG, "occupantsListReceived onTimeout():");

                }

                @Override
                public void a(Stanza responseStanza, XMPPException.ErrorCondition error) {
                    LogUtils.debug(TAG, "occupantsListReceived onError():" + responseStanza.a());
                }
            });
        } catch (XMLException e) {
            e.printStackTrace();
        } catch (JaxmppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null for a room id that was never joined or has already been fully left.
     */
    protected Config getConfig(String chatId) {
        return roomConfigs.get(chatId);
    }

    /**
     * Null and empty text are returned unchanged; anything else goes through the filter built in
     * onCreate.
     */
    protected String filterWords(String content) {
        return !TextUtils.isEmpty(content) ? wordFilter.a(content) : content;
    }
}
