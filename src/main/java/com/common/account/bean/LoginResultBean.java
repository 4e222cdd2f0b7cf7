package com.common.account.bean;

/**
 * The account server's answer to a login, logout or deletion.
 */
public class LoginResultBean {
    private String code;
    private String msg;
    private LoginDataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LoginDataBean getData() {
        return data;
    }
}
