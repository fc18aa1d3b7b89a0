/*
 * Shared constants for the app: string keys for passing values between screens, source and type
 * tags, flag values, a broadcast action name and session-expiry keys. Nothing here holds state, so
 * changing a value changes every sender and reader at once; note that keyUrl and keyLinkUrl hold
 * the same string "url", so they address one entry.
 */
package com.ixrivik.gameleader.utils;

public class ConstantUtil {
    public static final String strongLevel = "strong";
    public static final String lowLevel = "low";

    /**
     * Numeric codes are kept as strings, so they must be matched with String equality against
     * string codes, not against ints.
     */
    public static final String code5001="5001";

    public static final String code5010="5010";

    /**
     * modeOff and modeOn are ints, unlike the string flagNo and flagYes below, so the two on/off
     * pairs cannot be swapped for each other.
     */
    public static final int modeOff=0;

    public static final int modeOn=1;

    /**
     * 登录成功广播
     */
    public static final String loginSuccessAction="com.ixrivik.gameleader.loginsuccess";

    /**
     * 标记值=否
     */
    public static final String flagNo="0";

    /**
     * 标记值=是
     */
    public static final String flagYes="1";

    /**
     * object对象值
     */
    public static final String keyObject = "obj";

    /**
     * id值
     */
    public static final String keyId = "id";

    /**
     * list值
     */
    public static final String keyList = "list";

    /**
     * url值
     */
    public static final String keyUrl = "url";

    /**
     * value值
     */
    public static final String keyValue="value";

    /**
     * 是否从视频列表过来的
     */
    public static final String keyIsFromVideo="is_form_video";

    /**
     * 视频地址
     */
    public static final String keyVideoUrl = "video_url";

    /**
     * 数据类型
     */
    public static final String keyDataType = "data_type";

    /**
     * 链接url
     */
    public static final String keyLinkUrl="url";

    public static final String keyVid="vid";

    public static final String keyRoomId = "roomId";

    /**
     * 标题
     */
    public static final String keyTitle="title";

    public static final String liveType= "live";

    /**
     * 跳转来源
     */
    public static final String keyFrom="from";

    /**
     * The from_ source tags, together with sourceOther, pair by name with keyFrom above.
     */
    public static final String sourceDouyin="from_dy";

    public static final String sourceDs="from_ds";

    /**
     * 其他
     */
    public static final String sourceOther="from_other";

    public static final String positionTop="top";

    /**
     * star type
     */
    public static final String typeStar="star";

    /**
     * normal
     * type
     */
    public static final String typeNormal="normal";

    /**
     * inner type
     */
    public static final String typeInner="inner";

    /**
     * app名称
     */
    public static final String appName="GameLeader";

    /**
     * 登录过期的code关键字
     */
    public static final String sessionExpiredCodeKey = "sessionExpiredCode";

    /**
     * 登录过期的关键字
     */
    public static final String sessionExpiredLevelKey = "sessionExpiredLevel";

}
