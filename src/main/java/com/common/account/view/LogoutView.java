/*
 * Logout dialog that uses BaseLogoutView unchanged and only forwards the login adapter to
 * LoginViewDefaults.
 */
package com.common.account.view;

import loginui.LoginViewDefaults;

import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.BaseLogoutView;

public class LogoutView extends BaseLogoutView {
    public LogoutView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }
}
