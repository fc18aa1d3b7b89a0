package tigase.jaxmpp.core.client.xml;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for jaxmpp's XML element under the member names this app's code calls.
 */
public interface Element {
    /** name */
    String e();

    /** text value */
    String h();

    /** attributes */
    Map<String, String> b();

    void a(Map<String, String> attributes);

    /** children, the live list */
    List<Element> c();

    /** sets the parent */
    void d(Element parent);

    /** attribute value */
    String a(String name);

    /** first child of that name, or null */
    Element d(String name);

    /** adds a child */
    Element a(Element child);

    void b(String name, String value);

    void f(String value);

    /** the element at a path of names from this one (the first name is this element's) */
    Element a(String[] path);
}
