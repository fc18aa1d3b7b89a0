/*
 * Holds a broadcast node, made of a type and optional text content, and converts it to and from a
 * broadcast element. parseBroadcast fills an existing instance, while fromMessage builds a fresh
 * one from a Message.
 */
package com.ds.xmpp.extend.node;

import android.text.TextUtils;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

public class BroadcastMsg implements INode{
    private String type;
    private String content;

    public BroadcastMsg parseBroadcast(Element child) {
        setType(child.a("type"));
        Element content = child.d("content");
        if(content != null) {
            setContent(content.h());
        }
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Object parse(Element e) {
        return parseBroadcast(e);
    }

    @Override
    public ExtendElement toElement() throws XMLException {
        ExtendElement ee = new ExtendElement("broadcast");
        // Null or empty fields are left out. A new BroadcastMsg therefore produces a bare
        // broadcast element, which is what DefaultParser.buildMessage attaches for a gift with a
        // receiver.
        if(!TextUtils.isEmpty(type)){
            ee.b("type", type);
        }
        if(!TextUtils.isEmpty(content)){
            ee.f(content);
        }
        return ee;
    }

    /**
     * Reads the "broadcast" child of the message; null if it has none.
     */
    public final BroadcastMsg fromMessage(Message msg){
        // This method neither reads nor changes the instance it is called on; the result is always
        // a separate object or null.
        BroadcastMsg broadcastMsg = null;
        Element broadcast = msg.d("broadcast");
        if(broadcast != null){
            broadcastMsg = new BroadcastMsg();
            broadcastMsg.parseBroadcast(broadcast);
        }
        return broadcastMsg;
    }
}
