package tigase.jaxmpp.core.client.xmpp.stanzas;

/** Stand-in for jaxmpp's StanzaType. */
public enum StanzaType {
    groupchat
}
