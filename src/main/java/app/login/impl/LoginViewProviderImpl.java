/*
 * Implements LoginViewApi by opening and closing views, keyed by string tags, through
 * LoginViewManager. Public entry points post their work through AccountHelper.runOnMain. The
 * private helpers do the actual view calls. Each dialog gets a fresh listener built from this
 * provider and the current LoginSession, and those listeners call back into the package-visible
 * methods and fields here. Result listeners added to the session close loading views or refresh
 * the user center when a login, logout or cancellation result arrives.
 */
package app.login.impl;

import account.callback.ConfirmListener;
import account.callback.DismissHelper;
import account.callback.DismissListener;
import account.callback.LoginSession;
import account.login.AccountProcessor;
import account.login.LoginProcessor;

import loginui.LoginView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.AccountHelper;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.StatisticsHelper;
import com.common.account.view.LoginViewApi;
import com.common.account.view.LoginViewManager;

public class LoginViewProviderImpl implements LoginViewApi {
	/**
	 * Fetched once from the singletons and kept package-visible so the listener classes can reach
	 * them.
	 */
	final LoginViewManager viewManager;
	final LoginProcessor loginProcessor;

	public LoginViewProviderImpl() {
		this.viewManager = LoginViewManager.getInstance();
		this.loginProcessor = LoginProcessor.getInstance();
	}

	/**
	 * The status view is closed again by toggleLoginLoading(false), together with the login
	 * loading view.
	 */
	private void updateLoginStatus(String statusMessage, DismissListener callback) {
		viewManager.openViewWithCallback("login_status_tag", statusMessage, callback);
	}

	private void showLoginPage(LoginSession session) {
		// Marks the session as UI-driven and registers hideMainLoading, so a successful result
		// closes this page.
		session.withUi(true);
		session.addResultListener(this::hideMainLoading);

		viewManager.openViewWithCallback("loading_main_tag", null, new LoginClickListener(this, session));
		logMessage(" 统计打点 ：展示登录页面");
		StatisticsHelper.trackEvent("dbt_jh_login_dlg_show");
	}

	private void showOffsiteLogin(LoginSession session) {
		viewManager.openViewWithCallback("login_offsite_tag", "", new LoginRetryListener(this, session));
	}

	/**
	 * On failure both views stay open. Only true closes the main page and the login loading view.
	 */
	private void hideMainLoading(boolean success) {
		if (success) {
			viewManager.finishTaggedViews("loading_main_tag", "loading_login_tag");
		}
	}

	private void showExitDialog(LoginSession session) {
		viewManager.openViewWithCallback("login_out_tag", "", new LogoutDialogListener(this, session));
	}

	/**
	 * True opens the loading view with no callback. False closes the loading view and the status
	 * view together.
	 */
	private void toggleLoginLoading(boolean visible) {
		if (visible) {
			viewManager.openViewWithCallback("loading_login_tag", "", null);
		} else {
			viewManager.finishTaggedViews("loading_login_tag", "login_status_tag");
		}
	}

	private void showBindExistDialog(LoginSession session) {
		viewManager.openViewWithCallback("bind_fail_exist_account", "", new BindExistAccountListener(this, session));
	}

	final void showEmailLogin(LoginSession session) {
		logMessage(" 显示邮箱登录页面");
		LoginView emailForm = viewManager.openView("email_login_tag", "0");
		// The adapter for the email type gets the session as its game callback before it is
		// attached to the form.
		AbstractLoginAdapter adapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.EMAIL.getLoginType());
		adapter.setGameCallback(session);
		emailForm.setLoginAdapter(adapter);
	}

	final void logMessage(String message) {
		// Every message is prefixed with the class name. Callers begin theirs with a space.
		AccountHelper.log("LoginViewProviderImpl" + message);
	}

	final void showPhoneLogin(LoginSession session) {
		logMessage(" 显示手机号登录页面");
		LoginView phoneForm = viewManager.openView("phone_login_tag", "0");
		AbstractLoginAdapter adapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.PHONE.getLoginType());
		adapter.setGameCallback(session);
		phoneForm.setLoginAdapter(adapter);
	}

	private void openUserCenter(LoginSession session) {
		// Registered before opening, so a later true result refreshes the user-center view.
		session.addResultListener(this::refreshUserSecurity);
		viewManager.openViewWithCallback("user_security_tag", "", new UserCenterListener(this, session));
	}

	private void removeLoginTags(String[] tags) {
		viewManager.finishTaggedViews(tags);
	}

	final void showCancellationPage(LoginSession session) {
		logMessage(" 显示注销页面");
		// Any result hides loading. The success check for closing views is registered only on
		// confirm.
		session.addResultListener(this::hideCancellationLoading);
		this.viewManager.openViewWithCallback("Cancellation_out_tag", "", new ConfirmListener() {
			@Override
			public void onDisMiss() {
				LoginViewProviderImpl.this.logMessage(" 用户取消注销");
				// Closing the cancellation view and reopening the user center re-runs that
				// method's login-state check.
				viewManager.finishTaggedViews(new String[] { "Cancellation_out_tag" });
				showUserCenter(session);
			}

			private void handleCancelResult(boolean cancelSuccess) {
				showLoading(false);
				if (cancelSuccess) {
					// On success, the check, cancellation and user-center views all close before
					// the success view opens.
					viewManager.finishTaggedViews(new String[] { "Cancellation_Check_tag", "Cancellation_out_tag", "user_security_tag" });
					viewManager.openView("cancellation_success_tag");
				}
			}

			@Override
			public void onConfirm() {
				LoginViewProviderImpl.this.logMessage(" 用户确认注销");
				LoginViewProviderImpl.this.showLoading(true);
				session.addResultListener(this::handleCancelResult);
				LoginViewProviderImpl.this.loginProcessor.cancelAccount(session);
			}

			@Override
			public void onNoUiMiss() {
				DismissHelper.dismiss(this);
			}
		});
	}

	private void removeTagsOnMain(String... tags) {
		// The view removal itself always runs on the main thread, whatever thread the caller is
		// on.
		AccountHelper.runOnMain(() -> removeLoginTags(tags));
	}

	private void refreshUserSecurity(boolean status) {
		if (status) {
			logMessage(" 更新用户中心数据");
			viewManager.refreshView("user_security_tag");
		}
	}

	private void hideCancellationLoading(boolean success) {
		// Ignores the flag and hides loading on success and failure alike.
		showLoading(false);
	}

	final void showExitConfirm(LoginSession session) {
		logMessage(" 显示退出弹框");
		AccountHelper.runOnMain(() -> showExitDialog(session));
	}

	@Override
	public void showLoginSelection(LoginSession session) {
		AccountHelper.runOnMain(() -> showLoginPage(session));
	}

	@Override
	public void hideLoginView() {
		// Closes the email form. dismissLoginView closes the phone form and clearLoginView the
		// main page, and each also closes the loading and status views.
		removeTagsOnMain("email_login_tag", "loading_login_tag", "login_status_tag");
	}

	@Override
	public void clearLoginView() {
		removeTagsOnMain("loading_main_tag", "loading_login_tag", "login_status_tag");
	}

	@Override
	public void showUserCenter(LoginSession session) {
		// 1 means the user is logged in
		if (AccountProcessor.getInstance().getLoginState() == 1) {
			AccountHelper.runOnMain(() -> openUserCenter(session));
		} else {
			// Only logs here, so the session gets no callback when nobody is logged in.
			logMessage(" 显示用户中心，用户未登录！");
		}
	}

	@Override
	public void showOfflineDialog(LoginSession session) {
		logMessage(" 显示Token过期弹框");
		// The dialog's LoginRetryListener can restart login from the home page with this session.
		AccountHelper.runOnMain(() -> showOffsiteLogin(session));
	}

	@Override
	public void showLoading(boolean show) {
		AccountHelper.runOnMain(() -> toggleLoginLoading(show));
	}

	@Override
	public void showLoginState(String text, DismissListener callback) {
		AccountHelper.runOnMain(() -> updateLoginStatus(text, callback));
	}

	@Override
	public void dismissLoginView() {
		removeTagsOnMain("phone_login_tag", "loading_login_tag", "login_status_tag");
	}

	@Override
	public void showAccountExists(LoginSession session) {
		logMessage(" 显示绑定账号已存在弹框");
		// The close is queued on the main thread ahead of the dialog open, so it runs first.
		removeTagsOnMain("user_security_tag");
		AccountHelper.runOnMain(() -> showBindExistDialog(session));
	}
}
