package app.login.impl;

import android.content.Context;

import account.callback.ContextDismissListener;
import account.callback.DismissHelper;
import account.callback.LoginSession;
import account.login.LoginProcessor;

import com.common.account.utils.LoginFormat;
import com.common.account.utils.StatisticsHelper;

class LoginClickListener implements ContextDismissListener {
	final LoginViewProviderImpl provider;
	final LoginSession session;

	LoginClickListener(LoginViewProviderImpl provider, LoginSession session) {
		this.provider = provider;
		this.session = session;
	}

	@Override
	public void onDisMiss() {
		// Dismissing closes the main login page, records the cancel event and ends the session
		// through onLoginPageClosed.
		provider.logMessage(" 统计打点 ：取消登录框");
		provider.loginView.finishTaggedViews(new String[] { "loading_main_tag" });
		StatisticsHelper.trackEvent("dbt_jh_login_dlg_cancle");
		session.onLoginPageClosed();
	}

	@Override
	public void onShow(Context context, String id) {
		provider.logMessage("点击登录" + id);
		// Phone and email open in-app forms, and any other id goes straight to loginWithType. A
		// null id reaches loginWithType too, because the constant's equals is called.
		if (LoginFormat.PHONE.getLoginType().equals(id)) {
			provider.showPhoneLogin(this.session);
		} else if (LoginFormat.EMAIL.getLoginType().equals(id)) {
			provider.showEmailLogin(this.session);
		}  else {
			LoginProcessor.getInstance().loginWithType(id, this.session);
		}
	}

	@Override
	public void onNoUiMiss() {
		DismissHelper.dismiss(this);
	}
}
