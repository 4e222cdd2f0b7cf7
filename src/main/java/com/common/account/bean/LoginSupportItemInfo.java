package com.common.account.bean;

/**
 * A login type the app offers, as the game receives it.
 */
public class LoginSupportItemInfo {
    private final String loginType;
    private final String loginName;

    public LoginSupportItemInfo(String loginType, String loginName) {
        this.loginType = loginType;
        this.loginName = loginName;
    }
}
