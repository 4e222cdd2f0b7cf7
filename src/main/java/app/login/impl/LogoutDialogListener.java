/*
 * Handles the logout confirmation dialog. Confirming shows loading, registers a result handler on
 * the session and asks the provider's processor to log out. Dismissing returns to the user center.
 */
package app.login.impl;

import account.callback.ConfirmListener;
import account.callback.DismissHelper;
import account.callback.LoginSession;

class LogoutDialogListener implements ConfirmListener {
	final LoginViewProviderImpl provider;
	final LoginSession session;

	LogoutDialogListener(LoginViewProviderImpl provider, LoginSession session) {
		this.provider = provider;
		this.session = session;
	}

	@Override
	public void onDisMiss() {
		provider.logMessage("onCancel");
		provider.showUserCenter(session);
	}

	/**
	 * Loading hides on any result. Only success closes the logout dialog and the user center.
	 */
	private void onLogoutResult(boolean logoutSuccess) {
		provider.showLoading(false);
		if (logoutSuccess) {
			provider.viewManager.finishTaggedViews(new String[] { "login_out_tag", "user_security_tag" });
		}
	}

	@Override
	public void onConfirm() {
		provider.logMessage("onConfirm");
		provider.showLoading(true);
		// Added before logout is called, so the handler is already in place when the result is
		// reported.
		session.addResultListener(this::onLogoutResult);
		provider.loginProcessor.logout(session);
	}

	@Override
	public void onNoUiMiss() {
		DismissHelper.dismiss(this);
	}
}
