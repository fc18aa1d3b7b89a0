/*
 * Picks the Msg subclass for an extension item by its "type" attribute, so gift items are built as
 * Gift objects.
 */
package com.ds.xmpp.extend.ds;

import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.Msg;

import tigase.jaxmpp.core.client.xml.Element;

public class DsExtend extends Extend {

    @Override
    protected Msg parseMsg(Element el) {
        Msg msg;
        String type = el.a("type");
        if ("1".equals(type)) {
            msg = new Gift().parseGift(el);
        } else if ("0".equals(type)) {
            msg = new Msg(0).parseMsg(el);
        } else {
            // A missing or non-numeric type falls back to 0. For example, "7" gives Msg(7), while
            // "abc" or null gives Msg(0).
            int typeNumber = 0;
            try {
                typeNumber = Integer.parseInt(type);
            } catch (Exception e) {

            }
            msg = new Msg(typeNumber).parseMsg(el);
        }
        return msg;
    }

}
