/*
 * Implements AccountLoginProvider by forwarding each method to one call on another component, and
 * holds no state of its own. Most calls go to the GameAccountApi singleton. The "1_5" data calls,
 * login-com setup and one branch of the user-info read go to the UserInfoProvider singleton.
 * Account switching goes to GameLoginManager. Third-party SDK login, forced login and interrupt
 * removal go to ThirdSdkLogin statics, which receive this provider. Return values come straight
 * back from the delegate unchanged.
 */
package app.login.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.route.account.AccountLoginProvider;

import app.game.GameAccountApi;
import game.login.GameLoginManager;
import thirdsdk.ThirdSdkLogin;
import userinfo.UserInfoProvider;

public class AccountLoginProviderImpl implements AccountLoginProvider {
	@Override
	public void init(Application application) {
		// Application-level setup. The per-context account utilities are set up separately in
		// initInGameFirstSceneLoadEnd.
		GameAccountApi.getInstance().init(application);
	}

	@Override
	public void initInGameFirstSceneLoadEnd(Context context) {
		GameAccountApi.getInstance().initAccountUtils(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GameAccountApi.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int serverLoginState() {
		// Returns GameAccountApi's status code as is, with no mapping.
		return GameAccountApi.getInstance().getLoginStatus();
	}

	@Override
	public String serverLoginSupportItemInfo() {
		return GameAccountApi.getInstance().getSupportLoginTypes();
	}

	@Override
	public void serverLoginThirdSDK() {
		// Passes this provider so ThirdSdkLogin can call back into it.
		ThirdSdkLogin.loginThirdSdk(this);
	}

	@Override
	public void serverLoginAppOtherType(int loginType) {
		GameAccountApi.getInstance().loginNoUiByType(loginType);
	}

	@Override
	public void serverNoUiLoginApp(String type, String id, String token) {
		GameAccountApi.getInstance().loginNoUiThirdParty(type, id, token);
	}

	@Override
	public void serverLoginApp() {
		// Logs in with the saved token, or opens the login page when there is none.
		GameAccountApi.getInstance().loginFromHomePage();
	}

	@Override
	public void serverLoginExit() {
		GameAccountApi.getInstance().logout();
	}

	@Override
	public void serverLoginShowUserCenter() {
		GameAccountApi.getInstance().showUserCenter();
	}

	@Override
	public String serverLoginGetUserInfo(boolean useAccountApi) {
		// The flag picks the source: true reads from GameAccountApi, false from UserInfoProvider.
		return useAccountApi ? GameAccountApi.getInstance().getUserInfo() : UserInfoProvider.getInstance().getUserInfo();
	}

	@Override
	public void serverTouristBindThridLogin() {
		GameAccountApi.getInstance().bindVisitorAccount();
	}

	@Override
	public void serverChangeLoginAccount() {
		// Goes through GameLoginManager rather than GameAccountApi, unlike the other login calls
		// here.
		GameLoginManager.getInstance().performLogin();
	}

	@Override
	public void doAccountLoginOff() {
		GameAccountApi.getInstance().cancelAccount();
	}

	/**
	 * Identical in effect to serverClearUserData below, since both call clearLoginData.
	 */
	@Override
	public void serverLoginClearInfoStatic() {
		GameAccountApi.getInstance().clearLoginData();
	}

	@Override
	public void serverClearUserData() {
		GameAccountApi.getInstance().clearLoginData();
	}

	@Override
	public void serverLoginUploadData(String key, String data) {
		GameAccountApi.getInstance().uploadUserData(key, data);
	}

	@Override
	public void serverLoginUploadData1_5(String key, String data) {
		// The "1_5" variants store and fetch through UserInfoProvider, while the plain variants
		// use GameAccountApi.
		UserInfoProvider.getInstance().uploadUserData(key, data);
	}

	@Override
	public void serverLoginGetData(String key) {
		GameAccountApi.getInstance().downloadUserData(key);
	}

	@Override
	public void serverLoginGetData1_5(String key) {
		UserInfoProvider.getInstance().downloadUserData(key);
	}

	@Override
	public void serverLoginGetUnionCode(String code, String extra) {
		// The union code is passed on as the account login code, together with its extra data.
		GameAccountApi.getInstance().loginWithAccount(code, extra);
	}

	@Override
	public void loginComStatic(int loginMode, String info) {
		UserInfoProvider.getInstance().setLoginCom(loginMode, info);
	}

	@Override
	public void forceLogin() {
		ThirdSdkLogin.forceLogin(this);
	}

	@Override
	public void removeInterruptView() {
		ThirdSdkLogin.removeInterrupt(this);
	}
}
