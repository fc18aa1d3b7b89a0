/*
 * Contract for nodes that are read by parse and written by toElement. Implementations here use it
 * raw, so parse returns Object.
 */
package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import java.io.Serializable;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

interface INode<T> extends Serializable{
    public T parse(Element e);
    public ExtendElement toElement() throws XMLException;
}
