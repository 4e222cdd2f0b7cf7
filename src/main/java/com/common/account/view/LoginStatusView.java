/*
 * Status dialog styled over BaseLoginStatusView for loading, success and failure. The success and
 * failure messages share the same grey text colour. The success and failure icons are dp(100)
 * square, and the loading icon is a smaller dp(60) square.
 */
package com.common.account.view;

import loginui.LoginViewDefaults;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.base.BaseLoginStatusView;

public class LoginStatusView extends BaseLoginStatusView {
    public LoginStatusView(Context context, String tag) {

        super(context, tag);
    }

    // 成功提示配置
    @Override
    protected void onConfigureSuccessMessage(TextView tv, RelativeLayout.LayoutParams params) {
        tv.setTextColor(Color.parseColor("#54545a"));
    }

    // 失败图标配置
    @Override
    protected void onConfigureFailureIcon(ImageView iv, RelativeLayout.LayoutParams params) {
        params.width = dp(100);
        params.height = dp(100);
    }

    // 失败提示配置
    @Override
    protected void onConfigureFailureMessage(TextView tv, RelativeLayout.LayoutParams params) {
        tv.setTextColor(Color.parseColor("#54545a"));
    }

    /**
     * Forwards this view and the adapter to LoginViewDefaults.setLoginAdapter.
     */
    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    // 加载图标配置
    @Override
    protected void onConfigureLoadingIcon(ImageView iv, RelativeLayout.LayoutParams params) {
        params.width = dp(60);
        params.height = dp(60);
    }

    // 成功图标配置
    @Override
    protected void onConfigureSuccessIcon(ImageView iv, RelativeLayout.LayoutParams params) {

        params.width = dp(100);
        params.height = dp(100);
    }
}
