package account.callback;

/**
 * Every method does nothing. isBindMode always returns false, and withBindMode returns the session
 * unchanged, ignoring the flag.
 */
public final class LoginStateUtils {

    public static void onCancelAccountResult(LoginSession session, int result) {

    }

    public static void onLoggedOut(LoginSession session) {

    }

    public static void onLoginPageClosed(LoginSession session) {

    }

    public static boolean isBindMode(LoginSession session) {
        return false;
    }

    public static void addResultListener(LoginSession session, BooleanCallback callback) {
    }

    public static LoginSession withBindMode(LoginSession session, boolean bindMode) {
        return session;
    }

    public static void notifyResult(LoginSession session, boolean success) {

    }
}
