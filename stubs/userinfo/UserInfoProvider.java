/*
 * Stand-in for the V1_5 game SDK's user info (a sign-in service, not rebuilt). Its user is the
 * account module's user; its cloud data goes through the account module's documents and reports
 * to the game's V1_5 user-data events. The channel login's info the game hands over is kept as
 * given.
 */
package userinfo;

import com.common.game.GameCallbackDispatcher;

import account.callback.StringCallback;
import account.login.AccountProcessor;
import account.login.GameDocProcessor;

public class UserInfoProvider {
    private static final UserInfoProvider INSTANCE = new UserInfoProvider();
    private String loginComInfo = "";

    public static UserInfoProvider getInstance() {
        return INSTANCE;
    }

    public void setLoginCom(int loginMode, String info) {
        loginComInfo = info == null ? "" : info;
    }

    /**
     * The channel login's info when the game handed one over, else the account user's.
     */
    public String getUserInfo() {
        return loginComInfo.isEmpty() ? getUserInfoResult() : loginComInfo;
    }

    public String getUserInfoResult() {
        return AccountProcessor.getInstance().getUserInfoJson();
    }

    public void uploadUserData(String key, String data) {
        GameDocProcessor.getInstance().uploadGameInfo(key, data, reporter);
    }

    public void downloadUserData(String key) {
        GameDocProcessor.getInstance().fetchGameInfo(key, reporter);
    }

    private final StringCallback reporter = new StringCallback() {
        @Override
        public void onDownloaded(String key, String value) {
            GameCallbackDispatcher.loginGetUserDataCallback(1, key, value);
        }

        @Override
        public void onDownloadFailed(String key) {
            GameCallbackDispatcher.loginGetUserDataCallback(0, key, "");
        }

        @Override
        public void onUploaded(String key) {
            GameCallbackDispatcher.loginUploadUserDataCallback(1, key);
        }

        @Override
        public void onUploadFailed(String key) {
            GameCallbackDispatcher.loginUploadUserDataCallback(0, key);
        }
    };
}
