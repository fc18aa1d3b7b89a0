package com.ixrivik.gameleader.logic.BulletScreen;

/**
 * Builds "name@=value/" pairs.
 */
public class DyEncoder {
    private StringBuffer buffer = new StringBuffer();

    /**
     * Appends a NUL terminator. The buffer is not reset.
     */
    public String finish() {
        buffer.append('\0');
        return buffer.toString();
    }

    public void addField(String name, Object value) {
        // Escaping order: "/" becomes "@S", then every "@" becomes "@A", so "a/b" ends as "a@ASb".
        buffer.append(name.replaceAll("/", "@S").replaceAll("@", "@A"));
        buffer.append("@=");
        // Values other than String or Integer are left out, giving "name@=/".
        if (value instanceof String)
            buffer.append(((String) value).replaceAll("/", "@S").replaceAll("@", "@A"));
        else if (value instanceof Integer) {
            buffer.append(value);
        }
        buffer.append("/");
    }
}
