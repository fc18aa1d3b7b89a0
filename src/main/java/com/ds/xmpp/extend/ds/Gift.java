/*
 * Represents a gift as a Msg subtype that is read from and written to the msg element of the
 * extend data. parseMsg and parse both route to parseGift, so a caller holding a Msg or INode
 * reference gets gift parsing. toElement starts from the element built by Msg and adds the gift
 * fields to it. The type returned by getType is kept in type2, apart from the type that Msg itself
 * writes.
 */
package com.ds.xmpp.extend.ds;

import android.text.TextUtils;

import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;

public class Gift extends Msg {
    private int id;
    private int num;
    private String desc;
    private String url;
    private String receiver;

    private int type2;

    public Gift(){
        // Msg's own type field is fixed at 1 here and cannot change later, because setType is
        // overridden to write type2. As a result, Msg.toElement always writes type 1 for a gift.
        super(1);
    }


    public int getId() {
        return id;
    }

    public Gift parseGift(Element child){
        Element elem = child.d("context");
        if(elem != null){
            setContext(elem.h());
        }
        // Integer.valueOf throws NumberFormatException on missing or non-numeric text, and nothing
        // here catches it, unlike in Msg.parseMsg and Device.parseDevice.
        setId(Integer.valueOf(child.d("id").h()));
        setDesc(child.d("desc").h());
        setUrl(child.d("url").h());
        setNum(Integer.valueOf(child.d("num").h()));
        if((elem = child.d("receiver")) != null){
            setReceiver(elem.h());
        }
        return this;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public Msg parseMsg(Element msg) {
        return parseGift(msg);
    }

    public String getDesc() {
        return desc;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNum() {
        return num;
    }

    @Override
    public Object parse(Element e) {
        return parseGift(e);
    }

    @Override
    public void setType(int type) {
        this.type2 = type;
    }

    public void setReceiver(String receiver){
        this.receiver = receiver;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getType(){
        return type2;
    }

    public String getReceiver() {
        return receiver;
    }

    @Override
    public ExtendElement toElement(){
        ExtendElement e = super.toElement();
        e.a(new ExtendElement("id",String.valueOf(getId())));
        e.a(new ExtendElement("desc",getDesc()));
        e.a(new ExtendElement("num",String.valueOf(getNum())));
        e.a(new ExtendElement("url",getUrl()));
        e.a(new ExtendElement("type",String.valueOf(getType())));
        String receiver = getReceiver();
        // TextUtils.isEmpty is true for both null and "", so the receiver entry is left out in
        // either case. DefaultParser.buildMessage also adds a broadcast element when a gift has a
        // non-empty receiver.
        if(!TextUtils.isEmpty(receiver)) {
            e.a(new ExtendElement("receiver", receiver));
        }
        e.a(new ExtendElement("type",String.valueOf(getType())));
        return e;
    }
}
