package app.login.impl;

import account.callback.CancelableDismissListener;
import account.callback.DismissHelper;
import account.callback.LoginSession;

/**
 * Handles the token-expired dialog. Relogin retries login from the home page, while dismiss
 * only logs.
 */
class LoginRetryListener implements CancelableDismissListener {
	final LoginViewProviderImpl provider;
	final LoginSession session;

	LoginRetryListener(LoginViewProviderImpl provider, LoginSession session) {
		this.provider = provider;
		this.session = session;
	}

	@Override
	public void onDisMiss() {
		provider.logMessage(" 关闭---");
	}

	@Override
	public void onNoUiMiss() {
		DismissHelper.dismiss(this);
	}

	@Override
	public void onRelogin() {
		provider.logMessage(" 重新登录---");
		provider.loginProcessor.loginFromHomePage(session);
	}
}
