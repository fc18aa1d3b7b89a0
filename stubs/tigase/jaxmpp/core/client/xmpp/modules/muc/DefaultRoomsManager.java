package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.xml.Element;

/** Stand-in for the fork's rooms manager: makes rooms and keeps them by room JID. */
public class DefaultRoomsManager {
    private final Map<BareJID, Room> rooms = new ConcurrentHashMap<BareJID, Room>();
    /** next room id */
    protected long d = 1;
    /** the connection's context */
    protected Context a;

    /** createRoomInstance with the room's extend element */
    public Room a(BareJID roomJid, String nickname, Element extend, String password) {
        Room room = new Room(d++, a, roomJid, nickname);
        room.b(password);
        room.a(extend);
        return room;
    }

    /** contains */
    public boolean a(BareJID roomJid) {
        return rooms.containsKey(roomJid);
    }

    /** get */
    public Room b(BareJID roomJid) {
        return rooms.get(roomJid);
    }

    /** remove */
    public void b(Room room) {
        if (room != null) {
            rooms.remove(room.k());
        }
    }

    void register(Room room) {
        rooms.put(room.k(), room);
    }

    void setContext(Context context) {
        a = context;
    }
}
