/*
 * Reports login outcomes to the game through GameCallbackDispatcher as numeric codes. Code 1
 * carries user info when isSameUser holds, code 2 carries user info otherwise, and code 3 carries
 * null for failure. Offline is dispatched separately: as a relogin when withUi is set and as a
 * logout otherwise. The cancel-account, logout, page-closed, bind-mode, listener and notify hooks
 * delegate to LoginStateUtils.
 */
package game.login;

import android.text.TextUtils;

import account.login.AccountProcessor;

import com.common.account.utils.AccountHelper;
import com.common.game.GameCallbackDispatcher;

import account.callback.BooleanCallback;
import account.callback.LoginSession;
import account.callback.LoginStateUtils;

import userinfo.UserInfoProvider;

public class GameLoginCallback implements LoginSession {
    /**
     * Starts as true. withUi overrides it, and handleOffline chooses relogin or logout from
     * it.
     */
    private boolean withUi = true;

    /**
     * Adds a fixed tag to every message before passing it to AccountHelper.log.
     */
    protected void logMessage(String message) {
        AccountHelper.log("V1_5GameCallBack ---" + message);
    }

    @Override
    public void onCancelAccountResult(int result) {
        LoginStateUtils.onCancelAccountResult(this, result);
    }

    @Override
    public void onLoggedOut() {
        LoginStateUtils.onLoggedOut(this);
    }

    @Override
    public boolean isWithUi() {
        return withUi;
    }

    @Override
    public void onLoginSuccess() {
        String userInfoResult = UserInfoProvider.getInstance().getUserInfoResult();

        // A null or empty user-info string counts as failure, so code 3 is reported even though
        // the success hook fired.
        if (!TextUtils.isEmpty(userInfoResult)) {
            logMessage("通知游戏登录成功:" + userInfoResult);
            // Code 1 when AccountProcessor reports the same user, otherwise 2; both send the
            // user-info JSON.
            if (AccountProcessor.getInstance().isSameUser()) {
                reportResult(1, userInfoResult);
            } else {
                reportResult(2, userInfoResult);
            }
        } else {
            logMessage("通知游戏登入失败: userInfoResult = null");
            reportResult(3, null);
        }
    }

    @Override
    public GameLoginCallback withUi(boolean withUi) {
        // Returns this so it can be chained, e.g. new GameLoginCallback().withUi(false).
        this.withUi = withUi;
        return this;
    }

    @Override
    public void handleOffline() {
        logMessage("通知游戏登录失败掉线");
        if (withUi) {
            GameCallbackDispatcher.dispatchOfflineRelogin();
        } else {
            GameCallbackDispatcher.dispatchOfflineLogout();
        }
    }

    @Override
    public void onLoginFailed(String code, String msg) {
        logMessage("通知游戏登录失败");
        reportResult(3, null);
    }

    @Override
    public void onCancel() {
        logMessage("通知游戏取消登录");
        // A cancel while the login state is 1 reports the current user info as code 1; any other
        // state reports the cancel as failure code 3.
        if (AccountProcessor.getInstance().getLoginState() == 1) {
            String json = UserInfoProvider.getInstance().getUserInfoResult();
            reportResult(1, json);
        } else {
            reportResult(3, null);
        }
    }

    @Override
    public void onLoginPageClosed() {
        LoginStateUtils.onLoginPageClosed(this);
    }

    /**
     * Single place where codes 1–3 are passed to GameCallbackDispatcher.dispatchResult.
     */
    private void reportResult(int loginCode, String json) {
        GameCallbackDispatcher.dispatchResult(loginCode, json);
    }

    @Override
    public LoginSession withBindMode(boolean bindMode) {
        return LoginStateUtils.withBindMode(this, bindMode);
    }

    @Override
    public boolean isBindMode() {
        return LoginStateUtils.isBindMode(this);
    }

    @Override
    public void addResultListener(BooleanCallback callback) {
        LoginStateUtils.addResultListener(this, callback);
    }

    @Override
    public void notifyResult(boolean success) {
        LoginStateUtils.notifyResult(this, success);
    }
}
