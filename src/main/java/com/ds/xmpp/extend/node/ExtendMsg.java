/*
 * Carries one received room message: sender, body, time, room id, the parsed Extend, a broadcast
 * node and two affiliations. DefaultParser.parseExtendMsg fills sender, body, time, extend,
 * roomAffiliation and broadcast. It sets neither roomId nor affiliation, which change only through
 * their setters.
 */
package com.ds.xmpp.extend.node;

import java.io.Serializable;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

/**
 * Java serialization needs every non-null field value to be serializable. Extend and BroadcastMsg
 * qualify through INode.
 */
public class ExtendMsg implements Serializable{
    private String sender;
    private String body;
    private long time;
    private String roomId;
    private com.ds.xmpp.extend.node.Extend extend;
    private Affiliation affiliation;
    private Affiliation roomAffiliation;
    private BroadcastMsg broadcast;

    public void setTime(long time) {
        this.time = time;
    }

    public void setBroadcast(BroadcastMsg broadcast) {
        this.broadcast = broadcast;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public void setAffiliation(Affiliation affiliation) {
        this.affiliation = affiliation;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setRoomAffiliation(Affiliation roomAffiliation) {
        this.roomAffiliation = roomAffiliation;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSender() {
        return sender;
    }


    public String getBody() {
        return body;
    }

    public long getTime() {
        return time;
    }

    public String getRoomId() {
        return roomId;
    }

    public Affiliation getAffiliation() {
        return affiliation;
    }

    public com.ds.xmpp.extend.node.Extend getExtend() {
        return extend;
    }

    public BroadcastMsg getBroadcast() {
        return broadcast;
    }

    public Affiliation getRoomAffiliation() {
        return roomAffiliation;
    }
}
