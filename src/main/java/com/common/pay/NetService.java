package com.common.pay;

/**
 * Hears a pay server reply: the parsed reply when its code is "0", else the code and message.
 */
public interface NetService<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);
}
