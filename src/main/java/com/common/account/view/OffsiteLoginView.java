/*
 * Offsite login dialog over BaseOffsiteLoginView that changes only two views. The notice text
 * becomes grey. The bottom cancel text gets the blue rounded drawable and a bottom margin from
 * DensityUtils.dip2px with 26f. The login adapter goes to LoginViewDefaults.
 */
package com.common.account.view;

import loginui.LoginViewDefaults;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.BaseOffsiteLoginView;
import com.common.common.utils.DensityUtils;

import res.ResourceUtils;

public class OffsiteLoginView extends BaseOffsiteLoginView {
    public OffsiteLoginView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void styleNoticeText(TextView tv, RelativeLayout.LayoutParams params) {
        tv.setTextColor(Color.parseColor("#808080"));
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    @Override
    protected void styleBottomView(TextView tvCancel, RelativeLayout.LayoutParams params) {
        tvCancel.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_c_shape_round_bg_blue"));
        params.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 26f));
    }
}
