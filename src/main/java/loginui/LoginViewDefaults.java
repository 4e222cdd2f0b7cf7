package loginui;

import com.common.account.adapter.AbstractLoginAdapter;

import account.callback.DismissListener;

/**
 * The LoginView members a screen takes as they are: it keeps no listener or adapter, has nothing
 * more to dismiss and never reports itself as showing.
 */
public final class LoginViewDefaults {

    public static void dismissView(LoginView view) {
    }

    public static void setListener(LoginView view, DismissListener listener) {
    }

    public static boolean isLoginViewShowing(LoginView view) {
        return false;
    }

    public static void setLoginAdapter(LoginView view, AbstractLoginAdapter adapter) {
    }
}
