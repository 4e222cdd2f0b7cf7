package com.weltaria.common.login;

/**
 * The result of a login: the code and the player, if any.
 */
public interface ISyncInfoLoginCallback {
    void onSuccess(int code, UserInfo userInfo);
}
