/*
 * Turns login-flow events into calls on GameCallbackDispatcher, picking the UI or no-UI variant by
 * gameMode. The constructor sets gameMode and withUi can change it. bindMode is only stored and
 * returned through isBindMode. Result callbacks that must fire once are queued through
 * addResultListener and flushed by notifyResult.
 */
package app.game;

import com.common.account.utils.AccountHelper;
import com.common.game.GameCallbackDispatcher;

import account.callback.BooleanCallback;
import account.callback.LoginSession;

import java.util.LinkedList;

public class LoginCallback implements LoginSession {

    private boolean bindMode;
    private boolean gameMode;
    /**
     * Pending one-shot result callbacks, emptied by notifyResult.
     */
    private final LinkedList<BooleanCallback> listeners = new LinkedList<>();

    @Override
    public boolean isBindMode() {
        return bindMode;
    }

    @Override
    public void onLoginSuccess() {
        // This class uses 1 for success, 0 when the login page is closed and 2 for failure.
        logTag("通知游戏登录成功");
        if (gameMode) {
            GameCallbackDispatcher.notifyLoginResult(1);
        } else {
            GameCallbackDispatcher.notifyNoUiLoginResult(String.valueOf(1));
        }
    }

    @Override
    public void onLoginFailed(String errorCode, String errorMessage) {
        logTag("通知游戏登录失败 code:" + errorCode + " msg:" + errorMessage);
        if (gameMode) {
            GameCallbackDispatcher.notifyLoginFailed(2, errorCode);
        } else {
            // No-UI failures pass -2 and -3 through as the status and map every other code to 2.
            // For example, -3 sends (-3, -3) and 500 sends (2, 500).
            String status = "-2".equals(errorCode) || "-3".equals(errorCode) ? errorCode : String.valueOf(2);
            GameCallbackDispatcher.notifyNoUiLoginFailed(status, errorCode);
        }
    }

    @Override
    public void onCancel() {
        GameCallbackDispatcher.notifyCancel();
    }

    @Override
    public void onLoginPageClosed() {
        logTag("通知游戏取消登录");
        if (gameMode) {
            GameCallbackDispatcher.notifyLoginResult(0);
        } else {
            GameCallbackDispatcher.notifyNoUiLoginResult(String.valueOf(0));
        }
    }

    @Override
    public void onLoggedOut() {
        logTag("通知游戏退出登录");
        if (gameMode) {
            GameCallbackDispatcher.notifyLogout();
        } else {
            GameCallbackDispatcher.notifyNoUiLogout();
        }
    }

    @Override
    public void handleOffline() {
        logTag("通知游戏登录失败掉线");
        if (gameMode) {
            GameCallbackDispatcher.notifyLoginOffline();
        } else {
            GameCallbackDispatcher.notifyNoUiLoginOffline();
        }
    }

    @Override
    public void onCancelAccountResult(int result) {
        logTag("通知游戏注销：" + result);
        // Any other result is only logged, and the game hears nothing.
        if (result == 1) {
            GameCallbackDispatcher.notifyAccountCancelled();
        }
    }

    @Override
    public void addResultListener(BooleanCallback listener) {
        // Added at the front, so notifyResult runs the newest callback first.
        listeners.addFirst(listener);
    }

    @Override
    public void notifyResult(boolean success) {
        // Each callback receives success once; the list is then cleared so a later call does not
        // repeat them.
        for (BooleanCallback listener : listeners) {
            listener.onChanged(success);
        }
        listeners.clear();
    }

    public LoginCallback(boolean isGameMode) {
        gameMode = isGameMode;
    }

    protected void logTag(String msg) {
        AccountHelper.log("V3GameCallback ---" + msg);
    }

    /**
     * Being "with UI" is the same flag as gameMode, so withUi and the constructor both decide
     * which dispatcher channel every later event uses.
     */
    @Override
    public boolean isWithUi() {
        return gameMode;
    }

    @Override
    public LoginCallback withBindMode(boolean bindMode) {
        this.bindMode = bindMode;
        return this;
    }

    @Override
    public LoginCallback withUi(boolean gameMode) {
        this.gameMode = gameMode;
        return this;
    }

}
