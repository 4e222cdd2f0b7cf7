/*
 * Stand-in for the V1_5 game SDK's login (a sign-in service, not rebuilt): it signs in through
 * the account module's login, which reports to the session it is given.
 */
package gamesdk;

import account.callback.LoginSession;
import account.login.LoginProcessor;

public class GameSdk {

    /**
     * Logs in with the saved token, or through the login page when there is none.
     */
    public void login(LoginSession session) {
        LoginProcessor.getInstance().loginFromHomePage(session);
    }

    /**
     * Opens the login page to pick the account to play with.
     */
    public void switchAccount(LoginSession session) {
        LoginProcessor.getInstance().loginWithUi(session);
    }
}
