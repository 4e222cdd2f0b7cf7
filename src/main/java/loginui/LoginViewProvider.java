package loginui;

import android.app.Activity;

/**
 * Builds the login screens of tags that LoginViewManager has no view of its own for.
 */
public interface LoginViewProvider {
    boolean supports(String tag);

    LoginView create(Activity activity, String tag);
}
