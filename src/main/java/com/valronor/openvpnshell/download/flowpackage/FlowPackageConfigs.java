/*
 * Holds process-wide flow package settings in static fields that the setters overwrite and the
 * getters read, plus two checks on the SPID, APPID and PRODUCT_INDEX identifiers. All identifiers
 * start empty, so both checks report missing data until the setters have run.
 */
package com.valronor.openvpnshell.download.flowpackage;

public class FlowPackageConfigs {
    public static String version = "1.0.0F0100B1016";
    public static String versionCode = "100";

    public static String requestStatus = "";
    public static String SPID = "";
    public static String APPID = "";
    public static String PRODUCT_INDEX = "";

    public static String imsi = "";
    public static String imei = "";

    public static String ua = "";

    /**
     * Passes only when SPID, APPID and PRODUCT_INDEX are all non-empty and SPID and PRODUCT_INDEX
     * are at most 12 characters long; for example, a 13-character SPID fails here even though
     * isNeedInit then returns false.
     */
    public static boolean checkBaseInfo() {
        if (SPID.equals("")
                || SPID.length() > 12
                || APPID.equals("")
                || PRODUCT_INDEX.equals("")
                || PRODUCT_INDEX.length() > 12) {
            return false;
        }
        return true;
    }

    public static String getImei() {
        return imei;
    }

    public static String getImsi() {
        return imsi;
    }

    public static String getUa() {
        return ua;
    }

    /**
     * Looser than checkBaseInfo: it looks only for empty identifiers and applies no length limits.
     */
    public static boolean isNeedInit() {
        if (SPID.equals("")
                || APPID.equals("")
                || PRODUCT_INDEX.equals("")) {
            return true;
        }
        return false;
    }

    public static void setAPPID(String APPID) {
        FlowPackageConfigs.APPID = APPID;
    }

    public static void setImei(String imei) {
        FlowPackageConfigs.imei = imei;
    }

    public static void setImsi(String imsi) {
        FlowPackageConfigs.imsi = imsi;
    }

    public static void setPRODUCT_INDEX(String PRODUCT_INDEX) {
        FlowPackageConfigs.PRODUCT_INDEX = PRODUCT_INDEX;
    }

    public static void setSPID(String SPID) {
        FlowPackageConfigs.SPID = SPID;
    }

    public static void setUa(String ua) {
        FlowPackageConfigs.ua = ua;
    }
}
