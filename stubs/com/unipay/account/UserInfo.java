package com.unipay.account;

/**
 * Stand-in for the Unipay account SDK's user record.
 */
public class UserInfo {
    private final String account;
    private final String userId;

    UserInfo(String account) {
        this.account = account;
        this.userId = "u" + account;
    }

    public String getAccount() {
        return account;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return account;
    }

    public String getPortraitUrl() {
        return "";
    }
}
