/*
 * Contract for one login attempt. It has outcome hooks for success, failure, cancel, offline and
 * logout, plus UI and bind flags set through chainable with-methods, and boolean result listeners.
 */
package account.callback;

public interface LoginSession {

    boolean isWithUi();

    void notifyResult(boolean success);

    void onCancelAccountResult(int result);

    void handleOffline();

    void onLoginFailed(String code, String msg);

    void onCancel();

    void onLoginPageClosed();

    void onLoginSuccess();

    LoginSession withBindMode(boolean bindMode);

    LoginSession withUi(boolean withUi);

    void addResultListener(BooleanCallback callback);

    boolean isBindMode();

    void onLoggedOut();
}
