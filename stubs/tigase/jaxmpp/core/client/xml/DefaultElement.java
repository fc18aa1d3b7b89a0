package tigase.jaxmpp.core.client.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for jaxmpp's DefaultElement: a name, a text value, attributes and children. */
public class DefaultElement implements Element {
    private final String name;
    private String value;
    private Element parent;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<Element> children = new ArrayList<Element>();

    public DefaultElement(String name) {
        this(name, null, null);
    }

    public DefaultElement(String name, String value, String xmlns) {
        this.name = name;
        this.value = value;
        if (xmlns != null) {
            attributes.put("xmlns", xmlns);
        }
    }

    @Override
    public String e() {
        return name;
    }

    @Override
    public String h() {
        return value;
    }

    @Override
    public Map<String, String> b() {
        return attributes;
    }

    @Override
    public void a(Map<String, String> map) {
        attributes.clear();
        if (map != null) {
            attributes.putAll(map);
        }
    }

    @Override
    public List<Element> c() {
        return children;
    }

    @Override
    public void d(Element parent) {
        this.parent = parent;
    }

    @Override
    public String a(String attribute) {
        return attributes.get(attribute);
    }

    @Override
    public Element d(String childName) {
        for (Element child : children) {
            if (childName.equals(child.e())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public Element a(Element child) {
        children.add(child);
        child.d(this);
        return child;
    }

    @Override
    public void b(String attribute, String v) {
        if (v == null) {
            attributes.remove(attribute);
        } else {
            attributes.put(attribute, v);
        }
    }

    @Override
    public void f(String v) {
        value = v;
    }

    @Override
    public Element a(String[] path) {
        if (path.length == 0 || !name.equals(path[0])) {
            return null;
        }
        Element e = this;
        for (int i = 1; i < path.length && e != null; i++) {
            e = e.d(path[i]);
        }
        return e;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        sb.append('>');
        if (value != null) {
            sb.append(escape(value));
        }
        for (Element child : children) {
            sb.append(child);
        }
        return sb.append("</").append(name).append('>').toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\n", "&#10;").replace("\r", "&#13;");
    }
}
