/*
 * Receives the channel login result. On success it passes the channel user to the server login,
 * and LoginResponseCallback handles the reply. Type 1 sends the cached userId field as read, and
 * type 0 sends an empty string. A channel failure is handled the same way as
 * LoginResponseCallback.onFailed, ending with a failure dialog.
 */
package com.weltaria.syncInfo;

import com.common.common.UserAppHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.login.ISyncInfoLoginCallback;
import com.weltaria.common.login.LoginResultListener;
import com.weltaria.common.login.UserInfo;

class SyncLoginCallback implements LoginResultListener {
    final DBTSyncInfoUtil util;
    final int loginType;
    final ISyncInfoLoginCallback callback;

    SyncLoginCallback(DBTSyncInfoUtil util, int loginType, ISyncInfoLoginCallback callback) {
        this.util = util;
        this.loginType = loginType;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(UserInfo channelUser) {
        String userId = "";
        // Any type other than 1 keeps the empty user id, so the server identifies the account from
        // the channel user alone.
        switch (loginType) {
            case 0:
                break;
            case 1:
                userId = util.userId;
                break;
        }

        SyncInfoRequest.login(userId, channelUser, new LoginResponseCallback(this));
    }

    @Override
    public void onLoginFailed(int code, String errorMsg) {
        util.log("onLoginFailed---code:" + code + ",errorMsg:" + errorMsg);
        if (loginType == 1) {
            util.setLoginState(3);
            callback.onSuccess(3, null);
        } else {
            if (!util.getIsTour()) {
                util.setLoginState(1);
                callback.onSuccess(1,util.exchangeUserInfo(util.getUserInfo()));
            } else {
                util.setLoginState(3);
                callback.onSuccess(3, null);
            }
        }
        util.showLoginResultDialog(false, CtUrlHelper.getAndroidResourceString(UserAppHelper.getInstance().getContext(),"login_fail"));
    }
}
