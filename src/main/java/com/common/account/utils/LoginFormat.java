package com.common.account.utils;

/**
 * The login types: the game and the account server name them by their numeric strings.
 */
public enum LoginFormat {
    TU("1"),
    ATM("2"),
    PHONE("3"),
    EMAIL("4"),
    GOOGLE("5"),
    FACEBOOK("6");

    private final String loginType;

    LoginFormat(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }
}
