package account.callback;

public interface LoginSession {

    boolean isLoginSuccess();

    void setDebugMode(boolean isDbg);

    void reportStatus(int state);

    void handleOffline();

    void onLoginFailed(String msg1, String msg2);

    void onCancel();

    void onLogout();

    void onLoginSuccess();

    /**
     * Both with-methods return a session, so setters can be chained.
     */
    LoginSession withAutoLogin(boolean b);

    LoginSession withLoginFlag(boolean b);

    void setCallback(BooleanCallback callback);

    boolean isReady();

    void refresh();
}
