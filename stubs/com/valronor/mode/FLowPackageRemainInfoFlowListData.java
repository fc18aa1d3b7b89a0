package com.valronor.mode;

/** Stand-in for the VPN core SDK's free-flow fields: the JSON keys of a free-flow entry. */
public class FLowPackageRemainInfoFlowListData {
    public static String FREE_OVER_PLUS = "freeOverplus";
    public static String PRODUCT_NAME = "productName";
    public static String FREE_ALL = "freeAll";
    public static String FREE_EXCEED = "freeExceed";
    public static String FREE_NAME = "freeName";
    public static String FREE_TYPE = "freeType";
    public static String FREE_USED = "freeUsed";
}
