/*
 * Handles the dialog shown when the account being bound already exists, using the view provider
 * and the login session it was created with. Rejecting or dismissing both return to login
 * selection.
 */
package app.login.impl;

import account.callback.DismissHelper;
import account.callback.LoginConfirmListener;
import account.callback.LoginSession;

class BindExistAccountListener implements LoginConfirmListener {
	final LoginViewProviderImpl provider;
	final LoginSession session;

	BindExistAccountListener(LoginViewProviderImpl provider, LoginSession session) {
		this.provider = provider;
		this.session = session;
	}

	@Override
	public void onRejected() {
		// Rejecting turns on bind mode before reopening login selection. A plain dismiss reopens
		// it without bind mode.
		this.session.withBindMode(true);
		provider.showLoginSelection(this.session);
	}

	@Override
	public void onConfirmed() {
		// Shows loading before cancelling the pending login through the provider's processor.
		provider.showLoading(true);
		provider.loginProcessor.cancelPendingLogin();
	}

	@Override
	public void onNoUiMiss() {
		// Hands itself to DismissHelper instead of acting directly.
		DismissHelper.dismiss(this);
	}

	@Override
	public void onDisMiss() {
		provider.showLoginSelection(this.session);
	}
}
