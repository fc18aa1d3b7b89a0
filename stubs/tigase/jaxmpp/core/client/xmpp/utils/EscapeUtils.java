package tigase.jaxmpp.core.client.xmpp.utils;

/** Stand-in for jaxmpp's EscapeUtils. */
public final class EscapeUtils {
    private EscapeUtils() {
    }

    /** unescape; null stays null */
    public static String b(String s) {
        return s == null ? null : s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
