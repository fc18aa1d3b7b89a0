package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/** Stand-in for the fork's MUC room: its JID, own nick, password, extend and occupants by nick. */
public class Room {
    private final long id;
    private final Context context;
    private final BareJID roomJid;
    private final String nickname;
    private final Map<String, Occupant> presences = new ConcurrentHashMap<String, Occupant>();
    private String password;
    private Element extend;

    public Room(long id, Context context, BareJID roomJid, String nickname) {
        this.id = id;
        this.context = context;
        this.roomJid = roomJid;
        this.nickname = nickname;
    }

    /** setPassword */
    public void b(String password) {
        this.password = password;
    }

    /** setExtend */
    public void a(Element extend) {
        this.extend = extend;
    }

    /** getExtend */
    public Element i() {
        return extend;
    }

    /** presences by nick */
    public Map<String, Occupant> j() {
        return presences;
    }

    /** room JID */
    public BareJID k() {
        return roomJid;
    }

    public String getNickname() {
        return nickname;
    }

    /** adds an occupant */
    public void a(Occupant occupant) {
        presences.put(occupant.b(), occupant);
    }

    /** sendMessage */
    public void a(Message message) {
        message.b(JID.a(roomJid));
        message.b(StanzaType.groupchat);
        context.e().a(message);
    }
}
