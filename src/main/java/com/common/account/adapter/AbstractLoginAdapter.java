/*
 * Runs one login type against the account server and turns the answer into screens and session
 * events. login passes straight to requestLogin, which shows loading and sends the type, id and
 * token, plus the current account token when the session is in bind mode. The shared loginResult
 * callback then handles the answer. A ticket in it means the credentials belong to another user:
 * the adapter keeps the ticket in loginServerResultTip, reports a failed done and shows the
 * account-exists screen. Otherwise the result is saved, and finish reports to the session once the
 * state screen is dismissed.
 */
package com.common.account.adapter;

import android.content.Intent;

import com.common.account.bean.IconBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.AccountHelper;
import com.common.account.utils.AccountRequest;
import com.common.account.utils.LoginFormat;
import com.common.account.view.LoginViewHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

import account.callback.BooleanCallback;
import account.callback.DismissListener;
import account.callback.LoginSession;
import account.callback.ServerCallback;
import account.login.AccountProcessor;

/**
 * One login type: signs in on the account server, saves the result, drives the login screens and
 * reports to the session. A session in bind mode (isBindMode) binds the credentials to the logged-in
 * visitor instead.
 */
public abstract class AbstractLoginAdapter {

    /**
     * The server's offer when the credentials to bind already belong to another user: the ticket
     * that logs in with that user instead, and where its answer goes.
     */
    public static class ResultTip {
        public final String ticket;
        public final ServerCallback callback;

        ResultTip(String ticket, ServerCallback callback) {
            this.ticket = ticket;
            this.callback = callback;
        }
    }

    /**
     * Set only when the server answers with a ticket; this class never clears it, so it holds the
     * latest such offer.
     */
    public ResultTip loginServerResultTip;
    protected final LoginFormat format;
    /**
     * May be unset; withUi and requestLogin treat null as no UI and no bind mode.
     */
    private LoginSession gameCallback;
    /**
     * Optional; done calls it only when it is set, passing the login's outcome.
     */
    private BooleanCallback loginDoneCallback;

    protected AbstractLoginAdapter(LoginFormat format) {
        this.format = format;
    }

    public String getLoginType() {
        return format.getLoginType();
    }

    public IconBean getIconBean() {
        // The icon key comes from the enum constant's lowercased name, e.g. a constant GOOGLE
        // gives "login_type_google".
        return new IconBean("login_type_" + format.name().toLowerCase());
    }

    public void setGameCallback(LoginSession session) {
        this.gameCallback = session;
    }

    public LoginSession getGameCallback() {
        return gameCallback;
    }

    public void setLoginDoneCallback(BooleanCallback callback) {
        this.loginDoneCallback = callback;
    }

    public void login(String openId, String token) {
        requestLogin(openId, token);
    }

    public void doActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getVerifyCode(String phone) {
        // The user hears only of failure, through a toast; success is just logged and an offline
        // answer is ignored.
        AccountRequest.getInstance().getVerifyCode(phone, new ServerCallback() {
            @Override
            public void serverFail(String code, String msg, String marker) {
                AccountHelper.getInstance().showToast(AccountHelper.getInstance().getString("jh_dl_fail"));
            }

            @Override
            public void serverSuccess(JSONObject json, String marker) {
                AccountHelper.log("verify code sent to " + marker);
            }

            @Override
            public void userOffLine(String marker) {
            }
        });
    }

    private boolean withUi() {
        return gameCallback != null && gameCallback.isWithUi();
    }

    protected void requestLogin(String openId, String token) {
        LoginViewHelper.showLoading(withUi(), true);
        // In bind mode the logged-in account's token goes with the request; otherwise an empty
        // string is sent.
        String bindToken = gameCallback != null && gameCallback.isBindMode() ? AccountProcessor.getInstance().getToken() : "";
        AccountRequest.getInstance().login(getLoginType(), openId, token, bindToken, loginResult);
    }

    private final ServerCallback loginResult = new ServerCallback() {
        @Override
        public void serverSuccess(JSONObject json, String marker) {
            String ticket = json.optString("ticket");
            if (!ticket.isEmpty()) {
                // The ticket is stored with this same loginResult callback, so the answer to
                // logging in with that ticket comes back through this path.
                loginServerResultTip = new ResultTip(ticket, this);
                LoginViewHelper.showLoading(withUi(), false);
                // The done listener hears false here, before the account-exists screen opens.
                done(false);
                LoginViewHelper.showAccountExists(gameCallback);
                return;
            }
            // Gson maps the answer's fields onto LoginResultBean before it is saved; success then
            // carries an empty code and message.
            AccountProcessor.getInstance().saveLoginResult(new Gson().fromJson(json.toString(), LoginResultBean.class));
            finish(true, "", "");
        }

        @Override
        public void serverFail(String code, String msg, String marker) {
            finish(false, code, msg);
        }

        @Override
        public void userOffLine(String marker) {
            // LoginProcessor.onOffline has told the session.
            LoginViewHelper.showLoading(withUi(), false);
            done(false);
        }
    };

    /**
     * Ends the login: shows its state, then reports it to the session.
     */
    protected void finish(boolean success, String code, String msg) {
        // The session is read once here, so the dismiss listener reports to the session set when
        // finish ran, even if setGameCallback changes it later.
        LoginSession session = gameCallback;
        LoginViewHelper.showLoading(withUi(), false);
        LoginViewHelper.showLoginState(withUi(), success ? "1" : "2", new DismissListener() {
            // Guards against a second report: onNoUiMiss forwards to onDisMiss, and only the first
            // call acts.
            private boolean reported;

            @Override
            public void onDisMiss() {
                if (reported) {
                    return;
                }
                reported = true;
                if (success) {
                    // On success the type's form is closed and the login view cleared before the
                    // session hears of it.
                    closeForm();
                    LoginViewHelper.clearLoginView();
                    session.onLoginSuccess();
                } else {
                    session.onLoginFailed(code, msg);
                }
                // notifyResult and done run for both outcomes, after the success or failure call.
                session.notifyResult(success);
                done(success);
            }

            @Override
            public void onNoUiMiss() {
                onDisMiss();
            }
        });
    }

    /**
     * Closes this type's own login form once it has logged in.
     */
    protected void closeForm() {
    }

    private void done(boolean success) {
        if (loginDoneCallback != null) {
            loginDoneCallback.onChanged(success);
        }
    }
}
