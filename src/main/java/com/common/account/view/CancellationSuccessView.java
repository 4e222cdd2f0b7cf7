/*
 * Success dialog shown after account cancellation, laid out by BaseCancellationSuccessView and
 * adjusted here. The container is dp(329) wide and the title gets a dp(28) top margin. The
 * description is normal weight, the notice is blue, and both have dp(20) side margins. The button
 * is grey and dp(289) by dp(44).
 */
package com.common.account.view;

import loginui.LoginViewDefaults;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.BaseCancellationSuccessView;

import res.ResourceUtils;

public class CancellationSuccessView extends BaseCancellationSuccessView {
    public CancellationSuccessView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void onConfigureContainer(View container, FrameLayout.LayoutParams params) {
        params.width = dp(329);
    }

    @Override
    protected void onConfigureTitle(TextView tv, RelativeLayout.LayoutParams params) {
        params.setMargins(0, dp(28), 0, 0);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    @Override
    protected void onConfigureButton(Button btn, RelativeLayout.LayoutParams params) {
        btn.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_gray5"));
        // Width 289 plus the 20 right margin comes to 309, within the container's 329.
        params.width = dp(289);
        params.height = dp(44);
        params.setMargins(0, 0, dp(20), dp(24));
    }

    @Override
    protected void onConfigureDescription(TextView tv, RelativeLayout.LayoutParams params) {
        // Forces the default typeface in normal, non-bold style.
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        params.setMargins(dp(20), dp(14), dp(20), 0);
    }

    @Override
    protected void onConfigureNotice(TextView tv, RelativeLayout.LayoutParams params) {
        tv.setTextColor(Color.parseColor("#3a9ef0"));
        params.setMargins(dp(20), dp(14), dp(20), 0);
    }
}
