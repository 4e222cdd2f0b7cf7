package app.login.impl;

import account.callback.DismissHelper;
import account.callback.LoginSession;
import account.callback.ResultDismissListener;

/**
 * Routes user-center actions: delete account opens cancellation, logout opens logout confirm, bind
 * goes to login in bind mode, and dismiss cancels the session.
 */
class UserCenterListener implements ResultDismissListener {
	final LoginViewProviderImpl provider;
	final LoginSession session;

	UserCenterListener(LoginViewProviderImpl provider, LoginSession session) {
		this.provider = provider;
		this.session = session;
	}

	@Override
	public void onDeleteAccount() {
		provider.logMessage(" 点击注销页面");
		provider.showCancellationPage(session);
	}

	@Override
	public void onDisMiss() {
		provider.logMessage(" 关闭用户中心");
		session.onCancel();
	}

	@Override
	public void onNoUiMiss() {
		DismissHelper.dismiss(this);
	}

	@Override
	public void onBind() {
		session.withBindMode(true);
		provider.showLoginSelection(session);
	}

	@Override
	public void onLogout() {
		provider.logMessage(" 点击退出登录");
		provider.showExitConfirm(session);
	}
}
