/*
 * Routes login requests to adapters from LoginAdapterManager, chosen by login type, and keeps the
 * one last started in currentAdapter. startLogin admits one login at a time through loggingIn.
 * That flag is reset by the adapter's done callback or by onOffline. Entry points differ in
 * whether a stored token replaces the requested type with the ATM type. Logout and account
 * cancellation go through AccountRequest and clear AccountProcessor only on success. Offline
 * handling, activity results and cancellation all act on currentAdapter.
 */
package account.login;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.AccountRequest;
import com.common.account.utils.EventUtils;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.AccountHelper;
import com.common.account.view.LoginViewHelper;

import account.callback.LoginResultCallback;
import account.callback.LoginSession;

/**
 * 登录流程处理逻辑
 * 包括登录、登出、注销、离线处理和取消登录
 */
public class LoginProcessor {

    private LoginProcessor() {
    }

    private static class LoginProcessorHolder {
        private static final LoginProcessor INSTANCE = new LoginProcessor();
    }

    /**
     * 获取单例实例
     * 
     * 线程安全的单例实现
     *
     * @return LoginProcessor单例实例
     */
    public static LoginProcessor getInstance() {
        return LoginProcessorHolder.INSTANCE;
    }

    /**
     * 日志输出方法
     * 
     * 统一的日志前缀
     *
     * @param msg 日志消息
     */
    private void log(String msg) {
        AccountHelper.log("LoginProcessor ---" + msg);
    }

    /**
     * True from the moment an adapter is found until that adapter reports done or onOffline runs.
     * If the adapter never calls its done callback, every later startLogin is dropped.
     */
    private boolean loggingIn = false;
    /**
     * Set on each started login and not reset by any method here, so it keeps pointing to the last
     * adapter after the login ends.
     */
    private AbstractLoginAdapter currentAdapter;

    /**
     * 根据登录类型获取对应的登录适配器
     * 
     * 从适配器管理器中获取指定登录类型的适配器
     * 
     * @param loginType 登录类型
     * @return 对应的登录适配器，如果不存在则返回null
     */
    private AbstractLoginAdapter getAdapter(String loginType) {
        // Returns null for a type the manager does not know.
        return LoginAdapterManager.getInstance().getAdapter(loginType);
    }

    /**
     * 处理登录流程
     * 
     * 获取登录适配器，设置回调，并执行登录
     *
     * @param loginType 登录类型
     * @param openId 用户ID
     * @param token 登录令牌
     * @param session 登录结果回调
     */
    private void startLogin(String loginType, String openId, String token, LoginSession session) {
        // A second request while one is running is dropped without notifying its session.
        if (loggingIn) {
            log("正在登录中，本次登录请求取消");
            return;
        }

        AbstractLoginAdapter adapter = getAdapter(loginType);
        log("调用登录 loginType:" + loginType + " login adapter:" + adapter);
        if (adapter != null) {
            // Set before the task is queued, so a repeat call arriving before doLogin runs is
            // already refused.
            loggingIn = true;
            currentAdapter = adapter;
            adapter.setGameCallback(session);
            // The adapter reports completion through onLoginDone, which is the only normal way
            // loggingIn goes back to false.
            adapter.setLoginDoneCallback(this::onLoginDone);

            AccountHelper.runTask(() -> doLogin(adapter, openId, token));
        } else {
            // For an unknown type the session gets no callback and loggingIn stays as it was.
            log("不支持的登录类型：" + loginType);
        }
    }

    /**
     * 登录完成回调
     * 
     * 清除登录状态
     *
     * @param isLoginSuccess 登录是否成功
     */
    private void onLoginDone(boolean isLoginSuccess) {
        // The success flag is ignored; both outcomes release the guard.
        loggingIn = false;
    }

    /**
     * Milliseconds of the last request that canLogin accepted; 0 means none yet, so the first
     * request always passes.
     */
    private long lastLoginTime = 0;
    private final AccountProcessor accountProcessor = AccountProcessor.getInstance();

    /**
     * 显示登录UI
     * 
     * 距上次登录请求超过1秒时显示登录选择界面
     *
     * @param session 登录结果回调
     */
    private void showLoginUi(LoginSession session) {
        // The one-second throttle applies only to the UI path, not to startLogin.
        if (canLogin()) {

            LoginViewHelper.showLoginSelection(session);
        }
    }

    /**
     * 检查是否可以登录
     * 
     * 防止短时间内多次登录请求
     *
     * @return 是否可以进行登录
     */
    private boolean canLogin() {
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        // For example, lastLoginTime 10000 and now 10600 give diff 600, which is refused.
        // lastLoginTime is left unchanged, so the window counts from the last accepted request.
        if (diffTime < 1 * 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return false;
        }
        lastLoginTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 处理离线状态
     * 
     * 清除登录信息并通知当前登录回调离线
     */
    public void onOffline() {
        loggingIn = false;
        // Cleared before the adapter check, so local login data is wiped even when no adapter was
        // ever started.
        accountProcessor.clearLoginInfo();
        if (currentAdapter == null) {
            log(" 登录adapter不存在, 不处理离线问题失败");
            return;
        }
        // Notifies whatever session the adapter holds now; requestVerifyCode may have replaced it
        // on the same adapter.
        currentAdapter.getGameCallback().handleOffline();

        LoginViewHelper.showOfflineDialogIfValid(currentAdapter.getGameCallback());

        EventUtils.onEvent("dbt_jh_login_offsite");
    }

    /**
     * 执行登录
     * 
     * 使用适配器执行实际的登录操作
     *
     * @param adapter 登录适配器
     * @param openId 用户ID
     * @param token 登录令牌
     */
    private static void doLogin(AbstractLoginAdapter adapter, String openId, String token) {
        adapter.login(openId, token);
    }

    /**
     * 使用指定登录类型直接登录
     * 
     * 不检查已保存的token
     *
     * @param loginType 登录类型
     * @param session 登录结果回调
     */
    public void loginWithType(String loginType, LoginSession session) {
        // Empty openId and token are passed straight to startLogin, so a stored token is not used.
        loginWithCredentials(loginType, "", "", session);
    }

    /**
     * 显示登录UI登录
     * 
     * 展示登录选择界面，让用户选择登录方式
     *
     * @param session 登录结果回调
     */
    public void loginWithUi(LoginSession session) {
        showLoginUi(session);
    }

    /**
     * 使用指定登录类型登录
     * 
     * 存在已保存的token时优先使用token登录
     *
     * @param loginType 登录类型
     * @param session 登录结果回调
     */
    public void loginWithOpenIdDefault(String loginType, LoginSession session) {
        // Goes through loginWithParams, where a stored token switches the login to the ATM type.
        loginWithParams(loginType, "", "", session);
    }

    /**
     * 登录回调中转
     * 
     * 将登录回调转发给当前活动的登录适配器处理
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data Intent数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentAdapter != null) {
            // Results arriving before any login was started are dropped.
            currentAdapter.doActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 从主页面登录
     * 
     * 检查token存在性，决定显示UI或直接登录
     * 
     * @param session 登录结果回调
     */
    public void loginFromHomePage(LoginSession session) {
        log("调用有UI登录主页面");
        String token = accountProcessor.getToken();

        if (TextUtils.isEmpty(token)) {
            showLoginUi(session);
        } else {
            // A stored token starts an ATM login with an empty openId instead of showing the UI.
            startLogin(LoginFormat.ATM.getLoginType(), "", token, session);
        }
    }

    /**
     * Reports through session.notifyResult; onLoggedOut is called only after a successful logout.
     */
    public void logout(LoginSession session) {
        // 发起登出请求
        log(" 发起登出请求");

        // Login info is cleared only on success. Offline and failure leave it in place and call
        // notifyResult(false).
        AccountRequest.getInstance().logout(new LoginResultCallback() {

            @Override
            public void offLine() {
                log("用户离线");
                session.notifyResult(false);
            }

            @Override
            public void onFail(String msg, String code) {
                log("登出失败");
                session.notifyResult(false);
                AccountHelper.getInstance().showToast(
                        AccountHelper.getInstance().getString("jh_dl_fail"));
                EventUtils.onEvent("dbt_jh_login_out_failed");
            }

            @Override
            public void onSuccess(LoginResultBean result) {
                log("登出成功");
                accountProcessor.clearLoginInfo();
                session.notifyResult(true);
                session.onLoggedOut();
                EventUtils.onEvent("dbt_jh_login_out_success");
            }

        });
    }
    /**
     * 使用指定登录类型和openId及token登录
     * 
     * 直接使用传入的参数登录，不检查已保存的token
     *
     * @param loginType 登录类型
     * @param openId 用户ID
     * @param token 登录令牌
     * @param session 登录结果回调
     */
    public void loginWithCredentials(String loginType, String openId, String token, LoginSession session) {
        // Skips the stored-token check, so the given type and token are used as passed.
        startLogin(loginType, openId, token, session);
    }


    /**
     * 使用参数登录的完整方法
     * 
     * 根据是否存在token选择不同的登录方式
     *
     * @param loginType 登录类型
     * @param openId 用户ID
     * @param token 登录令牌
     * @param session 登录结果回调
     */
    public void loginWithParams(String loginType, String openId, String token, LoginSession session) {
        // The token is masked in the log. session must be non-null because isWithUi is called
        // here.
        log("调用登录：loginType:" + loginType + " openId:" + openId + " unionPassword:"
                + (TextUtils.isEmpty(token) ? "" : "******") + " needUI:"
                + session.isWithUi());
        String tokenStr = accountProcessor.getToken();

        if (TextUtils.isEmpty(tokenStr)) {
            startLogin(loginType, openId, token, session);
        } else {
            // A stored token wins. For example, a WeChat-type request with token "x" becomes an
            // ATM login with the stored token; only openId is kept.
            startLogin(LoginFormat.ATM.getLoginType(), openId, tokenStr, session);
        }
    }

    /**
     * Reports the result both as 1 or 0 to onCancelAccountResult and as a boolean to notifyResult.
     */
    public void cancelAccount(LoginSession session) {
        // 发起注销请求
        log(" 发起注销请求");
        // onCancelAccountResult receives 1 on success and 0 on offline or failure. Login info is cleared
        // only on success.
        AccountRequest.getInstance().cancelAccount(new LoginResultCallback() {

            @Override
            public void offLine() {
                log(" 注销请求失败：token 失效 ");
                session.onCancelAccountResult(0);
                session.notifyResult(false);
            }

            @Override
            public void onFail(String msg, String code) {
                log(" 注销请求失败 ： code " + code + " msg : " + msg);
                session.onCancelAccountResult(0);
                session.notifyResult(false);
                // A failure also shows the localised "jh_dl_fail" toast to the user.
                AccountHelper.getInstance().showToast(
                        AccountHelper.getInstance().getString("jh_dl_fail"));
            }

            @Override
            public void onSuccess(LoginResultBean result) {
                log(" 注销请求成功");
                accountProcessor.clearLoginInfo();
                session.onCancelAccountResult(1);
                session.notifyResult(true);
            }
        });
    }


    /**
     * 取消当前登录请求
     */
    public void cancelPendingLogin() {
        // Without any started adapter there is nothing to cancel.
        if (currentAdapter == null) {
            log(" 登录adapter不存在，直接登录取消");
            return;
        }
        // Hands the adapter's loginServerResultTip to the request layer to cancel the login.
        AccountRequest.getInstance().cancelLogin(currentAdapter.loginServerResultTip);
    }

    /**
     * 获取验证码
     * 
     * 向用户发送验证码，用于验证用户身份
     *
     * @param subLoginType 子登录类型
     * @param phone 接收验证码的电话号码
     * @param session 登录结果回调
     */
    public void requestVerifyCode(String subLoginType, String phone, LoginSession session) {
        // Uses the same adapter lookup but neither sets loggingIn nor currentAdapter. It does
        // replace that adapter's session.
        AbstractLoginAdapter adapter = getAdapter(subLoginType);
        if (adapter != null) {
            adapter.setGameCallback(session);
            adapter.getVerifyCode(phone);
        } else {
            log("不支持的登录类型：" + subLoginType);
        }
    }
}
