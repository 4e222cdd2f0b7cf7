package com.common.account.bean;

/**
 * One account bound to the user: its login type and the name it signs in with.
 */
public class LoginAccountInfo {
    private String loginType;
    private String openId;

    public String getLoginType() {
        return loginType;
    }

    public String getOpenId() {
        return openId;
    }
}
