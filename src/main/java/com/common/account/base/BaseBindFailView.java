/*
 * Shows a modal dialog over the current activity's content, with a string-resource message, two
 * bottom buttons and a close area; each control reports to a LoginConfirmListener and then takes
 * the dialog down. showBindFailView, also reached through show, gets the activity from
 * UserAppHelper. It lays a dim mask that swallows touches over the content, adds this view above
 * it and builds every child in code. The view and its mask share one lifecycle: removeFromParent
 * detaches both, and it runs before each show, on every press and from finish. Subclasses can
 * restyle the two buttons through two empty hooks.
 */
package com.common.account.base;

import loginui.LoginView;
import loginui.LoginViewDefaults;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.callback.DismissListener;
import account.callback.LoginConfirmListener;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.AccountHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;
import res.ResourceUtils;

public class BaseBindFailView extends RelativeLayout implements LoginView {

    /**
     * Set only through setListener and may stay null, so each click handler checks it before
     * reporting.
     */
    private LoginConfirmListener callback;
    /**
     * Holds the most recently added mask; each show replaces it, and removeFromParent uses this
     * reference to detach whichever mask is on screen.
     */
    private RelativeLayout maskView;


    /**
     * Only the tag is stored here; the children are built in showBindFailView, so a new instance
     * stays empty until it is shown.
     */
    public BaseBindFailView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {
        // The mask fills the content frame with a dark, partly see-through color, and it is added
        // before the dialog so that it lies beneath it.
        maskView = new RelativeLayout(activity);
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0)); //设置蒙层颜色和透明度
        // Returning true consumes every touch event, so taps outside the dialog neither close it
        // nor reach the views underneath.
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截触摸事件点击不生效代码
                return true;
            }
        }); //设置不穿透
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(maskView, maskParams);
    }


    /**
     * Clears the dialog's children, then detaches the dialog and the mask. A view that is already
     * detached is skipped, so a second call changes nothing. The mask field is not cleared.
     */
    private void removeFromParent() {
        logMessage(" view 移除");
        removeAllViews();

        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        if (maskView != null) {
            ViewGroup maskParent = (ViewGroup) maskView.getParent();
            if (maskParent != null) {
                maskParent.removeView(maskView);
            }
        }
    }

    /**
     * The icon sits inside its own wrapper, which holds the click listener. The icon's 20 dp
     * margins on the left, top and right make the target about 60 dp wide and 40 dp tall, larger
     * than the 20 dp icon.
     */
    private void addCloseButton(Activity activity) {

        RelativeLayout closeLayout = new RelativeLayout(activity);
        LayoutParams closeLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(closeLayout, closeLayoutParams);

        ImageView closeIcon = new ImageView(activity);
        // With the icon neither clickable nor focusable, taps on it fall through to the wrapper's
        // listener.
        closeIcon.setClickable(false);
        closeIcon.setFocusable(false);

        closeIcon.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_closebtn"));
        LayoutParams closeIconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIconParams.width = DensityUtils.dip2px(activity, 20);
        closeIconParams.height = DensityUtils.dip2px(activity, 20);
        closeIconParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 20),
                DensityUtils.dip2px(activity, 20), 0);
        closeIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        closeLayout.addView(closeIcon, closeIconParams);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close area reports onDisMiss, unlike the two buttons, and removes the view
                // whether or not a listener is set.
                logMessage(" 关闭");
                if (callback != null) {
                    callback.onDisMiss();
                }
                removeFromParent();
            }
        });
    }


    private void logMessage(String msg) {
        AccountHelper.log("LoginTouristBindFailView ---" + msg);
    }


    @Override
    public void dismissView() {
        LoginViewDefaults.dismissView(this);
    }

    @Override
    public void finish() {
        // Removes the dialog and the mask without telling the listener.
        logMessage(" finish");
        removeFromParent();
    }

    @Override
    public boolean isLoginViewShowing() {
        // Returns false in every state, including while the dialog is on screen.
        return false;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    @Override
    public void setListener(DismissListener dismissListener) {
        // A listener that does not implement LoginConfirmListener makes this cast throw
        // ClassCastException; null passes and leaves every press unreported.
        this.callback = (LoginConfirmListener) dismissListener;

    }

    public void showBindFailView() {
        logMessage(" showBindFailView 绑定已存在的账号失败弹窗");
        // The app context must be an Activity or the cast throws; a null or finishing activity
        // makes the method return with nothing shown.
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // A dialog still showing is taken down first, so it is not added twice over a second mask.
        removeFromParent();
        // The mask goes in first and the dialog second, because later children of the content
        // frame are drawn on top.
        addMaskLayer(activity);
        this.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_white"));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed at 340 by 260 dp and centered; the margins and sizes below are laid out against
        // this box.
        params.width = DensityUtils.dip2px(activity, 340);
        params.height = DensityUtils.dip2px(activity, 260);
        params.gravity = Gravity.CENTER;
        activity.addContentView(this, params);

        // The close area is added after this view is attached and before the other children.
        addCloseButton(activity);


        TextView contentTv = new TextView(activity);
        contentTv.setText(AccountHelper.getInstance().getString("jh_dl_bind_exist"));
        contentTv.setId(100014);
        contentTv.setTextColor(Color.BLACK);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text starts 72 dp from the top, below the close area, which reaches down 40 dp.
        contentParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 72), DensityUtils.dip2px(activity, 20), 0);
        this.addView(contentTv, contentParams);


        Button loginButton = new Button(activity);
        loginButton.setPadding(0, 0, 0, 0);
        loginButton.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_gray"));
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logMessage(" 直接登录");
                if (callback != null) {
                    // The login button reports onConfirmed, the other-account button onRejected.
                    callback.onConfirmed();
                }
                removeFromParent();
            }
        });
        loginButton.setText(AccountHelper.getInstance().getString("jh_dl_bind_login"));
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AccountHelper.getInstance().getTextSize("jh_text_button"));
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setTextColor(Color.parseColor("#3875F6"));
        LayoutParams loginButtonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Two 138 dp buttons with 20 dp outer margins take 20 + 138 + 138 + 20 = 316 dp of the 340
        // dp width, leaving a 24 dp gap between them. With a height of 45 and a bottom margin of
        // 28, their top edge sits at 260 - 28 - 45 = 187 dp.
        loginButtonParams.width = DensityUtils.dip2px(activity, 138);
        loginButtonParams.height = DensityUtils.dip2px(activity, 45);


        // 直接登录按钮的布局-左下
        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginButtonParams.setMargins(DensityUtils.dip2px(activity, 20), 0, 0,
                DensityUtils.dip2px(activity, 28));
        // The hook runs after the default rules and margins are set and before addView, so a
        // subclass can override any of them.
        styleLoginButton(loginButton, loginButtonParams);
        this.addView(loginButton, loginButtonParams);


        Button otherButton = new Button(activity);
        otherButton.setPadding(0, 0, 0, 0);
        otherButton.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_blue"));
        otherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logMessage(" 绑定其它账号");
                if (callback != null) {
                    callback.onRejected();
                }
                removeFromParent();
            }
        });
        otherButton.setText(AccountHelper.getInstance().getString("jh_dl_bind_other"));
        otherButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AccountHelper.getInstance().getTextSize("jh_text_button"));
        otherButton.setGravity(Gravity.CENTER);
        otherButton.setTextColor(Color.WHITE);
        LayoutParams otherButtonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherButtonParams.width = DensityUtils.dip2px(activity, 138);
        otherButtonParams.height = DensityUtils.dip2px(activity, 45);
        // 绑定其它账号按钮的布局-右下
        otherButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        otherButtonParams.setMargins(0, 0, DensityUtils.dip2px(activity, 20),
                DensityUtils.dip2px(activity, 28));
        styleOtherButton(otherButton, otherButtonParams);
        this.addView(otherButton, otherButtonParams);

    }

    /**
     * Empty in this class; a subclass may change the button's look or its layout parameters.
     */
    protected void styleLoginButton(Button btn, RelativeLayout.LayoutParams layoutParams) {
    }

    protected void styleOtherButton(Button btn, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public void show(String msg) {
        // The message is ignored.
        showBindFailView();
    }
}
