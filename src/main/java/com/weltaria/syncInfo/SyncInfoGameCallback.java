package com.weltaria.syncInfo;

import com.common.route.UserGameHelperImp;
import com.common.route.UserGameHelperRoute;
import com.google.gson.Gson;
import com.weltaria.common.login.ISyncInfoCallback;
import com.weltaria.common.login.ISyncInfoLoginCallback;
import com.weltaria.common.login.UserInfo;

/**
 * Hands the result of one SyncInfo call to the game: a login as loginAppServerCallback
 * {code, userInfo}, an upload as loginUploadUserDataCallback {code, key}, a download as
 * loginGetUserDataCallback {code, key, info} and a download by user id as
 * loginGetUserDataWithUserIdCallback {code, userId, key, info}.
 */
public class SyncInfoGameCallback implements ISyncInfoLoginCallback, ISyncInfoCallback {

    public enum Call {LOGIN, UPLOAD, DOWNLOAD, DOWNLOAD_BY_USER_ID}

    private final Call call;
    private final String userId;

    public SyncInfoGameCallback(Call call) {
        this(call, null);
    }

    public SyncInfoGameCallback(Call call, String userId) {
        this.call = call;
        this.userId = userId;
    }

    @Override
    public void onSuccess(int code, UserInfo userInfo) {
        UserGameHelperImp.getInstance().loginAppServerCallback(code, userInfo == null ? "" : new Gson().toJson(userInfo));
    }

    @Override
    public void onSuccess(int code, String key, String info) {
        UserGameHelperRoute game = UserGameHelperImp.getInstance();
        switch (call) {
            case UPLOAD:
                game.loginUploadUserDataCallback(code, key);
                break;
            case DOWNLOAD_BY_USER_ID:
                game.loginGetUserDataCallback(code, userId, key, info);
                break;
            default:
                game.loginGetUserDataCallback(code, key, info);
        }
    }
}
