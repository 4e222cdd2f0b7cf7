package com.weltaria.common.login;

/**
 * The game's login, trial mode and cloud key/value data.
 */
public interface SyncInfoManager {
    void uploadInfo(String key, String value, ISyncInfoCallback callback);

    void downloadInfo(String userId, String key, ISyncInfoCallback callback);

    void downloadInfo(String key, ISyncInfoCallback callback);

    int getLoginState();

    void login(ISyncInfoLoginCallback callback);
}
