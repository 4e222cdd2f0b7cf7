package com.weltaria.common.login;

/**
 * The result of a cloud data call: the code, the key and the value fetched.
 */
public interface ISyncInfoCallback {
    void onSuccess(int code, String key, String info);
}
