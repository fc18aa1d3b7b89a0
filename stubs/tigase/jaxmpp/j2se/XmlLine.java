package tigase.jaxmpp.j2se;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

/** The stand-in's wire form: one element per line, its XML text (see DefaultElement.toString). */
public final class XmlLine {
    private XmlLine() {
    }

    public static Element parse(String line) {
        try {
            return convert(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(line))).getDocumentElement());
        } catch (Exception e) {
            throw new XMLException("bad stanza: " + line);
        }
    }

    private static Element convert(org.w3c.dom.Element node) {
        DefaultElement e = new DefaultElement(node.getTagName());
        for (int i = 0; i < node.getAttributes().getLength(); i++) {
            Node a = node.getAttributes().item(i);
            e.b(a.getNodeName(), a.getNodeValue());
        }
        StringBuilder text = null;
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                e.a(convert((org.w3c.dom.Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text = (text == null ? new StringBuilder() : text).append(n.getNodeValue());
            }
        }
        if (text != null) {
            e.f(text.toString());
        }
        return e;
    }
}
