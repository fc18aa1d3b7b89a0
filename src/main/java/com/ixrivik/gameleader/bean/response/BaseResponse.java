/*
 * Base type for the reply classes that extend it, adding two session-expiry strings, a code and a
 * level, which callers can read from any subclass without knowing its body type.
 */
package com.ixrivik.gameleader.bean.response;

public class BaseResponse {
    /**
     * 登陆信息过期码
     */
    private String sessionExpiredCode;
    /**
     * 登陆信息过期等级
     */
    private String sessionExpiredLevel;

    public String getSessionExpiredCode() {
        return sessionExpiredCode;
    }

    public String getSessionExpiredLevel() {
        return sessionExpiredLevel;
    }

    public void setSessionExpiredCode(String sessionExpiredCode) {
        this.sessionExpiredCode = sessionExpiredCode;
    }

    public void setSessionExpiredLevel(String sessionExpiredLevel) {
        this.sessionExpiredLevel = sessionExpiredLevel;
    }
}
