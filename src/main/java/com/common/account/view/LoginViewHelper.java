/*
 * Static front for the login UI. On first need it looks up a LoginViewApi in ServiceRegistry,
 * keeps it, and forwards each call to it. When no implementation is registered, or the caller
 * passes no UI, each method has its own fallback. Some do nothing, one only logs, showLoginState
 * calls the listener's onNoUiMiss, and the login selection and user center calls fail the session.
 */
package com.common.account.view;

import account.callback.DismissListener;
import account.callback.LoginSession;
import account.login.LoginProcessor;
import registry.ServiceRegistry;

import com.common.account.utils.AccountHelper;

/**
 * 登录弹框帮助类
 */
public class LoginViewHelper {
    /**
     * Cached after the first successful lookup; while it is null, every hasView call queries the
     * registry again.
     */
    private static LoginViewApi loginView;

    private static void ensureView() {
        if (loginView == null) {
            loginView = ServiceRegistry.getInstance().getService(LoginViewApi.class);
        }
    }

    public static boolean hasView() {
        ensureView();
        return loginView != null;
    }

    public static void showOfflineDialogIfValid(LoginSession session) {
        // Shown only for a session with UI when a UI exists. Otherwise the call is only logged.
        if (session.isWithUi() && hasView()) {
            loginView.showOfflineDialog(session);
        } else {
            logMessage("Token失败，无UI下不显示离线弹框");
        }
    }

    public static void dismissLoginView() {
        if (hasView()) {
            loginView.dismissLoginView();
        }
    }

    public static void showLoginState(boolean withUi, String tag, DismissListener listener) {
        // A false withUi is treated like having no UI, and the listener gets onNoUiMiss.
        if (withUi && hasView()) {
            loginView.showLoginState(tag, listener);
            return;
        }
        if (listener != null) {
            listener.onNoUiMiss();
        }
    }

    public static void clearLoginView() {
        if (hasView()) {
            loginView.clearLoginView();
        }
    }

    private static void logMessage(String msg) {
        AccountHelper.log("LoginViewHelper ---" + msg);
    }

    public static void hideLoginView() {
        if (hasView()) {
            loginView.hideLoginView();
        }
    }

    public static void showLoading(boolean withUi, boolean show) {
        // When withUi is false, nothing is shown and no callback fires.
        if (withUi && hasView()) {
            loginView.showLoading(show);
        }
    }

    public static void showLoginSelection(LoginSession session) {
        if (hasView()) {
            loginView.showLoginSelection(session);
            return;
        }

        // Without a UI the session fails with an empty code and a message saying login selection
        // cannot be called without UI.
        session.onLoginFailed("", "登录选择 不支持无UI调用");
    }

    public static void showAccountExists(LoginSession session) {
        if (hasView()) {
            loginView.showAccountExists(session);
            return;
        }

        // Without a UI the account-exists prompt is skipped: the step is logged and
        // LoginProcessor.cancelPendingLogin is called.
        logMessage("账号已存在,无UI,调用直接登录");
        LoginProcessor.getInstance().cancelPendingLogin();
    }

    public static void showUserCenter(LoginSession session) {
        if (hasView()) {
            loginView.showUserCenter(session);
            return;
        }
        // Same failure path as login selection, with a message naming the user center.
        session.onLoginFailed("", "用户中心 不支持无UI调用");
    }
}
