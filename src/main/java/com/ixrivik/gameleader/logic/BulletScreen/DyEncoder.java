/*
 * Builds one request string as name@=value/ pairs, escaping '@' and '/' in names and string
 * values. finish() ends the string with a NUL character.
 */
package com.ixrivik.gameleader.logic.BulletScreen;

public class DyEncoder {
    private StringBuffer buffer = new StringBuffer();

    public String finish() {
        buffer.append('\0');
        return buffer.toString();
    }

    public void addField(String name, Object value) {
        // Escaping order: every "@" becomes "@A", then "/" becomes "@S", so "a/b" ends as "a@Sb".
        buffer.append(name.replaceAll("@", "@A").replaceAll("/", "@S"));
        buffer.append("@=");
        // Only String and Integer values are written. Any other value, null included, leaves
        // nothing between "@=" and "/".
        if (value instanceof String)
            buffer.append(((String) value).replaceAll("@", "@A").replaceAll("/", "@S"));
        else if (value instanceof Integer) {
            buffer.append(value);
        }
        buffer.append("/");
    }
}
