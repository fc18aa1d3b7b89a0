/*
 * Holds a message's integer type and its context text, and converts them to and from a msg
 * element. Gift extends it and replaces its type handling.
 */
package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;

public class Msg implements INode {
    private int type;
    private String context;

    public Msg(int type){
        this.type = type;
    }

    public Msg parseMsg(Element child) {
        String typeStr = child.a("type");
        // A missing or non-numeric type becomes 0: for example, "7" gives 7 and "x" gives 0. The
        // value goes through setType, so a subclass override receives it.
        try{
            setType(Integer.valueOf(typeStr));
        }catch (Exception e){
            setType(0);
        }
        Element ele = child.d("context");
        if(ele != null) {
            setContext(ele.h());
        }
        return this;
    }

    @Override
    public Object parse(Element elem) {
        return parseMsg(elem);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    @Override
    public ExtendElement toElement() {
        ExtendElement element = new ExtendElement("msg");
        element.b("type", String.valueOf(type));
        // The context child is always written, even when context is null.
        element.a(new ExtendElement("context", context));
        return element;
    }

    public String getContext() {
        return context;
    }
}
