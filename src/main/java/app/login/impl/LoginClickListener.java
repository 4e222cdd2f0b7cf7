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
		provider.viewManager.finishTaggedViews(new String[] { "loading_main_tag" });
		StatisticsHelper.trackEvent("dbt_jh_login_dlg_cancle");
		session.onLoginPageClosed();
	}

	@Override
	public void onLoginTypeClick(Context context, String loginType) {
		provider.logMessage("点击登录" + loginType);
		// Phone and email open in-app forms, and any other type goes straight to loginWithType. A
		// null type reaches loginWithType too, because the constant's equals is called.
		if (LoginFormat.PHONE.getLoginType().equals(loginType)) {
			provider.showPhoneLogin(this.session);
		} else if (LoginFormat.EMAIL.getLoginType().equals(loginType)) {
			provider.showEmailLogin(this.session);
		}  else {
			LoginProcessor.getInstance().loginWithType(loginType, this.session);
		}
	}

	@Override
	public void onNoUiMiss() {
		DismissHelper.dismiss(this);
	}
}
