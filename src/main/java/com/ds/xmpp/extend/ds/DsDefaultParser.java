/*
 * Converts incoming group-chat messages into DsExtendMsg objects, adds a gift attribute to
 * outgoing Gift messages, and creates rooms with an extension element that carries the user and
 * device. DsXmppService calls these methods through its parser field. Incoming messages get their
 * extension parsed by DsExtend, so gift-typed items become Gift objects.
 */
package com.ds.xmpp.extend.ds;

import com.ds.xmpp.Config;
import com.ds.xmpp.LogUtils;
import com.ds.xmpp.extend.node.BroadcastMsg;
import com.ds.xmpp.extend.node.Device;
import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.extend.node.User;
import com.ds.xmpp.extend.node.parser.DefaultParser;
import com.ds.xmpp.lib.RoomsManager;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

public class DsDefaultParser extends DefaultParser {

    private static final String LOG_TAG = "XMPP";

    @Override
    public ExtendMsg parseExtendMsg(Room room, Message message, String nick, long timestamp) {
        // The message is returned even if an XMLException is thrown partway through: fields set
        // before the failure are kept and later ones stay unset.
        DsExtendMsg msg = new DsExtendMsg();
        try {
            msg.setSender(nick);
            msg.setBody(message.b_());
            msg.setTime(timestamp);

            if (message.l() != null) {
                // DsExtend parses the extension, so items whose type is "1" become Gift instances.
                msg.setExtend(new DsExtend().parseExtend(message.l()));
            }

            // 解析礼物信息
            Element giftEle = message.d("gift");
            if (giftEle != null) {
                // The gift sender is filled only when a gift child element exists; otherwise it
                // stays null.
                msg.setGiftSender(giftEle.h());
            }
            // A nick that is missing from the occupant map gets Affiliation.none.
            if (room.j().containsKey(nick)) {
                msg.setRoomAffiliation(room.j().get(nick).a());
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
    public RoomsManager.XMessage buildMessage(RoomsManager.XRoom room, String toJID, Msg msg, int msgType,
            Device device) throws XMLException {
        RoomsManager.XMessage xMessage = super.buildMessage(room, toJID, msg, msgType, device);
        if (msg != null && msg instanceof Gift) {
            Gift gift = (Gift) msg;
            // Worked example: a gift with id 12 and num 3 gives the attribute value
            // "#@gift_0000_12_3_@#".
            xMessage.a_("gift", "#@gift_0000_" + gift.getId() + "_" + gift.getNum() + "_@#");
        }
        return xMessage;
    }

    @Override
    public RoomsManager.XRoom createRoom(MucModule mucModule, Config config) {

        try {
            // With a null module, or after any exception (which is logged), the method returns
            // null.
            if (mucModule != null) {
                String roomDomain = config.getRoomDomain();
                Extend extend = new Extend();
                Element extendElement = extend.toElement();
                User user = config.getUser();
                String roomUserName = null;
                // With a configured User, its element is appended and its nick becomes the room
                // nick; otherwise the nick from config is used.
                if (user != null) {
                    Element userEle = user.toElement();
                    extendElement.a(userEle);
                    roomUserName = user.getNick();
                } else {
                    roomUserName = config.getNick();
                }
                Device device = config.getDevice();
                // The device element is always appended, so a null device throws, is logged, and
                // makes the method return null.
                Element devEle = device.toElement();
                extendElement.a(devEle);
                return (RoomsManager.XRoom) mucModule.a(config.getRoomId(), roomDomain,
                        roomUserName, extendElement);

            }
        } catch (Exception e) {
            LogUtils.warn(LOG_TAG, "createChatRoom Exception : " + LogUtils.getStackTraceString(e));
        }
        return null;
    }

}
