package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.eventbus.EventBus;

/**
 * Stand-in for jaxmpp's Context: the connection's writer ({@code e()}), its session and event bus,
 * and requests waiting for their reply.
 */
public interface Context {
    /** getWriter */
    PacketWriter e();

    SessionObject getSessionObject();

    EventBus getEventBus();

    /** sends a request stanza (an iq) and calls the reply handler with the reply */
    void request(tigase.jaxmpp.core.client.xml.Element iq, ReplyHandler handler);

    interface ReplyHandler {
        void onReply(tigase.jaxmpp.core.client.xml.Element reply);
    }
}
