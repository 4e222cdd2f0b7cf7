/*
 * Singleton that starts a login for the game. Each performLogin call builds a new
 * GameLoginCallback and calls switchAccount when the login state is 1, or login otherwise.
 */
package game.login;

import account.login.AccountProcessor;

import gamesdk.GameSdkBase;

public class GameLoginManager extends GameSdkBase {

    private GameLoginManager() {}

    public static GameLoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void performLogin() {
        GameLoginCallback callback = new GameLoginCallback();
        if (AccountProcessor.getInstance().getLoginState() == 1) {
            //切换账号
            log("游戏调用：切换账号");
            gameSdk.switchAccount(callback);
        } else {
            log("游戏调用：执行登录逻辑");
            gameSdk.login(callback);
        }
    }

    /**
     * The holder class delays creating the instance until the first getInstance call, and JVM
     * class initialization runs only once.
     */
    private static class InstanceHolder {
        private static final GameLoginManager INSTANCE = new GameLoginManager();
    }
}
