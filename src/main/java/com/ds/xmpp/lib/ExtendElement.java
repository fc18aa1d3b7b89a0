/*
 * Builds a new ExtendElement tree out of any jaxmpp Element, cutting the copy off at a given
 * number of levels. copyTree copies one node and then calls itself on each child with one fewer
 * level left.
 */
package com.ds.xmpp.lib;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;

public class ExtendElement extends DefaultElement {

    public ExtendElement(String name) {
        super(name);
    }

    public ExtendElement(String name, String xmlns) {
        super(name, xmlns, null);
    }

    protected ExtendElement(String el_name, String xmlns, String value) {
        super(el_name, xmlns, value);
    }

    /**
     * Worked depths: 0 gives the node alone, and 1 adds its children but none of theirs. A
     * negative depth never reaches zero, so the whole subtree is copied. Each copied child is
     * given the new parent before it is added.
     */
    public static ExtendElement copyTree(Element src, int depth) {
        ExtendElement e = new ExtendElement(src.e(), src.h());
        e.a(src.b());

            if (depth == 0) {
                return e;
            }

        for (Element child : src.c()) {
            ExtendElement nChild = ExtendElement.copyTree(child, depth - 1);
            nChild.d(e);
            e.c().add(nChild);
        }

        return e;
    }

}
