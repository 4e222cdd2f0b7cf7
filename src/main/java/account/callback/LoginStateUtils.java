package account.callback;

/**
 * Every method does nothing. isReady always returns false, and withAutoLogin returns the session
 * unchanged, ignoring the flag.
 */
public final class LoginStateUtils {

    public static void reportStatus(LoginSession session, int state) {

    }

    public static void refresh(LoginSession session) {

    }

    public static void onLogout(LoginSession session) {

    }

    public static boolean isReady(LoginSession session) {
        return false;
    }

    public static void setCallback(LoginSession session, BooleanCallback callback) {
        return;
    }

    public static LoginSession withAutoLogin(LoginSession session, boolean isAutoLogin) {
        return session;
    }

    public static void setDebugMode(LoginSession session, boolean isDbg) {

    }
}
