package com.valronor.mode;

/** Stand-in for the VPN core SDK's order fields: the JSON keys of an order. */
public class FlowPackageBeanSub {
    public static String EXPIRETIME = "expireTime";
    public static String CTYPE = "ctype";
    public static String PRICE = "price";
    public static String NAME = "name";
    public static String PID = "pid";
    public static String TRAFFIC = "traffic";
}
