/*
 * Describes a device by a type string and an integer version, and converts it to and from a device
 * element.
 */
package com.ds.xmpp.extend.node;

import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;

public class Device implements INode {
    private String type;
    private int version;

    public int getVersion() {
        return version;
    }

    public Device parseDevice(Element child) {
        String versionStr = child.a("version");
        String typeStr = child.a("type");
        // setVersion runs first, so a missing or unparsable version discards the type as well. For
        // example, version "abc" with type "phone" ends as version 0 and type null.
        try{
            setVersion(Integer.valueOf(versionStr));
            setType(typeStr);
        }catch (Exception e){
            setVersion(0);
            setType((String)null);
        }
        return this;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public Object parse(Element e) {
        return parseDevice(e);
    }

    @Override
    public ExtendElement toElement() {
        ExtendElement e = new ExtendElement("device");
        e.b("type", type);
        // The version is always written, as "0" when it was never set or when parsing failed.
        e.b("version",String.valueOf(version));
        return e;
    }
}
