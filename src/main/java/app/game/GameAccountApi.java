/*
 * Game-facing entry point to the account system: each public method logs the call and hands it to
 * LoginProcessor, AccountProcessor, GameDocProcessor, LoginAdapterManager or LoginViewHelper.
 * Login-related calls build a fresh LoginCallback, whose flag sends results to either the game's
 * UI callbacks or its no-UI callbacks. Data upload and download share DocCallback. Login state 1
 * counts as logged in, and logout, account cancellation, user info and visitor binding check it
 * first. init registers login adapters before initializing the account processor.
 */
package app.game;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import account.login.AccountProcessor;
import account.login.GameDocProcessor;
import account.login.LoginProcessor;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginDataBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginFormat;
import com.common.account.view.LoginViewHelper;
import com.google.gson.Gson;

import account.callback.LoginSession;
import gamesdk.GameSdkBase;

import java.util.List;

public class GameAccountApi extends GameSdkBase {

    public static GameAccountApi getInstance() {
        return LoginSingletonHolder.INSTANCE;
    }

    /**
     * 有UI登录：有token时直接登录，否则显示登录页面
     */
    public void loginFromHomePage() {
        LoginCallback gameCallback = new LoginCallback(true);
        LoginProcessor.getInstance().loginFromHomePage(gameCallback);
    }

    /**
     * 获取当前游戏支持的登录类型
     *
     */
    public String getSupportLoginTypes() {
        // Serializes the adapter manager's list of supported login types with Gson and returns
        // that JSON text.
        List<LoginSupportItemInfo> loginSupportList = LoginAdapterManager.getInstance().getAppSupportLoginType();
        String result = new Gson().toJson(loginSupportList);
        log("游戏获取当前支持的登录类型：" + result);
        return result;
    }

    /**
     * 显示用户中心
     */
    public void showUserCenter() {
        log("游戏调用显示用户中心");
        // An empty account list means nobody is logged in, so the user center is not opened and no
        // callback fires.
        if (AccountProcessor.getInstance().getAccountInfoList().isEmpty()) {
            log("未登录,不显示用户中心");
            return;
        }
        LoginCallback gameCallback = new LoginCallback(true);
        LoginViewHelper.showUserCenter(gameCallback);
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public String getUserInfo() {
        int loginStatus = AccountProcessor.getInstance().getLoginState();
        log("游戏调用 获取用户信息,当前登录状态：" + loginStatus);
        // Any state other than 1 returns an empty string rather than null.
        if (loginStatus == 1) {
            return AccountProcessor.getInstance().getUserInfoJson();
        }
        return "";
    }

    /**
     * 下载用户数据
     *
     * @param key 数据 key
     */
    public void downloadUserData(String key) {
        log("游戏调用： 下载用户数据 key:" + key);
        GameDocProcessor.getInstance().fetchGameInfo(key, DocCallback.getInstance());
    }

    /**
     * 注销用户账号
     */
    public void logout() {
        int loginStatus = AccountProcessor.getInstance().getLoginState();
        log("游戏调用退出登录,当前登录状态: " + loginStatus);
        if (loginStatus == 1) {
            // The result goes through the UI callbacks when LoginViewHelper.hasView() is true, and
            // through the no-UI callbacks otherwise.
            LoginCallback gameCallback = new LoginCallback(LoginViewHelper.hasView());
            LoginProcessor.getInstance().logout(gameCallback);
        } else {
            log("未登录,不处理退出登录逻辑");
        }
    }

    public void initAccount() {
        AccountProcessor.getInstance().init();
    }

    /**
     * 通过账号密码登录游戏
     *
     * @param account  账号
     * @param password 密码
     */
    public void loginWithAccount(String account, String password) {
        LoginCallback gameCallback = new LoginCallback(false);
        // Credentials are always sent with the EMAIL login type, and the result goes to the no-UI
        // callbacks.
        LoginProcessor.getInstance().loginWithCredentials(LoginFormat.EMAIL.getLoginType(), account, password, gameCallback);
    }

    public void loginNoUiByType(int type) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type = " + type);
        LoginCallback gameCallback = new LoginCallback(false);
        // The numeric type is passed on as its decimal string; for example, 3 becomes "3".
        LoginProcessor.getInstance().loginWithOpenIdDefault(String.valueOf(type), gameCallback);
    }

    /**
     * 上传用户数据
     *
     * @param key 数据 key
     * @param value 数据 value
     */
    public void uploadUserData(String key, String value) {
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        GameDocProcessor.getInstance().uploadGameInfo(key, value, DocCallback.getInstance());
    }

    /**
     * 获取当前账号登录状态
     *
     * @return 当前账号登录状态
     */
    public int getLoginStatus() {
        int loginStatus = AccountProcessor.getInstance().getLoginState();
        log("游戏调用： 获取登录状态: " + loginStatus);
        return loginStatus;
    }

    public void initAccountUtils(Context context){
        AccountUtils.getInstance().init();
    }

    public void cancelAccount() {
        int loginStatus = AccountProcessor.getInstance().getLoginState();
        log("游戏调用退出登录,当前登录状态: " + loginStatus);
        if (loginStatus == 1) {
            // Only a cancellation result of 1 reaches the game, through
            // LoginCallback.onCancelAccountResult.
            LoginCallback gameCallback = new LoginCallback(false);
            LoginProcessor.getInstance().cancelAccount(gameCallback);
        } else {
            log("未登录,不处理注销逻辑");
        }
    }

    public void loginNoUiThirdParty(String code, String openId, String openName) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type:" + code + " openId:" + openId);
        LoginCallback gameCallback = new LoginCallback(false);
        LoginProcessor.getInstance().loginWithParams(code, openId, openName, gameCallback);
    }

    public void initAdapters(Application application) {
        LoginAdapterManager.getInstance().init(application);
    }

    public void init(Application application) {
        initAdapters(application);
        initAccount();
    }

    public void clearLoginData() {
        AccountProcessor.getInstance().clearLoginInfo();
    }

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class LoginSingletonHolder {
        // SDK支持线程安全的单例模式
        private static final GameAccountApi INSTANCE = new GameAccountApi();
    }

    private GameAccountApi() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginProcessor.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a UI login in bind mode only when the user is logged in and the stored user info is
     * flagged as a visitor. In every other case, including a null bean or null user info, the same
     * callback reports failure with an empty error code, which in UI mode becomes
     * notifyLoginFailed(2, "").
     */
    public void bindVisitorAccount() {
        log("游客账号绑定三方账号登录");
        LoginSession loginSession = new LoginCallback(true);
        int loginStatus = AccountProcessor.getInstance().getLoginState();
        if (loginStatus == 1){
            LoginDataBean loginDataBean = AccountProcessor.getInstance().getUserInfoBean();
            if (loginDataBean != null && loginDataBean.getUserInfo() != null && loginDataBean.getUserInfo().isVisitorFlag()){
                // On a LoginCallback this sets the flag that isBindMode returns.
                loginSession.withBindMode(true);
                LoginProcessor.getInstance().loginWithUi(loginSession);
                return;
            }
        }

        log("游客账号绑定三方账号登录失败，登录状态或登录账号异常");
        loginSession.onLoginFailed("", "登录状态或登录账号异常");
    }
}
