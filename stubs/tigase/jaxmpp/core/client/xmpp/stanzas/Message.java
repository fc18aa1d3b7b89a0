package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;

/** Stand-in for the fork's Message stanza: body, child values and the custom extend child. */
public class Message extends Stanza {

    public Message(Element element) {
        super(element);
    }

    /** getBody */
    public String b_() {
        Element body = d("body");
        return body == null ? null : body.h();
    }

    /** setBody */
    public void i(String body) {
        a_("body", body);
    }

    /** the extend child (the fork's own), or null */
    public Element l() {
        return d("extend");
    }

    /** sets the text of the named child, adding it when missing */
    public void a_(String name, String value) {
        Element child = d(name);
        if (child == null) {
            child = a(new DefaultElement(name));
        }
        child.f(value);
    }
}
