/*
 * Creates, shows, refreshes and closes login dialogs in the top activity, keyed by string tags. A
 * tag maps to a built-in view through a fixed switch, or else to the first registered
 * LoginViewProvider that supports it. Before a new view is built, any open view with the same tag
 * is finished, so this path keeps at most one live view per tag. The same tag is how later calls
 * find the view in the decor.
 */
package com.common.account.view;

import loginui.LoginViewProvider;
import loginui.LoginView;
import account.callback.DismissListener;
import registry.ServiceRegistry;

import android.app.Activity;
import android.view.View;

import com.common.account.base.BaseUserSecurityView;
import com.common.account.utils.AccountHelper;

import java.util.List;

/**
 * 登录弹框管理器
 */
public class LoginViewManager {

    private LoginViewManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * only once even when first calls are concurrent.
     */
    public static LoginViewManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LoginViewManager INSTANCE = new LoginViewManager();
    }

    /**
     * Loaded from ServiceRegistry on the first lookup for a tag outside the switch, then reused.
     */
    private List<LoginViewProvider> providers;

    private LoginViewProvider findRegisteredProvider(String tag) {
        if (providers == null) {
            providers = ServiceRegistry.getInstance().getServices(LoginViewProvider.class);
        }

        // List order decides: the first provider whose supports returns true is used.
        for (LoginViewProvider provider : providers) {
            if (provider.supports(tag)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * 根据 TAG 创建对应的 View
     */
    private LoginView createViewFromTag(String tag) {

        Activity activity = AccountHelper.getTopActivity();
        if (activity == null) return null;

        // An open view with this tag is finished first, so reopening a tag replaces its view
        // rather than stacking a second one.
        final View existingView = activity.getWindow().getDecorView().findViewWithTag(tag);

        if (existingView instanceof LoginView) {
            LoginView loginView = (LoginView) existingView;
            loginView.finish();
        }

        // A switch on a String throws NullPointerException for null, so tag must not be null;
        // built-in tags never reach the providers.
        switch (tag) {
            case "login_offsite_tag":
                return new OffsiteLoginView(activity, tag);
            case "login_status_tag":
                return new LoginStatusView(activity, tag);
            case "login_out_tag":
                return new LogoutView(activity, tag);
            case "Cancellation_Check_tag":
                return new CancellationCheckView(activity, tag);
            case "Cancellation_out_tag":
                return new CancellationOutView(activity, tag);
            case "cancellation_success_tag":
                return new CancellationSuccessView(activity, tag);
            case "bind_fail_exist_account":
                return new BindFailExistAccountView(activity, tag);

            case "loading_login_tag":
                return new LoginLoadingView(activity, tag);
            case "loading_main_tag":
                return new LoadingMainView(activity, tag);
            case "user_security_tag":
                return new UserSecurityView(activity, tag);
            default:
        }

        LoginViewProvider provider = findRegisteredProvider(tag);
        if (provider != null) {
            return provider.create(activity, tag);
        }

        return null;
    }


    public LoginView openView(String tag) {
        // The empty string is passed as the show argument; BaseLoginView.show ignores it.
        return openView(tag, "");
    }

    public LoginView openView(String tag, String arg) {
        return openViewWithCallback(tag, arg, null);
    }

    /**
     * Shows the current data in the open view with this tag, if it can refresh itself.
     */
    public void refreshView(String tag) {
        Activity activity = AccountHelper.getTopActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        if (view instanceof BaseUserSecurityView) {
            ((BaseUserSecurityView) view).refresh();
        }
    }

    /**
     * Returns null when there is no top activity or no view for the tag, and then nothing is
     * shown. Otherwise the listener, which may be null, is set before show.
     */
    public LoginView openViewWithCallback(String tag, String arg, DismissListener listener) {
        LoginView loginView = createViewFromTag(tag);
        if (loginView != null) {
            loginView.setListener(listener);
            loginView.show(arg);
        }
        return loginView;
    }


    public void dismissTaggedViews(String... tags) {
        Activity activity = AccountHelper.getTopActivity();
        if (activity == null) {
            return;
        }

        final View decorView = activity.getWindow().getDecorView();
        // Each tag is handled on its own; a tag with no LoginView in the decor is skipped.
        for (String tag : tags) {
            View view = decorView.findViewWithTag(tag);
            if (view instanceof LoginView) {
                LoginView loginView = (LoginView) view;
                if (!loginView.isLoginViewShowing()) {
                    loginView.dismissView();
                }
            }
        }
    }

    public void finishTaggedViews(String... tags) {
        Activity activity = AccountHelper.getTopActivity();
        if (activity == null) {
            return;
        }

        final View decorView = activity.getWindow().getDecorView();
        // Each matching view's finish runs; for a BaseLoginView this removes it along with its
        // overlay and keyboard tracking.
        for (String tag : tags) {
            View view = decorView.findViewWithTag(tag);
            if (view instanceof LoginView) {
                ((LoginView) view).finish();
            }
        }
    }
}
