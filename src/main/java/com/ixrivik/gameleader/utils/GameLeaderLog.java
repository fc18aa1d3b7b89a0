package com.ixrivik.gameleader.utils;

/**
 * 日志，同 {@link L}
 */
public class GameLeaderLog {

    public static void logInfoTaggedAlt(String tag, String msg) {
        L.logInfoTagged(tag, msg);
    }
}
