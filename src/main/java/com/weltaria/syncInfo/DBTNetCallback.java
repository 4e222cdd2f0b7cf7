package com.weltaria.syncInfo;

/**
 * The answer to a SyncInfo request, with the key the request was about.
 */
public interface DBTNetCallback<T> {
    void onSuccess(String key, T response);

    void onFailed(String key, String code, String msg);
}
