package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.xml.Element;

/** Stand-in for jaxmpp's Presence stanza. */
public class Presence extends Stanza {
    public Presence(Element element) {
        super(element);
    }
}
