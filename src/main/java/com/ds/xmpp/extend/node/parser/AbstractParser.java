package com.ds.xmpp.extend.node.parser;

import com.ds.xmpp.Config;
import com.ds.xmpp.extend.node.Device;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.lib.RoomsManager;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

/**
 * Converts between room state, outgoing messages and the extend data they carry. In DefaultParser,
 * msgType becomes the msg type when no Msg is passed.
 */
public abstract class AbstractParser {
    public abstract RoomsManager.XMessage buildMessage(RoomsManager.XRoom room, String toJID, Msg msg, int msgType, Device device) throws XMLException;

    public abstract RoomsManager.XRoom createRoom(MucModule mucModule, Config config);

    public abstract Extend parseExtend(Room ele, Occupant occ, String jid, Element occExtend);

    public abstract ExtendMsg parseExtendMsg(Room room, Message msg, String sender, long time);
}
