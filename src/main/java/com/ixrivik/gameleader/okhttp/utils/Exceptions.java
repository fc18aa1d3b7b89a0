/*
 * Formats the message with String.format and throws it as an IllegalArgumentException.
 */
package com.ixrivik.gameleader.okhttp.utils;

public class Exceptions {

    public static void throwIllegalArgument(String format, Object... args) {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
