package com.ixrivik.gameleader.bean.response;

/** respCode values of the app's server. */
public enum ResponseCode {
    SUCCESS("0");

    private final String value;

    ResponseCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
