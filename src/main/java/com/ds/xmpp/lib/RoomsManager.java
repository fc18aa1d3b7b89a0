/*
 * Supplies jaxmpp with room and message subclasses. The manager's room factory returns XRoom
 * objects, so XmppService can cast what it looks up to XRoom. It can then keep a per-room join
 * count and send group messages through the room's context.
 */
package com.ds.xmpp.lib;

import com.ds.xmpp.LogUtils;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.DefaultRoomsManager;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import tigase.jaxmpp.core.client.xmpp.utils.EscapeUtils;

public class RoomsManager extends DefaultRoomsManager {
    /**
     * Builds an XRoom instead of a plain Room; every cast to RoomsManager.XRoom in the service
     * depends on this override. The pass and extNode values are handed to the new room.
     */
    @Override
    public Room a(BareJID roomJid, String myNickName,
            Element extNode, String pass) {
        XRoom room = new XRoom(d++, a, roomJid, myNickName);
        room.b(pass);
        room.a(extNode);
        return room;
    }

    public static class XRoom extends Room {
        private final static String TAG = "XMPP";
        private BareJID roomJid;
        private Context context;
        /**
         * Number of joins not yet released. XmppService raises it on each join and lowers it on
         * each leave, and it leaves the room only when it drops to 0.
         */
        private int count = 0;

        public XRoom(long id, Context context, BareJID bareJID, String roomNickname) {
            super(id, context, bareJID, roomNickname);
            this.context = context;
            this.roomJid = bareJID;
        }


        public void increment(){
            count ++;
            LogUtils.verbose(TAG, "[XRoom] increase = "+ count +" roomId = "+roomJid.b());
        }

        /**
         * Stamps the message with a JID built from this room's bare JID and with the groupchat
         * type before handing it to the stored context.
         */
        public void sendMessage(XMessage msg) throws JaxmppException {
            msg.b(JID.a(roomJid));
            msg.b(StanzaType.groupchat);
            context.e().a(msg);
        }

        public void decrement(){
            count --;
            LogUtils.verbose(TAG, "[XRoom] decrease = "+ count +" roomId = "+roomJid.b());
        }


        public int getCount() {
            return count;
        }

        /**
         * Sets the count straight back to 0 whatever its value, without logging.
         */
        public void reset(){
            this.count = 0;
        }
    }

    public static class XMessage extends Message {

        public XMessage(Element element) {
            super(element);
        }


        /**
         * Returns EscapeUtils' result for the named child's value. When the stanza has no such
         * child, null is passed in its place.
         */
        public static String getUnescapedValue(Message stanza, String name) {
            Element el = stanza.d(name);
            return EscapeUtils.b(el == null ? null : el.h());
        }

        public void setAttribute(String name, String value) throws XMLException {
            this.d(name, value);
        }


        @Override
        public String b_() {
            return super.b_();
        }
    }

}
