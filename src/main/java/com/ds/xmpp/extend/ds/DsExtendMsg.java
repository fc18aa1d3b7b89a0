/*
 * Extends ExtendMsg with fields the service uses for its own broadcasts. These are a gift sender,
 * an event type ("comes", "change", "reconnecting"), a second affiliation and an entered flag.
 * Instances travel as Intent extras.
 */
package com.ds.xmpp.extend.ds;

import com.ds.xmpp.extend.node.ExtendMsg;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

public class DsExtendMsg extends ExtendMsg {

    /**
     * Exposed through getGiftSender/setGiftSender and kept apart from the sender inherited from
     * ExtendMsg.
     */
    private String sender;
    private int count;
    /**
     * The event type is null for ordinary chat messages built by the parser.
     */
    private String type;
    /**
     * sendChangeBroadcast fills this with the affiliation being granted, while the room
     * affiliation holds the occupant's current one.
     */
    private Affiliation affiliation2;
    /**
     * True only for the "comes" broadcast sent for the local user's own join.
     */
    private boolean entered;

    public DsExtendMsg() {
    }

    /**
     * Copies only the five base fields; the gift sender, count, type, affiliation2 and entered
     * keep their defaults.
     */
    public DsExtendMsg(ExtendMsg extendMsg) {
        this.setSender(extendMsg.getSender());
        this.setBody(extendMsg.getBody());
        this.setTime(extendMsg.getTime());
        this.setExtend(extendMsg.getExtend());
        this.setBroadcast(extendMsg.getBroadcast());
    }

    public String getGiftSender() {
        return sender;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftSender(String sender) {
        this.sender = sender;
    }

    public void setAffiliation2(Affiliation affiliation2) {
        this.affiliation2 = affiliation2;
    }

    public void setEntered(boolean entered) {
        this.entered = entered;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Affiliation getAffiliation2() {
        return affiliation2;
    }

    public boolean isEntered() {
        return entered;
    }

    public int getCount() {
        return count;
    }
}
