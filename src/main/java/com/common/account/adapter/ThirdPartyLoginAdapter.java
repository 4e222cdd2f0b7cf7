package com.common.account.adapter;

import android.text.TextUtils;

import com.common.account.utils.AccountHelper;
import com.common.account.utils.LoginFormat;

import signin.ThirdPartySignIn;

/**
 * A third-party login type: signs in with its provider's SDK first, then with the provider's
 * account id and token on the account server. A game that signed in itself passes them.
 */
public class ThirdPartyLoginAdapter extends AbstractLoginAdapter {

    public ThirdPartyLoginAdapter(LoginFormat format) {
        super(format);
    }

    @Override
    public void login(String openId, String token) {
        if (!TextUtils.isEmpty(openId)) {
            requestLogin(openId, token);
            return;
        }
        ThirdPartySignIn.signIn(AccountHelper.getTopActivity(), format.name(), new ThirdPartySignIn.Callback() {
            @Override
            public void onSignedIn(String accountId, String idToken) {
                requestLogin(accountId, idToken);
            }

            @Override
            public void onFailed(String code, String msg) {
                finish(false, code, msg);
            }
        });
    }
}
