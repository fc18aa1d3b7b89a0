/*
 * Implements AbstractParser. It reads extend data from a room, an occupant or a received message,
 * builds outgoing messages around a copy of the room's extend element, and creates rooms through
 * the MUC module. Affiliations are looked up in the map returned by room.j() and default to
 * Affiliation.none when the key is absent.
 */
package com.ds.xmpp.extend.node.parser;

import android.text.TextUtils;

import com.ds.xmpp.Config;
import com.ds.xmpp.LogUtils;
import com.ds.xmpp.extend.ds.Gift;
import com.ds.xmpp.extend.node.BroadcastMsg;
import com.ds.xmpp.extend.node.Device;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.extend.node.User;
import com.ds.xmpp.lib.ExtendElement;
import com.ds.xmpp.lib.RoomsManager;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.ElementFactory;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Occupant;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

public class DefaultParser extends AbstractParser {

    private final static String TAG = DefaultParser.class.getSimpleName();

    @Override
    public Extend parseExtend(Room room, Occupant occ, String who, Element occExtend) {
        Extend extend = null;
        // With neither an occupant nor an element given, the room's own extend data is parsed and
        // no affiliation is set. Otherwise occExtend takes precedence over the occupant's element.
        if(occ == null && occExtend == null){
            extend = new Extend().parseExtend(room.i());
        }else {
            extend = new Extend().parseExtend(occExtend == null ? occ.d() : occExtend);
            // A null who leaves the affiliation null, and a who missing from room.j() gets
            // Affiliation.none.
            if (extend != null && who != null) {
                if (room.j().containsKey(who)) {
                    extend.setAffiliation(room.j().get(who).a());
                } else {
                    extend.setAffiliation(Affiliation.none);
                }
            }
        }
        return extend;
    }

    @Override
    public ExtendMsg parseExtendMsg(Room room, Message message, String sender, long time) {
        ExtendMsg msg = new ExtendMsg();
        // An XMLException stops filling at the failing step. Fields set before it keep their
        // values, later ones stay null, and the partly filled msg is still returned.
        try {
            msg.setSender(sender);
            msg.setBody(message.b_());
            msg.setTime(time);
            Extend extend = new Extend().parseExtend(message.l());
            msg.setExtend(extend);
            if (room.j().containsKey(sender)) {
                msg.setRoomAffiliation(room.j().get(sender).a());
            } else {
                msg.setRoomAffiliation(Affiliation.none);
            }
            BroadcastMsg broadcast = new BroadcastMsg().fromMessage(message);
            msg.setBroadcast(broadcast);
        } catch (XMLException e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public RoomsManager.XMessage buildMessage(RoomsManager.XRoom room, String toJID, Msg msg, int msgType, Device device) throws XMLException {
        RoomsManager.XMessage message;
        message = new RoomsManager.XMessage(ElementFactory.a("message"));
        // A null or empty toJID leaves the recipient unset.
        if (!TextUtils.isEmpty(toJID)) {
            message.i(toJID);
        }

        Element e = room.i();
        // When room.i() is null the message carries no extend element, so msg, msgType and device
        // are all ignored.
        if (e != null) {
            ExtendElement toExtend = ExtendElement.copyTree(e, 2);

            Msg _msg;
            // Without an explicit msg, a plain Msg of msgType with a null context is sent, and
            // Msg.toElement still writes a context entry for it.
            if (msg != null) {
                _msg = msg;
            } else {
                _msg = new Msg(msgType);
            }
            toExtend.a(_msg.toElement());
            // A device is added only when the copied room data has none, so a device already
            // present in the room's extend element wins over the argument.
            if (toExtend != null && toExtend.d("device") == null && device != null) {
                toExtend.a(device.toElement());
            }
            // A Gift with a non-empty receiver also gets a bare broadcast element, placed on the
            // message ahead of the extend element.
            if(_msg instanceof Gift && !TextUtils.isEmpty(((Gift) _msg).getReceiver())){
                message.a(new BroadcastMsg().toElement());//broadcast
            }
            message.a(toExtend);
        }
        return message;
    }

    @Override
    public RoomsManager.XRoom createRoom(MucModule mucModule, Config config) {
        // A null mucModule yields null. A null user from config, or any exception from the module
        // call, is caught, logged with its stack trace, and also yields null.
        if (mucModule != null) {
            try {
                String jid = config.getJid();
                User user = config.getUser();//user
                return (RoomsManager.XRoom) mucModule.a(config.getRoomName(), jid, user.getNick(), user.toElement());
            } catch (Exception e2) {
                LogUtils.error(TAG, "createChatRoom Exception : " + LogUtils.getStackTraceString(e2));
            }
        }
        return null;
    }
}
