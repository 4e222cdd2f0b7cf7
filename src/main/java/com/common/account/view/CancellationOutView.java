/*
 * Cancellation-out dialog that keeps its base layout and only gives the close button the blue
 * rounded drawable, resolved by name through ResourceUtils. The login adapter is forwarded to
 * LoginViewDefaults.
 */
package com.common.account.view;

import loginui.LoginViewDefaults;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.BaseCancellationOutView;

import res.ResourceUtils;

public class CancellationOutView extends BaseCancellationOutView {
    public CancellationOutView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    @Override
    protected void configureCloseButton(Button btnClose, LinearLayout.LayoutParams params) {
        btnClose.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_c_shape_round_bg_blue"));
    }
}
