/*
 * Shows a blocking loading indicator over the current activity: a translucent full-screen mask
 * that swallows touches, with a rounded 100dp box centred above it holding a 60dp image that spins
 * without end. showRequestingView, also reached through show, takes the app context as an
 * Activity, tears down any earlier indicator, then adds the mask before this view so the box is
 * drawn on top. finish goes through removeViews, which cancels the animator, drops the children
 * and detaches both this view and the mask. The maskLayout and animator fields carry state between
 * these two paths, so each new show replaces the previous mask and animator. dismissView,
 * setLoginAdapter and setListener hand off to LoginViewDefaults with this view.
 */
package com.common.account.view;

import loginui.LoginView;
import loginui.LoginViewDefaults;

import account.callback.DismissListener;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.AccountHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;
import res.ResourceUtils;

public class LoginLoadingView extends RelativeLayout implements LoginView {


    /**
     * Full-screen dim layer added to the activity content next to this view; held so removeViews,
     * or the next addMaskLayout, can detach it.
     */
    private RelativeLayout maskLayout;
    /**
     * Rotation animator of the spinner; it repeats forever, so it keeps running until removeViews
     * cancels it.
     */
    private ObjectAnimator animator;

    /**
     * Only sets zero padding and the tag; nothing is attached to a window until showRequestingView
     * runs.
     */
    public LoginLoadingView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayout(Activity activity) {
        // A mask left from an earlier call is detached first, so repeated calls leave at most one
        // mask in the content.
        if (maskLayout != null) {
            ViewGroup parent = (ViewGroup) maskLayout.getParent();
            if (parent != null) {
                parent.removeView(maskLayout);
            }
        }
        maskLayout = new RelativeLayout(activity);
        // Alpha 160 of 255 gives black at about 63% opacity.
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch, so views under the mask cannot be tapped
                // while loading is shown.
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView stacks the mask on top of the existing content; because this runs before
        // this view is added, the loading box ends up above the mask.
        activity.addContentView(maskLayout, params);
    }

    private void removeViews() {
        logStatus(" 移除小状态窗");
        // The spin stops and the children go first, then this view and the mask are detached; each
        // step is skipped when there is nothing to stop or that view has no parent.
        if (animator != null) {
            animator.cancel();
        }
        removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (maskLayout != null) {
            ViewGroup maskParent = (ViewGroup) maskLayout.getParent();
            if (maskParent != null) {
                maskParent.removeView(maskLayout);
            }
        }
    }

    private void logStatus(String msg) {
        AccountHelper.log(" StatusView  ---" + msg);
    }

    @Override
    public void dismissView() {
        LoginViewDefaults.dismissView(this);
    }

    @Override
    public void show(String msg) {
        // The message is not used; show always builds the same spinner.
        showRequestingView();
    }

    @Override
    public boolean isLoginViewShowing() {
        // Reports false in every state, whether or not the indicator is attached.
        return false;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    @Override
    public void setListener(DismissListener dismissListener) {
        LoginViewDefaults.setListener(this, dismissListener);
    }

    @Override
    public void finish() {
        logStatus(" finish");
        removeViews();
    }

    /**
     * 展示登录状态小窗口
     */
    public LoginLoadingView showRequestingView() {
        logStatus(" showRequestingView 展示登录小状态窗");
        // The app context must be an Activity here, otherwise the cast throws ClassCastException.
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        // When there is no activity or it is finishing, nothing is added and the unattached view
        // is still returned.
        if (null != activity && !activity.isFinishing()) {
            // An indicator still showing is taken down first, so it is not added twice.
            removeViews();
            addMaskLayout(activity);
            setBackgroundResource(ResourceUtils.getResId("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            containerParams.width = DensityUtils.dip2px(activity, 100.0F);
            containerParams.height = DensityUtils.dip2px(activity, 100.0F);
            containerParams.gravity = Gravity.CENTER;
            // Added after the mask, so the box lies over it, centred by the gravity above.
            activity.addContentView(this, containerParams);

            ImageView spinner = new ImageView(activity);
            spinner.setId(10006);
            spinner.setBackgroundResource(ResourceUtils.getResId("drawable", "login_logging"));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.width = DensityUtils.dip2px(activity, 60.0F);
            lp.height = DensityUtils.dip2px(activity, 60.0F);
            addView(spinner, lp);

            // Turns from 0 to 360 degrees every 2000 ms, one full turn per two seconds; a repeat
            // count of -1 is ValueAnimator.INFINITE.
            animator = ObjectAnimator.ofFloat(spinner, "rotation", 0, 360);
            animator.setDuration(2000L);
            animator.setRepeatCount(-1);
            animator.start();
        }

        // Returns this for chaining, whether or not the indicator was shown.
        return this;
    }
}
