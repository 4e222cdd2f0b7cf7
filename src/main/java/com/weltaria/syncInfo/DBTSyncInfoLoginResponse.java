package com.weltaria.syncInfo;

/**
 * The SyncInfo server's answer to a login or an upload.
 */
public class DBTSyncInfoLoginResponse {
    private SyncInfoUserInfo userInfo;

    public SyncInfoUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "{userInfo=" + userInfo + "}";
    }
}
