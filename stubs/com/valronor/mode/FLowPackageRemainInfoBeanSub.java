package com.valronor.mode;

/** Stand-in for the VPN core SDK's remaining-flow fields: the JSON keys of a package's flow. */
public class FLowPackageRemainInfoBeanSub {
    public static String FLOW_ALL = "flowAll";
    public static String FLOW_OVER_PLUS = "flowOverplus";
    public static String FLOW_USED = "flowUsed";
}
