/*
 * User security view over BaseUserSecurityView that hands its style choices back as return values.
 * These are the drawable names for the logout and cancel-account buttons and a blue title colour.
 * LoginViewManager.refreshView targets views of this base type.
 */
package com.common.account.view;

import loginui.LoginViewDefaults;

import android.content.Context;
import android.graphics.Color;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.BaseUserSecurityView;

public class UserSecurityView extends BaseUserSecurityView {

    public UserSecurityView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    @Override
    protected String getLogoutBtnBgName() {
        return "login_c_shape_round_bg_blue";
    }

    @Override
    protected String getCancelAccountBtnBgName() {
        return "login_c_shape_round_bg_gray";
    }

    @Override
    protected int getTitleColor() {
        return Color.parseColor("#3a9ef0");
    }
}
