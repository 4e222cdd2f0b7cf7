/*
 * Restyles the cancellation check dialog built by BaseCancellationCheckView. Each override sets
 * colours, text sizes and margins on one view and its RelativeLayout params. sizeContainer fixes
 * the panel at dp(340) by dp(305), centred. The two buttons share a dp(130) by dp(50) size, with
 * cancel grey and confirm blue.
 */
package com.common.account.view;

import loginui.LoginViewDefaults;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.BaseCancellationCheckView;
import com.common.account.utils.AccountHelper;

import res.ResourceUtils;

public class CancellationCheckView extends BaseCancellationCheckView {
    public CancellationCheckView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void styleCancelButton(Button btn, RelativeLayout.LayoutParams params) {
        btn.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_c_shape_round_bg_gray"));
        btn.setTextColor(Color.parseColor("#95979D"));
        // Cancel takes a dp(30) left margin and confirm a dp(28) right margin; both keep a dp(25)
        // bottom margin.
        params.width = dp(130);
        params.height = dp(50);
        params.setMargins(dp(30), 0, 0, dp(25));
    }

    @Override
    protected void styleMessageText(TextView tv, RelativeLayout.LayoutParams params) {
        tv.setTextColor(Color.parseColor("#3A9FF0"));
        // The size comes from AccountHelper's jh_text_16 entry and is applied in sp, so it follows
        // the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_16"));
        // The message takes a dp(66) top margin, where the title, icon and hint use dp(16); all of
        // them use dp(20) side margins.
        params.setMargins(dp(20), dp(66), dp(20), 0);
    }

    @Override
    protected void styleTitleText(TextView title, RelativeLayout.LayoutParams params) {
        title.setTextColor(Color.BLACK);
        params.setMargins(dp(20), dp(16), dp(20), 0);
    }

    @Override
    protected void sizeContainer(View container, FrameLayout.LayoutParams params) {
        params.width = dp(340);
        params.height = dp(305);
        params.gravity = Gravity.CENTER;
    }

    /**
     * Forwards this view and the adapter to LoginViewDefaults.setLoginAdapter.
     */
    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    @Override
    protected void styleConfirmButton(Button btn, RelativeLayout.LayoutParams params) {
        btn.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_c_shape_round_bg_blue"));
        btn.setTextColor(Color.WHITE);
        params.width = dp(130);
        params.height = dp(50);
        params.setMargins(0, 0, dp(28), dp(25));
    }

    @Override
    protected void styleIconMargins(ImageView iconView, RelativeLayout.LayoutParams params) {
        params.setMargins(dp(20), dp(16), dp(20), 0);
    }

    @Override
    protected void styleHintText(TextView tv, RelativeLayout.LayoutParams params) {
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_16"));
        params.setMargins(dp(20), dp(16), dp(20), 0);
    }
}
