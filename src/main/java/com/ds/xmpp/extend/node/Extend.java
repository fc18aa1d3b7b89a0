/*
 * Groups the user, msg and device nodes of an extend element, plus an affiliation that is only set
 * from outside. parseExtend builds each node with that node's own parser. toElement writes them
 * back in device, user, msg order, skips nulls and never writes the affiliation.
 */
package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

public class Extend implements INode {
    private User user;
    private Msg msg;
    private Device device;
    private Affiliation affiliation;

    /**
     * Subclasses can override this to return a Msg subtype such as Gift. The default starts at
     * type 0 and lets Msg.parseMsg replace it.
     */
    protected Msg parseMsg(Element child){
        return new Msg(0).parseMsg(child);
    }

    public User getUser() {
        return user;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setAffiliation(Affiliation affiliation) {
        this.affiliation = affiliation;
    }

    public Extend parseExtend(Element root) {

        // Children with other names are ignored, and a repeated name replaces the earlier node, so
        // the last one wins. Nodes with no matching child keep their previous values.
        for(Element child: root.c()){

            if("user".equals(child.e())){
                setUser(new User().parseUser(child));
            }else if("msg".equals(child.e())){
                setMsg(parseMsg(child));
            }else if("device".equals(child.e())){
                setDevice(new Device().parseDevice(child));
            }
        }
        return this;
    }

    public Msg getMsg() {
        return msg;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public Object parse(Element e) {
        return parseExtend(e);
    }

    public Affiliation getAffiliation() {
        return affiliation;
    }

    @Override
    public ExtendElement toElement() {
        ExtendElement element = new ExtendElement("extend");

        if(device != null){
            element.a(device.toElement());
        }
        if (user != null) {
            element.a(user.toElement());
        }
        if(msg != null){
            element.a(msg.toElement());
        }
        return element;
    }

}
