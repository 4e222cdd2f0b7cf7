package loginui;

import com.common.account.adapter.AbstractLoginAdapter;

import account.callback.DismissListener;

/**
 * A login screen that LoginViewManager opens by tag: it is given its listener, then shown with
 * the opener's argument, and finished to remove it.
 */
public interface LoginView {
    void setListener(DismissListener listener);

    void show(String arg);

    void finish();

    boolean isLoginViewShowing();

    void dismissView();

    void setLoginAdapter(AbstractLoginAdapter adapter);
}
