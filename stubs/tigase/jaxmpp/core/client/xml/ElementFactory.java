package tigase.jaxmpp.core.client.xml;

/** Stand-in for jaxmpp's ElementFactory. */
public final class ElementFactory {
    private ElementFactory() {
    }

    /** create */
    public static Element a(String name) {
        return new DefaultElement(name);
    }
}
