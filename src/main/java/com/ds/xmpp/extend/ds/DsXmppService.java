/*
 * An Android bound service that sends message building and room creation through DsDefaultParser.
 * It turns group-chat callbacks into broadcasts on the "com.ds.xmpplib.MessgeReceiver" intent,
 * with CHAT_ID and CHAT_DATA extras, and issues affiliation changes. The callbacks share the
 * authed, presenceError, joinTime and changeEnabled flags, and the ROOM_TIMEOUT_WHAT check reads
 * them. Entry and role-change notices are dropped until 3 seconds after the local user's own join.
 * The check reposts itself every connectTimeout and logs in again or rejoins rooms while not
 * authenticated or after a presence error. The parser is created in onCreate, so the methods that
 * use it need onCreate to have run.
 */
package com.ds.xmpp.extend.ds;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ds.xmpp.Config;
import com.ds.xmpp.LogUtils;
import com.ds.xmpp.extend.node.Device;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.extend.node.User;
import com.ds.xmpp.extend.node.parser.AbstractParser;
import com.ds.xmpp.lib.RoomsManager;
import com.ds.xmpp.lib.XmppService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.auth.SaslModule;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.utils.EscapeUtils;

public class DsXmppService extends XmppService {

    private static final String LOG_TAG = "XMPP";

    private static final String EVENT_COMES = "comes";// 进入房间

    private static final String EVENT_CHANGE = "change";// 角色变更

    private static final String EVENT_RECONNECTING = "reconnecting";// 重连中

    /**
     * Assigned in onCreate; createMessage, createRoom, sendGift and the room callbacks dereference
     * it.
     */
    private AbstractParser parser;
    private Config config;// 当前连接的房间配置
    private String lastChatId;
    private String lastNick;
    /**
     * Filled when the local user's join callback runs; isSameUser compares these against each
     * entering occupant so the user's own entry is not announced twice.
     */
    private String selfJid;
    private String selfNick;

    /**
     * Set true in the callback that joins all rooms, and false after a SASL error or in
     * b(SessionObject). While false, the timed check logs in or rejoins.
     */
    private boolean authed = false;

    /**
     * Set by the presence-error override and cleared on the local join and on SASL error. While
     * true (and authed), every check tick rejoins or logs in.
     */
    private boolean presenceError;

    /**
     * Cleared by joinRoom and set again only when an affiliation list loads successfully, so
     * role-change notices are dropped during that time.
     */
    private boolean changeEnabled = true;

    /**
     * Zero means no join is active; entry and change events are ignored until more than 3000 ms
     * have passed since this value.
     */
    private long joinTime;

    @Override public IBinder onBind(Intent intent) {
        return new XmppBinder();
    }

    @Override public void onCreate() {
        super.onCreate();
        parser = new DsDefaultParser();
    }

    @Override
    protected RoomsManager.XMessage createMessage(RoomsManager.XRoom room, String content, Msg msg,
            int msgType, Device device) throws XMLException {
        return parser.buildMessage(room, content, msg, msgType, device);
    }

    @Override
    protected RoomsManager.XRoom createRoom(MucModule mucModule, Config config) {
        return parser.createRoom(mucModule, config);
    }

    /**
     * 赠送礼物
     */
    private void sendGift(String roomId, String toJID, Gift gift, int msgType) {
        // The gift goes through parser.buildMessage, so DsDefaultParser adds the gift attribute;
        // no device is passed.
        RoomsManager.XRoom room = findRoom(roomId, getConfig(roomId).getRoomDomain());
        if (room != null) {
            RoomsManager.XMessage message;
            try {
                message = parser.buildMessage(room, toJID, gift, msgType, null);
                room.a(message);
            } catch (JaxmppException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.warn(LOG_TAG, "Room " + roomId + " not exist.");
        }

    }

    /**
     * 连接检测
     */
    private void postCheckConnecting(JID userJid) {
        // One call starts the recurring check, because handleMessage reposts ROOM_TIMEOUT_WHAT every
        // connectTimeout.
        if (handler != null) {
            Message message = handler.obtainMessage(ROOM_TIMEOUT_WHAT);
            message.obj = userJid;
            handler.sendMessage(message);
        }
    }

    // 获取房间管理员昵称
    public String getOwnerNick(Room xRoom) {
        // Returns the nick from the extension of the first occupant with Affiliation.sa whose
        // extension parses. If parsing fails, it keeps scanning, and it returns null when none
        // match.
        if (xRoom != null) {
            Map<String, Occupant> occupantMap = xRoom.j();
            if (occupantMap != null) {
                Iterator<Occupant> iterator = occupantMap.values().iterator();
                while (iterator.hasNext()) {
                    Occupant occupant = iterator.next();
                    if (occupant.a() == Affiliation.sa)
                        try {
                            Extend extend = new Extend().parseExtend(occupant.d());
                            return extend.getUser().getNick();
                        } catch (XMLException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
        return null;
    }

    public Affiliation getAffiliation(String roomId, String roomDomain, String nickName) {
        RoomsManager.XRoom xRoom = findRoom(roomId, roomDomain);
        // An unknown room and an absent nick both give Affiliation.none rather than null.
        if (xRoom == null) {
            return Affiliation.none;
        } else {
            Occupant occupant = xRoom.j().get(nickName);
            if (occupant == null) {
                return Affiliation.none;
            }
            return occupant.a();
        }
    }

    @Override public void login(Config config) {
        // The config is stored before super.login, so it is set before the base login runs.
        this.config = config;
        super.login(config);
    }

    @Override public void leaveRoom(String roomId) {
        super.leaveRoom(roomId);
    }

    public void exitRoom(String roomId) {
        // Leaves first, then schedules the delayed disconnect.
        leaveRoom(roomId);
        scheduleDelayedDisconnect();
    }

    protected void sendChangeBroadcast(String roomId, Extend extend,
            Affiliation destAffiliation, Affiliation selfAffiliation, Extend privateActor) {
        DsExtendMsg msg = new DsExtendMsg();
        msg.setExtend(extend);
        msg.setType(EVENT_CHANGE);
        msg.setAffiliation2(destAffiliation);
        msg.setRoomAffiliation(selfAffiliation);
        // privateActor must be non-null; findExtend always returns an Extend, so the change
        // handler satisfies this.
        User privateUser = privateActor.getUser();
        Affiliation privateAffiliation = privateActor.getAffiliation();
        // Only when the actor has both an affiliation and a non-empty nick are that nick (through
        // setRoomId) and that affiliation attached to the message.
        if (privateAffiliation != null && privateUser != null && !TextUtils
                .isEmpty(privateUser.getNick())) {
            msg.setRoomId(privateUser.getNick());
            msg.setAffiliation(privateAffiliation);
        }

        msg.setBody(filterWords(msg.getBody()));
        Intent intent = new Intent("com.ds.xmpplib.MessgeReceiver");
        intent.putExtra("CHAT_ID", roomId);
        intent.putExtra("CHAT_DATA", msg);
        sendBroadcast(intent);
    }

    protected void sendComesBroadcast(String roomId, Extend extend, boolean isSelf) {
        DsExtendMsg msg = new DsExtendMsg();
        msg.setExtend(extend);
        // The room affiliation comes from the extension itself, which each caller sets before
        // calling.
        msg.setRoomAffiliation(extend.getAffiliation());
        msg.setType(EVENT_COMES);
        msg.setEntered(isSelf);
        Intent intent = new Intent("com.ds.xmpplib.MessgeReceiver");
        intent.putExtra("CHAT_ID", roomId);
        intent.putExtra("CHAT_DATA", msg);
        sendBroadcast(intent);
    }

    protected void broadcastExtendMsg(String roomId, ExtendMsg extendMsg) {
        Log.i(LOG_TAG, "onExtendMsgReceived:chatId->" + roomId + " extendMsg->uuid:"
                + extendMsg.getSender() + " extendMsg->body:" + extendMsg.getBody());
        // The body is passed through filterWords before broadcasting; chat messages and
        // reconnecting notices both use this path.
        extendMsg.setBody(filterWords(extendMsg.getBody()));
        Intent intent = new Intent("com.ds.xmpplib.MessgeReceiver");
        intent.putExtra("CHAT_ID", roomId);
        intent.putExtra("CHAT_DATA", extendMsg);
        sendBroadcast(intent);
    }

    /**
     * Every 3-second window check reads the clock through this overridable method.
     */
    protected long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Never returns null. The user and affiliation are set only when an occupant's parsed user has
     * a username equal to jid; a null room, jid or occupant map gives an empty Extend.
     */
    public Extend findExtend(Room room, String jid) {
        Extend actor = new Extend();
        if (room == null || jid == null) {
            return actor;
        }

        Map<String, Occupant> occupants = room.j();
        if (occupants == null) {
            return actor;
        }

        for (Occupant occupant : occupants.values()) {
            try {
                // Occupants without an extension element are skipped; a parse failure is printed
                // and the scan continues.
                if (occupant.d() == null) {
                    continue;
                }

                User member = new Extend().parseExtend(occupant.d()).getUser();
                if (member == null) {
                    break;
                }

                if (jid.equals(member.getUsername())) {
                    actor.setUser(member);
                    actor.setAffiliation(occupant.a());
                    break;
                }
            } catch (XMLException e) {
                e.printStackTrace();
            }
        }
        return actor;
    }

    public void logChatChange(String chatId, String nickName) {
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(nickName)) {
            return;
        }

        // Logs only when both values are non-empty and chatId differs from lastChatId and nickName
        // differs from lastNick.
        if (chatId.equals(lastChatId) || nickName.equals(lastNick)) {
            return;
        }
        LogUtils.info(chatId, "", nickName);
    }

    /**
     * 禁言
     */
    public void banByNick(String roomId, String nickName, Extend extend, String reason) {
        // grantAffiliation's nick branch sends no actor element, so extend is not used on this
        // route.
        grantAffiliation(roomId, nickName, null, Affiliation.outcast, extend, reason);
    }

    /**
     * 禁言
     */
    public void banByJid(String roomId, JID jid, Extend extend, String reason) {
        grantAffiliation(roomId, null, jid, Affiliation.outcast, extend, reason);
    }

    /**
     * 设置群管理员
     */
    public void makeAdminByNick(String roomId, String nickName, Extend extend,
            String reason) {
        grantAffiliation(roomId, nickName, null, Affiliation.admin, extend, reason);
    }

    public void makeAdminByJid(String roomId, JID jid, Extend extend,
            String reason) {
        grantAffiliation(roomId, null, jid, Affiliation.admin, extend, reason);
    }

    /**
     * 清除群身份
     */
    public void clearAffiliationByNick(String roomId, String nickName, Extend extend,
            String reason) {
        grantAffiliation(roomId, nickName, null, Affiliation.none, extend, reason);
    }

    public void clearAffiliationByJid(String roomId, JID jid, Extend extend,
            String reason) {
        grantAffiliation(roomId, null, jid, Affiliation.none, extend, reason);
    }

    /**
     * 为一用户登记身份
     */
    public void grantAffiliation(final String roomId, String roomUserName,
            final JID jid, final Affiliation affiliation, Extend extend, String reason) {
        // Without a Config for the room, nothing is sent and no callback is built.
        Config group = getConfig(roomId);
        if (group == null) {
            LogUtils.warn(LOG_TAG, "grant: mXmppInfo is null.");
            return;
        }
        final RoomsManager.XRoom room = findRoom(roomId, group.getRoomDomain());
        AsyncCallback callback = new AsyncCallback() {
            @Override public void a() {
                LogUtils.debug(LOG_TAG, "onTimeout");
                if (jid != null) {
                    LogUtils.debug(LOG_TAG, "grant " + jid.toString());
                }
            }

            @Override public void a(Stanza stanza) {
                LogUtils.debug(LOG_TAG, "onSuccess");
                if (jid != null) {
                    LogUtils.debug(LOG_TAG, "grant " + jid.toString());
                }
                // After a successful grant, the affiliation list is reloaded and occupants are
                // added from it.
                loadAffiliations(room);
            }

            @Override public void a(Stanza stanza, XMPPException.ErrorCondition error) {
                LogUtils.debug(LOG_TAG, "onError");
                if (jid != null) {
                    LogUtils.debug(LOG_TAG, "grant " + jid.toString());
                }
            }
        };
        MucModule module = getMucModule();
        if ((module == null) || (room == null)) {
            LogUtils.warn(LOG_TAG, "grant: mMucModule or mChatRoom is null.");
            return;
        }
        LogUtils.warn(LOG_TAG, "grantJID: " + jid);
        LogUtils.warn(LOG_TAG, "affiliation: " + affiliation.toString());
        LogUtils.warn(LOG_TAG, "reason: " + reason);
        LogUtils.warn(LOG_TAG, "room.getExtend(): " + room.i().toString());
        try {
            // A non-empty nick wins over jid. The jid branch serialises extend as the actor, so
            // extend must be non-null there; with no nick and a null jid, nothing is sent.
            if (!TextUtils.isEmpty(roomUserName)) {
                module.a(room, roomUserName, affiliation, reason, null, callback);
                return;
            }
            if (jid != null) {
                Element actor = extend.toElement();
                module.a(room, jid, affiliation, reason, actor, callback);
                return;
            }
        } catch (XMLException e) {
            e.printStackTrace();
        }
    }

    @Override public void a(SessionObject sessionObject) {
        LogUtils.debug(LOG_TAG, "onAuthSuccess");
        // authed is set before the rooms are joined, so a check tick that runs after this sees the
        // session as authenticated.
        authed = true;
        super.a(sessionObject);
        Iterator<Map.Entry<String, Config>> iterator = roomConfigs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Config> entry = iterator.next();
            // Each joinRoom call clears changeEnabled until that room's affiliations load.
            joinRoom(entry.getValue());
        }
        // Starts the recurring connection check once after the rooms are joined.
        postCheckConnecting(JID.a(sessionObject.c()));
    }

    @Override public void a(SessionObject sessionObject, SaslModule.SaslError error) {
        // Resetting these makes the next check tick log in again and suppresses entry and change
        // notices.
        presenceError = false;
        authed = false;
        joinTime = 0;
        super.a(sessionObject, error);
    }

    @Override public void a(SessionObject sessionObject, Room room, String nickName,
            Affiliation affiliation) {
        // Opens the 3-second window that the entry and change handlers measure from.
        joinTime = currentTimeMillis();// 发送通知：3秒之内不提示
        presenceError = false;
        try {
            // There is no occupant or extension element here; if the parsed extension has no user,
            // one is built from the joining nick.
            Extend actor = parser.parseExtend(room, null, nickName, null);
            actor.setAffiliation(affiliation);
            User user = actor.getUser();
            if (user == null) {
                user = new User();
                user.setNick(nickName);
                actor.setUser(user);
            }
            // These values let isSameUser suppress the user's own entry later.
            selfJid = user.getUsername();
            selfNick = user.getNick();
            sendComesBroadcast(room.k().b(), actor, true);
            // Loading affiliations re-enables change notices once it succeeds.
            loadAffiliations(room);
        } catch (XMLException e1) {
            e1.printStackTrace();
        }
    }

    @Override public void a(SessionObject sessionObject, Room room,
            Occupant occupant, String nickName, Element extend) {
        try {
            // Example: with joinTime 10000, an entry at 12500 (2500 ms later) is only logged,
            // while one at 13001 is broadcast; a joinTime of 0 is always skipped.
            if (joinTime != 0 && currentTimeMillis() - joinTime > 3 * 1000) {
                Extend actor;
                User userSrc;
                nickName = EscapeUtils.b(nickName);
                if (extend == null) {
                    actor = new Extend();
                    userSrc = new User();
                    userSrc.setNick(nickName);
                    actor.setUser(userSrc);
                    actor.setAffiliation(occupant.a());
                } else {
                    actor = parser.parseExtend(room, occupant, nickName, extend);
                    if (actor == null) {
                        actor = new Extend();
                    }
                    userSrc = actor.getUser();
                    if (userSrc == null) {
                        userSrc = new User();
                        userSrc.setNick(nickName);
                        actor.setUser(userSrc);
                    }
                    // The message is cleared so the "comes" broadcast carries only the user and
                    // affiliation.
                    actor.setMsg((Msg) null);

                    // The occupant's affiliation is used only when the parsed extension has none.
                    if (actor.getAffiliation() == null) {
                        actor.setAffiliation(occupant.a());
                    }
                }
                // Entries by owners and by the local user (matched by jid or nick) produce no
                // broadcast.
                if (Affiliation.owner != actor.getAffiliation()) {
                    String srcJid = userSrc.getUsername();
                    String srcNick = userSrc.getNick();

                    if (!isSameUser(selfNick, srcNick, selfJid, srcJid)) {
                        sendComesBroadcast(room.k().b(), actor, false);
                    }
                }
            } else {
                LogUtils.debug(LOG_TAG, "don't show comes msg without " + 3 + " seconds");
            }
        } catch (XMLException e) {
            e.printStackTrace();
        }
    }

    @Override public void a(SessionObject sessionObject, Room room,
            Occupant occupant, Presence presence, Affiliation affiliation) {
        if (!changeEnabled) {// 不处理状态变更
            return;
        }
        // The window check here is the same as in the entry handler, written in reverse: joinTime
        // 0 or 3000 ms or less since the join returns early.
        if (joinTime == 0 || currentTimeMillis() - joinTime <= 3 * 1000) {// 发送通知：3秒之内不提示
            LogUtils.debug(LOG_TAG, "don't show change msg without " + 3 + " seconds");
            return;
        }
        Affiliation occupantAffiliation = occupant.a();
        // 用户身份没有改变的情况下不显示提示
        if (occupantAffiliation == Affiliation.sa || affiliation == occupantAffiliation) {
            return;
        }
        try {
            Element actorElement =
                    presence.a(new String[] { "presence", "x", "item", "actor" });
            String destJid = actorElement == null ? null : actorElement.a("jid");
            Extend privateActor = findExtend(room, destJid);
            Extend extend;
            if (occupant.d() == null) {
                extend = new Extend();
                User user = new User();
                user.setNick(occupant.b());
                extend.setUser(user);
            } else {
                extend = parser
                        .parseExtend(room, occupant, null, occupant.d());
                if (extend.getUser() == null) {
                    User user = new User();
                    user.setNick(occupant.b());
                    extend.setUser(user);
                }
            }

            // The affiliation argument becomes the new affiliation and the occupant's current
            // value becomes the room affiliation of the broadcast.
            sendChangeBroadcast(room.k().b(), extend, affiliation, occupantAffiliation, privateActor);
        } catch (XMLException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void a(SessionObject sessionObject, Room room, Presence stanza,
            String nickName) {
        LogUtils.info(LOG_TAG, "onPresenceError");
        super.a(sessionObject, room, stanza, nickName);
        // The flag is set after super, so the next check tick rejoins or logs in again.
        presenceError = true;
    }

    @Override
    public void b(SessionObject sessionObject,
            tigase.jaxmpp.core.client.xmpp.stanzas.Message msg, Room room,
            String nickName, Date timestamp) {
        // timestamp must be non-null because its getTime() is read.
        ExtendMsg extendMsg  = parser.parseExtendMsg(room, msg, nickName, timestamp.getTime());


        broadcastExtendMsg(room.k().b(), extendMsg);
    }

    // 以临时身份申请
    @Override
    public void requestAffiliation(Room room, JID jid, Affiliation affiliation, AsyncCallback callback) {
        try {
            MucModule module = getMucModule();
            LogUtils.debug(LOG_TAG, "mMucModule != null ? " + (module != null)
                    + ",  mChatRoom != null ? " + (room != null));
            if (module != null && room != null) {
                // Always requests Affiliation.temp for jid, whatever affiliation is passed; room
                // is only checked for null.
                module.a(jid, Affiliation.temp, callback);
            } else {
                LogUtils.warn(LOG_TAG, "obtain: mMucModule or mChatRoom is null.");
            }
        } catch (JaxmppException e) {
            LogUtils.warn(LOG_TAG, "obtain failed:" + e.getMessage());
        }
    }

    private void loadAffiliations(final Room room) {
        final MucModule mucModule = getMucModule();

        if (mucModule == null || room == null) {
            LogUtils.warn(LOG_TAG, "grant: mMucModule or mChatRoom is null.");
            return;
        }

        try {
            mucModule.a(
                    JID.a(room.k()),
                    null,
                    new MucModule.MucAffiliationItemsAsyncCallback() {

                        @Override
                        public void a(BareJID userJID,
                                ArrayList<DiscoveryModule.Item> items) {
                            // Only a successful load re-enables change notices; the error and
                            // no-argument callbacks do nothing, so changeEnabled stays false until
                            // a later load succeeds.
                            changeEnabled = true;
                            for (DiscoveryModule.Item item : items) {
                                addOccupant(room, item);
                            }
                        }

                        @Override
                        public void a(Stanza arg0,
                                XMPPException.ErrorCondition arg1) {

                        }

                        @Override
                        public void a() {

                        }
                    }
            );
        } catch (JaxmppException e) {
            e.printStackTrace();
        }
    }

    private void addOccupant(Room room,
            DiscoveryModule.Item item) {
        // Each item's four fields are passed straight to a new Occupant and added to the room.
        Occupant occupant = new Occupant(item.a(), item.b(), item.c(), item.e());
        try {
            room.a(occupant);
        } catch (XMLException e) {
            e.printStackTrace();
        }
    }

    public boolean isSameUser(String selfNick, String srcNick, String selfJid, String srcJid) {
        // Matches when both jids are non-empty and equal, or both nicks are non-empty and equal.
        // Example: empty jids with nicks "a" and "a" give true, while two empty nicks never match.
        return (!TextUtils.isEmpty(selfJid) && !TextUtils.isEmpty(srcJid) && selfJid
                .equals(srcJid)) || (!TextUtils.isEmpty(selfNick) && !TextUtils
                .isEmpty(srcNick) && selfNick.equals(srcNick));
    }

    /**
     * 登录聊天室
     */
    @Override public void joinRoom(Config group) {
        // Cleared before super.joinRoom so change events raised during the join are ignored.
        changeEnabled = false;// 进房加载中，暂不提示身份变更
        super.joinRoom(group);
    }

    @Override public void b(SessionObject sessionObject) {
        super.b(sessionObject);
        // Runs after super, then resets authed and joinTime so the check logs in again and the
        // 3-second window restarts.
        authed = false;
        joinTime = 0;
    }

    public void onReconnecting(String roomId) {
        LogUtils.info(LOG_TAG, "onReconnecting");
        DsExtendMsg msg = new DsExtendMsg();
        // An empty Extend is attached and the type is "reconnecting", then the message goes
        // through broadcastExtendMsg.
        msg.setExtend(new Extend());
        msg.setType(EVENT_RECONNECTING);
        broadcastExtendMsg(roomId, msg);
    }

    @Override public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case ROOM_TIMEOUT_WHAT:
            if (handler != null) {
                // Clears any queued ROOM_TIMEOUT_WHAT so only one check is pending; it is posted again after
                // connectTimeout below with the same JID.
                handler.removeMessages(ROOM_TIMEOUT_WHAT);
            }
            JID userJid = (JID) msg.obj;
            // The connection state is read once per tick and used for every room in that tick.
            final boolean connecting = jaxmpp.k();
            LogUtils.info(LOG_TAG, "is xmpp connecting ? " + connecting);
            if (!authed) {
                Iterator<Map.Entry<String, Config>> iterator =
                        roomConfigs.entrySet().iterator();
                boolean first = true;
                LogUtils.info(LOG_TAG, "checkConnecting. [mAuthed]");
                // Every room gets a reconnecting notice, but only the first acts. With rooms A and
                // B and connecting true, A is joined and B only gets the notice. With connecting
                // false, A gets its notice, login(A) runs and the loop stops, so B gets nothing
                // this tick.
                while (iterator.hasNext()) {
                    Map.Entry<String, Config> entry = iterator.next();
                    onReconnecting(entry.getValue().getRoomId());
                    if (first) {
                        LogUtils.info(LOG_TAG, "checkConnecting. [joinChatRoom]");
                        if (connecting) {
                            joinRoom(entry.getValue());
                            first = false;
                        } else {
                            login(entry.getValue());
                            break;
                        }
                    }
                }
            } else if (presenceError) {
                Iterator<Map.Entry<String, Config>> iterator =
                        roomConfigs.entrySet().iterator();
                LogUtils.info(LOG_TAG, "checkConnecting. [mPresenceError]");
                // This loop rejoins every room while connecting; otherwise it logs in with the
                // first room and stops. presenceError is not cleared here but by the next own-join
                // callback.
                while (iterator.hasNext()) {
                    Map.Entry<String, Config> entry = iterator.next();
                    onReconnecting(entry.getValue().getRoomId());
                    if (!connecting) {
                        login(entry.getValue());
                        break;
                    } else {
                        joinRoom(entry.getValue());
                    }
                }
            } else {
                LogUtils.info(LOG_TAG, "checkConnecting. []");
            }
            if (handler != null) {
                // The same JID is reposted after connectTimeout, so the check repeats while a
                // handler exists.
                Message m = handler.obtainMessage(ROOM_TIMEOUT_WHAT, userJid);
                handler.sendMessageDelayed(m, connectTimeout);
            }
            break;
        default:
            break;
        }
        // The base handler runs for every message, including ROOM_TIMEOUT_WHAT.
        return super.handleMessage(msg);
    }

    public class XmppBinder extends Binder {

        /**
         * Gives clients that bind in the same process direct access to this service instance.
         */
        public DsXmppService getService() {
            return DsXmppService.this;
        }

    }
}
