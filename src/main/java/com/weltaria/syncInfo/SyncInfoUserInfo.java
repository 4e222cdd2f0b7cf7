package com.weltaria.syncInfo;

/**
 * The player as the SyncInfo server returns it. fsLogin 1 takes a channel account without asking;
 * changeDevice 1 means it was last used on another device.
 */
public class SyncInfoUserInfo {
    private String token;
    private String userId;
    private String nickName;
    private String icon;
    private int fsLogin;
    private int changeDevice;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public int getFsLogin() {
        return fsLogin;
    }

    public int getChangeDevice() {
        return changeDevice;
    }

    @Override
    public String toString() {
        return "{userId=" + userId + ", nickName=" + nickName + ", fsLogin=" + fsLogin + ", changeDevice=" + changeDevice + "}";
    }
}
