package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.util.ArrayList;
import java.util.Date;

import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

/**
 * Stand-in for the fork's MucModule: joins and leaves rooms with an extend element, sets and lists
 * affiliations, and turns the room's presences and messages into the handlers' events.
 */
public class MucModule {
    private final DefaultRoomsManager roomsManager;
    private Context context;

    public MucModule(DefaultRoomsManager roomsManager) {
        this.roomsManager = roomsManager;
    }

    /** The modules manager hands it the connection's context when it is registered. */
    public void setContext(Context context) {
        this.context = context;
        roomsManager.setContext(context);
    }

    /** join with the user's extend element */
    public Room a(String roomName, String mucServer, String nickname, Element extend) {
        Room room = roomsManager.a(BareJID.a(roomName, mucServer), nickname, extend, null);
        roomsManager.register(room);
        Element presence = new DefaultElement("presence");
        presence.b("to", room.k() + "/" + nickname);
        if (extend != null) {
            presence.a(extend);
        }
        context.e().a(presence);
        return room;
    }

    /** leave */
    public void a(Room room) {
        Element presence = new DefaultElement("presence");
        presence.b("to", room.k() + "/" + room.getNickname());
        presence.b("type", "unavailable");
        context.e().a(presence);
        roomsManager.b(room);
    }

    /** sets the affiliation of the user with that JID */
    public void a(Room room, JID jid, Affiliation affiliation, String reason, Element actor, AsyncCallback callback) {
        setAffiliation(room.k(), "jid", jid.toString(), affiliation, reason, actor, callback);
    }

    /** sets the affiliation of the occupant with that nick */
    public void a(Room room, String nick, Affiliation affiliation, String reason, Element actor, AsyncCallback callback) {
        setAffiliation(room.k(), "nick", nick, affiliation, reason, actor, callback);
    }

    /** asks the room for an affiliation for oneself */
    public void a(JID roomJid, Affiliation affiliation, AsyncCallback callback) {
        setAffiliation(roomJid.getBareJid(), "jid", context.getSessionObject().c().toString(), affiliation, null, null, callback);
    }

    /** lists the room's affiliations (all of them when the filter is null) */
    public void a(final JID roomJid, final Affiliation filter, final MucAffiliationItemsAsyncCallback callback) {
        Element iq = new DefaultElement("iq");
        iq.b("type", "get");
        iq.b("to", roomJid.toString());
        iq.b("query", "affiliations");
        context.request(iq, new Context.ReplyHandler() {
            @Override
            public void onReply(Element reply) {
                if ("error".equals(reply.a("type"))) {
                    callback.a(new Stanza(reply), XMPPException.ErrorCondition.forbidden);
                    return;
                }
                ArrayList<DiscoveryModule.Item> items = new ArrayList<DiscoveryModule.Item>();
                for (DiscoveryModule.Item item : DiscoveryModule.items(reply)) {
                    if (filter == null || filter == item.b()) {
                        items.add(item);
                    }
                }
                callback.a(roomJid.getBareJid(), items);
            }
        });
    }

    private void setAffiliation(BareJID roomJid, String key, String target, Affiliation affiliation, String reason,
                                Element actor, final AsyncCallback callback) {
        Element iq = new DefaultElement("iq");
        iq.b("type", "set");
        iq.b("to", roomJid.toString());
        Element item = iq.a(new DefaultElement("item"));
        item.b(key, target);
        item.b("affiliation", affiliation.name());
        item.b("reason", reason);
        if (actor != null) {
            item.a(actor);
        }
        context.request(iq, new Context.ReplyHandler() {
            @Override
            public void onReply(Element reply) {
                if ("error".equals(reply.a("type"))) {
                    callback.a(new Stanza(reply), XMPPException.ErrorCondition.forbidden);
                } else {
                    callback.a(new Stanza(reply));
                }
            }
        });
    }

    /** Handles a presence or message from a room; called by the connection. */
    public void process(Element stanza) {
        String from = stanza.a("from");
        int slash = from == null ? -1 : from.indexOf('/');
        if (slash < 0) {
            return;
        }
        final Room room = roomsManager.b(BareJID.a(from.substring(0, slash)));
        final String nick = from.substring(slash + 1);
        if (room == null) {
            return;
        }
        final SessionObject session = context.getSessionObject();
        String type = stanza.a("type");
        if ("message".equals(stanza.e())) {
            final Message message = new Message(stanza);
            final Date date = new Date();
            if ("error".equals(type)) {
                context.getEventBus().fire(new MessageErrorHandler.MessageErrorEvent(session, message, room, nick, date));
            } else {
                context.getEventBus().fire(new MucMessageReceivedHandler.MucMessageReceivedEvent(session, message, room, nick, date));
            }
            return;
        }
        final Presence presence = new Presence(stanza);
        final Affiliation affiliation = Affiliation.of(stanza.a("affiliation"));
        if ("error".equals(type)) {
            context.getEventBus().fire(new PresenceErrorHandler.PresenceErrorEvent(session, room, presence, nick));
        } else if ("unavailable".equals(type)) {
            room.j().remove(nick);
        } else if ("true".equals(stanza.a("self"))) {
            room.a(new Occupant(nick, affiliation, null, stanza.d("extend")));
            context.getEventBus().fire(new YouJoinedHandler.YouJoinedEvent(session, room, nick, affiliation));
        } else if (stanza.a("old") != null && room.j().containsKey(nick)) {
            Occupant occupant = room.j().get(nick);
            occupant.setAffiliation(affiliation);
            context.getEventBus().fire(new OccupantChangedPresenceHandler.OccupantChangedPresenceEvent(session, room,
                    occupant, presence, Affiliation.of(stanza.a("old"))));
        } else {
            String jid = stanza.a("jid");
            Occupant occupant = new Occupant(nick, affiliation, jid == null ? null : JID.a(BareJID.a(jid)), stanza.d("extend"));
            room.a(occupant);
            context.getEventBus().fire(new OccupantComesHandler.OccupantComesEvent(session, room, occupant, nick, stanza.d("extend")));
        }
    }

    public abstract static class MucAffiliationItemsAsyncCallback {
        /** onAffiliationItemsReceived */
        public abstract void a(BareJID roomJid, ArrayList<DiscoveryModule.Item> items);

        /** onError */
        public abstract void a(Stanza responseStanza, XMPPException.ErrorCondition error);

        /** onTimeout */
        public abstract void a();
    }

    public interface YouJoinedHandler {
        void a(SessionObject sessionObject, Room room, String nickname, Affiliation affiliation);

        class YouJoinedEvent extends Event<YouJoinedHandler> {
            YouJoinedEvent(SessionObject s, Room room, String nick, Affiliation affiliation) {
                super(handler -> handler.a(s, room, nick, affiliation));
            }
        }
    }

    public interface OccupantComesHandler {
        void a(SessionObject sessionObject, Room room, Occupant occupant, String nickname, Element extend);

        class OccupantComesEvent extends Event<OccupantComesHandler> {
            OccupantComesEvent(SessionObject s, Room room, Occupant occupant, String nick, Element extend) {
                super(handler -> handler.a(s, room, occupant, nick, extend));
            }
        }
    }

    public interface OccupantChangedPresenceHandler {
        void a(SessionObject sessionObject, Room room, Occupant occupant, Presence presence, Affiliation oldAffiliation);

        class OccupantChangedPresenceEvent extends Event<OccupantChangedPresenceHandler> {
            OccupantChangedPresenceEvent(SessionObject s, Room room, Occupant occupant, Presence presence, Affiliation old) {
                super(handler -> handler.a(s, room, occupant, presence, old));
            }
        }
    }

    public interface PresenceErrorHandler {
        void a(SessionObject sessionObject, Room room, Presence presence, String nickname);

        class PresenceErrorEvent extends Event<PresenceErrorHandler> {
            PresenceErrorEvent(SessionObject s, Room room, Presence presence, String nick) {
                super(handler -> handler.a(s, room, presence, nick));
            }
        }
    }

    public interface MucMessageReceivedHandler {
        void a(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp);

        class MucMessageReceivedEvent extends Event<MucMessageReceivedHandler> {
            MucMessageReceivedEvent(SessionObject s, Message message, Room room, String nick, Date date) {
                super(handler -> handler.a(s, message, room, nick, date));
            }
        }
    }

    public interface MessageErrorHandler {
        void b(SessionObject sessionObject, Message message, Room room, String nickname, Date timestamp);

        class MessageErrorEvent extends Event<MessageErrorHandler> {
            MessageErrorEvent(SessionObject s, Message message, Room room, String nick, Date date) {
                super(handler -> handler.b(s, message, room, nick, date));
            }
        }
    }
}
