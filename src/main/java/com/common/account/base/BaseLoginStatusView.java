/*
 * Shows a centered modal login-status panel over a translucent mask that blocks touches. show
 * picks one of three forms: a spinning loading icon, a success icon that closes itself after 800
 * ms, or a failure icon with a close button. Each form first calls showContainer, which tears down
 * any current children, animation and mask through dismiss. It then re-adds the mask and this
 * panel to the activity taken from UserAppHelper, so a state change rebuilds the content instead
 * of updating it. The listener from setListener is called when the success delay ends or the close
 * button is tapped, then cleared. Protected onConfigure hooks let subclasses adjust most views
 * before they are added.
 */
package com.common.account.base;

import loginui.LoginView;
import loginui.LoginViewDefaults;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.AccountHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;

import account.callback.DismissListener;
import res.ResourceUtils;

public class BaseLoginStatusView extends RelativeLayout implements LoginView {

   /**
    * Set by setListener. Both notifying paths null it after the call, so it fires at most once per
    * set; dismiss and finish alone never call it.
    */
   private  DismissListener listener;
   private RelativeLayout mask;
   /**
    * Infinite spin started by showLoading; dismiss cancels it so the animator stops along with the
    * removed icon.
    */
   private ObjectAnimator rotation;

    public BaseLoginStatusView(Context context,String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * The icon is made neither clickable nor focusable, so taps fall to the wrapping
     * RelativeLayout, whose listener handles them. The wrapper sits in the panel's top-right
     * corner, and the icon's 20 dp top and side margins widen the tap area around the 20 x 20 dp
     * image.
     */
    private void addCloseButton(Activity activity) {
        RelativeLayout crossViewLayout = new RelativeLayout(activity);
        LayoutParams crossParam = new LayoutParams(-2, -2);
        crossParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        crossParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(crossViewLayout, crossParam);
        ImageView crossView= new ImageView(activity);
        crossView.setClickable(false);
        crossView.setFocusable(false);
        crossView.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_closebtn"));
        LayoutParams crossIconParams = new LayoutParams(-2, -2);
        crossIconParams.width = DensityUtils.dip2px(activity, 20);
        crossIconParams.height = DensityUtils.dip2px(activity, 20);
        crossIconParams.setMargins(DensityUtils.dip2px(activity,20),DensityUtils.dip2px(activity, 20),DensityUtils.dip2px(activity, 20), 0);
        crossIconParams.addRule(CENTER_IN_PARENT);
        onConfigureCloseIcon(crossView, crossIconParams);
        crossViewLayout.addView(crossView, crossIconParams);
        crossViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notify and then clear, so a later tap or the success timer cannot call the same
                // listener again, then remove the panel and the mask.
                if(listener != null) {
                    listener.onDisMiss();
                    listener = null;
                }
                dismiss();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {
        //先移除旧的遮罩
        if (mask != null) {
            ViewGroup maskParent = (ViewGroup) mask.getParent();
            if (maskParent != null) {
                maskParent.removeView(mask);
            }
        }
        mask = new RelativeLayout(activity);
        mask.setBackgroundColor(Color.argb(160, 0, 0, 0));
        mask.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截点击事件
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(mask, params);
    }

    private void logStatus(String message) {
        AccountHelper.log("LoginStatusView" + " ---" + message);
    }

    /**
     * dismiss runs first and clears children, stops the spinner and detaches the panel and mask,
     * so going from loading to failure starts from an empty panel. The mask is added before the
     * panel so the panel lies above it. onConfigureContainer can change the 360 x 230 dp centered
     * params before the panel is attached.
     */
    private void showContainer(Activity activity) {
        dismiss();
        addMaskLayer(activity);
        setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-2, -2);
        contentParams.width = DensityUtils.dip2px(activity, 360);
        contentParams.height = DensityUtils.dip2px(activity, 230);
        contentParams.gravity = Gravity.CENTER;
        onConfigureContainer(this, contentParams);
        activity.addContentView(this, contentParams);
    }

    /**
     * Order: cancel the animation, drop all children, detach this view, detach the mask. Each
     * detach is skipped when there is no parent, so repeated calls do nothing more.
     */
    private void dismiss() {
        if (rotation != null) {
            rotation.cancel();
        }
        removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (mask != null) {
            ViewGroup maskParent = (ViewGroup) mask.getParent();
            if (maskParent != null) {
                maskParent.removeView(mask);
            }
        }
    }
    @Override
    public void dismissView() {
        LoginViewDefaults.dismissView(this);
    }

    public void showSuccess() {
        logStatus(" 展示登录成功 view ...");
        // The cast requires an Activity in UserAppHelper; a null or finishing activity returns
        // before showContainer touches anything.
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showContainer(activity);
        ImageView icon = new ImageView(activity);
        // The message below uses this id in its RelativeLayout.BELOW rule.
        icon.setId(10007);
        icon.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_success"));
        LayoutParams iconParams = new LayoutParams(-2, -2);
        iconParams.addRule(CENTER_IN_PARENT);
        iconParams.setMargins(0, 0, DensityUtils.dip2px(activity, 20), 0);
        iconParams.width = DensityUtils.dip2px(activity, 60);
        iconParams.height = DensityUtils.dip2px(activity, 60);
        onConfigureSuccessIcon(icon, iconParams);
        addView(icon, iconParams);

        TextView msg = new TextView(activity);
        msg.setText(AccountHelper.getInstance().getString("jh_login_suc"));
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msg.setTextColor(Color.parseColor("#333333"));
        LayoutParams msgParams = new LayoutParams(-2, -2);
        msgParams.addRule(CENTER_HORIZONTAL);
        msgParams.addRule(RelativeLayout.BELOW, icon.getId());
        msgParams.setMargins(0, DensityUtils.dip2px(activity, 20), 0, 0);
        onConfigureSuccessMessage(msg, msgParams);
        addView(msg, msgParams);

        // new Handler() binds to the calling thread's Looper, so showSuccess must run on a thread
        // that has one, normally the main thread. After 800 ms the runnable notifies and clears
        // the listener, then dismisses.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisMiss();
                    listener = null;
                }
                dismiss();
            }
        }, 800);
    }

    protected int dp(int dp) {
        return DensityUtils.dip2px(getContext(), dp);
    }

    protected void onConfigureSuccessMessage(TextView view, LayoutParams params) {

    }

    /**
     * Unlike success, the failure panel stays until the close button is tapped, finish runs, or
     * another show call rebuilds it.
     */
    public void showFailure() {
        logStatus(" 展示失败 view ...");
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showContainer(activity);
        addCloseButton(activity);
        //失败图标
        ImageView icon = new ImageView(activity);
        icon.setId(10008);
        icon.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_fail"));
        LayoutParams iconParams = new LayoutParams(-2, -2);
        iconParams.addRule(CENTER_IN_PARENT);
        iconParams.setMargins(0, 0, DensityUtils.dip2px(activity, 20), 0);
        iconParams.width = DensityUtils.dip2px(activity, 60);
        iconParams.height = DensityUtils.dip2px(activity, 60);
        onConfigureFailureIcon(icon, iconParams);
        addView(icon, iconParams);

        //底部状态显示
        TextView msg = new TextView(activity);
        msg.setText(AccountHelper.getInstance().getString("jh_dl_login_fail"));
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msg.setTextColor(Color.parseColor("#333333"));
        LayoutParams msgParams = new LayoutParams(-2, -2);
        msgParams.addRule(CENTER_HORIZONTAL);
        msgParams.addRule(RelativeLayout.BELOW, icon.getId());
        msgParams.setMargins(0, DensityUtils.dip2px(activity, 20), 0, 0);
        onConfigureFailureMessage(msg, msgParams);
        addView(msg, msgParams);
    }

    protected void onConfigureFailureIcon(ImageView view, LayoutParams params) {

    }

    @Override
    public void show(String state) {
        // Comparing as "1".equals(state) means a null state gets no NullPointerException; null and
        // every value other than "1" or "2" show loading.
        if("1".equals(state)){
            showSuccess();
        } else if("2".equals(state)){
            showFailure();
        } else {
            showLoading();
        }
    }

    public void showLoading() {
        logStatus(" 展示登录中 view ...");
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showContainer(activity);
        //登录 loagding 加载图片
        ImageView icon = new ImageView(activity);
        icon.setId(10006);
        icon.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_logging"));
        LayoutParams iconParams = new LayoutParams(-2, -2);
        iconParams.addRule(CENTER_IN_PARENT);
        iconParams.width = DensityUtils.dip2px(activity, 60);
        iconParams.height = DensityUtils.dip2px(activity, 60);
        onConfigureLoadingIcon(icon, iconParams);
        addView(icon, iconParams);
        // Repeat count -1 runs indefinitely, 2000 ms per cycle. The animation only ends when the
        // panel is dismissed or rebuilt.
        rotation = ObjectAnimator.ofFloat(icon, "rotation", 0, 360);
        rotation.setDuration(2000);
        rotation.setRepeatCount(-1);
        rotation.start();

        //登录过程提示语
        TextView msg = new TextView(activity);
        msg.setText(AccountHelper.getInstance().getString("jh_login_connecting"));
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msg.setTextColor(Color.parseColor("#333333"));
        LayoutParams msgParams = new LayoutParams(-2, -2);
        msgParams.addRule(CENTER_HORIZONTAL);
        msgParams.addRule(RelativeLayout.BELOW, icon.getId());
        msgParams.setMargins(0, DensityUtils.dip2px(activity, 20), 0, 0);
        // The connecting message has no onConfigure hook, so its text size, color and placement
        // are fixed here.
        addView(msg, msgParams);

    }

    @Override
    public void setListener(DismissListener listener) {
        // Stored in this view only, not passed to LoginViewDefaults; a new call replaces any
        // earlier listener.
        this.listener = listener;
    }

    protected void onConfigureContainer(View panel, FrameLayout.LayoutParams params) {

    }

    @Override
    public void finish() {
        // Removes everything without notifying the listener.
        logStatus(" finish");
        dismiss();
    }

    protected void onConfigureFailureMessage(TextView view, LayoutParams params) {

    }

    @Override
    public boolean isLoginViewShowing() {
        // Always reports false, whatever state the panel is in.
        return false;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this,adapter);
    }

    protected void onConfigureLoadingIcon(ImageView view, LayoutParams params) {

    }

    protected void onConfigureCloseIcon(ImageView view, LayoutParams params) {

    }

    protected void onConfigureSuccessIcon(ImageView view, LayoutParams params) {

    }
}
