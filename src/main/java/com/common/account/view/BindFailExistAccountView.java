/*
 * Dialog for a failed bind where the account already exists. It keeps its base class layout and
 * only restyles the two buttons: the other-option button is blue, and the login button is grey
 * with grey text. It also forwards the login adapter to the shared defaults.
 */
package com.common.account.view;

import loginui.LoginViewDefaults;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.BaseBindFailView;

import res.ResourceUtils;

public class BindFailExistAccountView extends BaseBindFailView {
    public BindFailExistAccountView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void styleOtherButton(Button btn, RelativeLayout.LayoutParams params) {
        btn.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_c_shape_round_bg_blue"));
    }

    @Override
    protected void styleLoginButton(Button btn, RelativeLayout.LayoutParams params) {
        btn.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_c_shape_round_bg_gray"));
        btn.setTextColor(Color.parseColor("#95979D"));
    }

    /**
     * Forwards this view and the adapter to LoginViewDefaults.setLoginAdapter.
     */
    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }
}
