package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.xml.Element;

/** Stand-in for jaxmpp's PacketWriter. */
public interface PacketWriter {
    /** write */
    void a(Element stanza);
}
