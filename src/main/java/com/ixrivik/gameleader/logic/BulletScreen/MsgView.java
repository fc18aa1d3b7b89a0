package com.ixrivik.gameleader.logic.BulletScreen;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Parses "name@=value/" text into a map.
 */
public class MsgView {

    private Map<String, Object> fields;

    /**
     * 收到的弹幕信息
     */
    public MsgView(String message) {
        fields = parse(message);
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    /**
     * 转换格式
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> parse(String message) {
        Map<String, Object> fields = new HashMap<String, Object>();
        // Text after the last "/" is dropped. A pair without "@=" becomes a key with value "". On
        // duplicate names the later pair wins.
        String[] pairs = StringUtils.substringBeforeLast(message, "/").split("/");
        for (String pair : pairs) {
            String name = StringUtils.substringBefore(pair, "@=");
            Object value = StringUtils.substringAfter(pair, "@=");
            // A value holding "@S" or "@A" is unescaped; if it then holds "@=" it is parsed again,
            // so a field can be a nested Map rather than a String.
            if (StringUtils.contains((String) value, "@A") || StringUtils.contains((String) value, "@S")) {
                String unescaped = ((String) value).replaceAll("@S", "/").replaceAll("@A", "@");
                value = StringUtils.contains(unescaped, "@=") ? (Object) this.parse(unescaped) : unescaped;
            }
            fields.put(name, value);
        }
        return fields;
    }

    @SuppressWarnings("unused")
    public void setFields(Map<String, Object> fields) {
        this.fields = fields;
    }

    public String describe() {
        return fields.toString();
    }

}
