package loginui;

import com.common.account.adapter.AbstractLoginAdapter;

import account.callback.DismissListener;

/**
 * A login screen that LoginViewManager opens by tag: it is given its listener, then shown with
 * the opener's argument, and finished to remove it. A screen that keeps no listener or adapter
 * takes the LoginViewDefaults members as they are.
 */
public interface LoginView {
    default void setListener(DismissListener listener) {
        LoginViewDefaults.setListener(this, listener);
    }

    void show(String arg);

    void finish();

    default boolean isLoginViewShowing() {
        return LoginViewDefaults.isLoginViewShowing(this);
    }

    default void dismissView() {
        LoginViewDefaults.dismissView(this);
    }

    default void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }
}
