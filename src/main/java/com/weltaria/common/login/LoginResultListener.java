package com.weltaria.common.login;

/**
 * The result of a channel sign-in.
 */
public interface LoginResultListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);
}
