package tigase.jaxmpp.core.client.xmpp.stanzas;

import java.util.Map;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;

/** Stand-in for jaxmpp's Stanza: an element (a copy of the one it is made from) with to and type. */
public class Stanza extends DefaultElement {

    public Stanza(Element element) {
        super(element.e(), element.h(), null);
        for (Map.Entry<String, String> a : element.b().entrySet()) {
            b(a.getKey(), a.getValue());
        }
        for (Element child : element.c()) {
            a(child);
        }
    }

    /** a short text of the stanza */
    public String a() {
        return toString();
    }

    /** setTo */
    public void b(JID to) {
        b("to", to == null ? null : to.toString());
    }

    /** setType */
    public void b(StanzaType type) {
        b("type", type == null ? null : type.name());
    }

    /** setAttribute */
    public void d(String name, String value) {
        b(name, value);
    }
}
