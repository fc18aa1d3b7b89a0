/*
 * Gathers the push module's shared constants in a class that cannot be instantiated: text keys,
 * small numeric codes and a few fixed string values. Of these, the shown code uses only
 * PUSH_TYPE_NOTIFICATION, which AppPush.dispatchPush compares with a push's type to decide whether
 * to post a notification.
 */
package com.ixrivik.gameleader.logic.push;

public final class PushConstants { // 推送状态常量表
    /**
     * Private, so the class serves only as a holder of static constants.
     */
    private PushConstants() {
    }

    public static final String APP_APPID_KEY = "APP_APPID";//应用appId
    public static final String APP_ACTID_KEY = "APP_ACTID";
    public static final String APP_ACTURL_KEY = "APP_ACTURL";
    public static final String APP_REFER_KEY = "APP_REFER";
    public static final String APP_SHOWTYPE_KEY = "APP_SHOWTYPE"; //应用推送弹出类型
    public static final String ACTIVITY_KEY = "ACTIVITY";
    public static final String ACTIVITY_ACTID_KEY = "ACTIVITY_ACTID";
    public static final String ACTIVITY_ACTURL_KEY = "ACTIVITY_ACTURL";
    public static final String APP_NAME_KEY = "APP_NAME";
    public static final String ICON_URL_KEY = "ICON_URL";
    public static final String LINK_KEY = "LINK";
    public static final String LINK_URL_KEY = "LINK_URL";
    public static final String DOWNLOAD_KEY = "DOWNLOAD";
    public static final String DOWNLOAD_URL_KEY = "DOWNLOAD_URL";
    public static final String DOWNLOAD_NAME_KEY = "DOWNLOAD_NAME";
    public static final String DOWNLOAD_PACKAGE_NAME_KEY = "DOWNLOAD_PACKAGENAME";
    public static final String PAGE_KEY = "PAGE";
    public static final String PAGE_ADVANCE_KEY = "PAGE_ADVANCE";
    public static final String PAGE_NOTIFICATION_ID_KEY = "PAGE_NOTIFICATION_ID";
    public static final String PAGE_RETREAT_KEY = "PAGE_RETREAT";
    public static final String PAGE_EXT_KEY = "PAGE_EXT";
    public static final String PAGE_NAME_KEY = "PAGE_NAME";
    public static final String PUSH_ID_KEY = "PUSH_ID";//推送ID
    public static final String PUSH_TITLE_KEY = "PUSH_TITLE";//推送标题
    public static final String PUSH_SHOWTYPE_KEY = "PUSH_SHOWTYPE";//推送弹出类型
    public static final String PUSH_DESC_KEY = "PUSH_DESC";//推送描述
    /**
     * CODE_1 sits among the string keys but is a plain int, like the other CODE_ values further
     * down.
     */
    public static final int CODE_1 = 1;
    public static final String PUSH_ICON_URL_KEY = "PUSH_ICON_URL"; //推送图片链接
    public static final String PUSH_UID_KEY = "PUSH_UID";
    public static final String PUSH_UA_KEY = "PUSH_UA";
    public static final String PUSH_ADVANCE_KEY = "PUSH_ADVANCE";
    public static final String PUSH_RETREAT_KEY = "PUSH_RETREAT";
    /**
     * Each STRING_VALUE_N holds the decimal text of N, for comparing against values that arrive as
     * strings rather than numbers. The declaration order is not numeric.
     */
    public static final String STRING_VALUE_1 = "1";
    public static final String STRING_VALUE_2 = "2";
    public static final String STRING_VALUE_4 = "4";
    public static final String STRING_VALUE_3 = "3";
    public static final String STRING_VALUE_7 = "7";
    public static final String STRING_VALUE_8 = "8";
    public static final String STRING_VALUE_10 = "10";
    public static final String STRING_VALUE_9 = "9";
    public static final String AUTO_DOWNLOAD_KEY = "AUTO_DOWNLOAD";

    public static final String PUSHAPP_KEY = "PUSHAPP";
    public static final String PUSHAREA_KEY = "PUSHAREA";
    public static final String PUSHLINK_KEY = "PUSHLINK";


    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    /**
     * Matched against UnipushInfo.getPushType() in AppPush.dispatchPush, so changing it changes
     * which pushes are shown.
     */
    public static final int PUSH_TYPE_NOTIFICATION = 5;
    public static final int CODE_6 = 6;
    /**
     * CODE_123453_A and CODE_123453_B hold the same value, so a comparison cannot tell them apart,
     * and they cannot both label cases in one switch.
     */
    public static final int CODE_123453_A = 123453;
    public static final int CODE_123454 = 123454;
    public static final int CODE_123451 = 123451;
    public static final int CODE_123453_B = 123453;
    public static final int CODE_123452 = 123452;
    public static final int CODE_7 = 7;
    public static final String UID_KEY = "uid";
    public static final String UA_KEY = "ua";
    /**
     * Equal to CODE_3, so the two are interchangeable wherever they are compared.
     */
    public static final int CODE_3_ALT = 3;
    /**
     * A charset name in the form accepted by standard Java encoding calls.
     */
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String TD_ID_KEY = "td_id";
    public static final String TD_NAME_KEY = "td_name";
    public static final String TD_SIZE_KEY = "td_size";
    public static final String TD_REF_KEY = "td_ref";
    public static final String VALRONOR_UI_PACKAGE = "com.ixrivik.valronor.ui";
    public static final int CODE_99988 = 99988;
    public static final int CODE_99998 = 99998;
    public static final int CODE_110000 = 110000;
    /**
     * Lowercase text, so case-sensitive comparisons against other spellings of the word fail.
     */
    public static final String YES_VALUE = "yes";
    public static final String APP_TYPE = "APP";
}
