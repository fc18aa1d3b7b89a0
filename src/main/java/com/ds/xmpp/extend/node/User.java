/*
 * Holds a user's uid, username, nick, head image and level as strings, read from and written to a
 * user element with one child per field. Extend parses this element from extend data, and
 * DefaultParser.createRoom passes it to the MUC module when creating a room.
 */
package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;

public class User implements INode {

    private String uid;
    private String username;
    private String nick;
    private String headimg;
    private String level;

    public User parseUser(Element root) {
        // Unknown child names are skipped and a repeated name keeps its last value. A field with
        // no matching child keeps its earlier value, which is null for a new User.
        for(Element element: root.c()){
            if("uid".equals(element.e())){
                setUid(element.h());
            }else if("username".equals(element.e())){
                setUsername(element.h());
            }else if("nick".equals(element.e())){
                setNick(element.h());
            }else if("headimg".equals(element.e())){
                setHeadimg(element.h());
            }else if("level".equals(element.e())){
                setLevel(element.h());
            }
        }
        return this;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public Object parse(Element e) {
        return parseUser(e);
    }
    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public ExtendElement toElement() {
        ExtendElement element = new ExtendElement("user");

        // All five children are written in a fixed order, including any whose value is null.
        element.a(new ExtendElement("uid", uid));
        element.a(new ExtendElement("username", username));
        element.a(new ExtendElement("nick", nick));
        element.a(new ExtendElement("headimg", headimg));
        element.a(new ExtendElement("level", level));
        return element;
    }
}
