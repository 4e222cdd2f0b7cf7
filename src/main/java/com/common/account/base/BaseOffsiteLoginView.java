/*
 * Shows a modal dialog over the current activity with an icon, a title, a notice text, a close
 * area and one bottom button, reporting presses to a CancelableDismissListener and then removing
 * itself. showReLoginView, also reached through show, gets the activity from UserAppHelper. It
 * adds a dim mask that swallows touches, places this view above it and builds the children in
 * code. removeFromParent detaches the view and its mask together, and it runs before each show, on
 * each press and from finish. Empty protected hooks let subclasses adjust the container, and the
 * style and layout parameters of each child, before it is added.
 */
package com.common.account.base;

import loginui.LoginView;
import loginui.LoginViewDefaults;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import account.callback.CancelableDismissListener;
import account.callback.DismissListener;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.AccountHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;
import res.ResourceUtils;

public class BaseOffsiteLoginView extends RelativeLayout implements LoginView {

    /**
     * Set only through setListener and may be null, so it is checked before each report.
     */
    private CancelableDismissListener callback;
    /**
     * Replaced on every show; removeFromParent detaches whichever mask this refers to.
     */
    private RelativeLayout maskView;


    /**
     * Only padding and the tag are set here; the children are built in showReLoginView.
     */
    public BaseOffsiteLoginView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {
        maskView = new RelativeLayout(activity);
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0)); //设置蒙层颜色和透明度
        // Consuming every touch keeps taps off the views under the mask and keeps them from
        // closing the dialog.
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截触摸事件点击不生效代码
                return true;
            }
        }); //设置不穿透
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added before the dialog, so the dialog, added later to the same content frame, is drawn
        // above it.
        activity.addContentView(maskView, maskParams);
    }


    /**
     * Clears the dialog's children, then removes the dialog and the mask. Parents that are already
     * null are skipped, so repeated calls do nothing more.
     */
    private void removeFromParent() {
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

    @Override
    public void dismissView() {
        LoginViewDefaults.dismissView(this);

    }


    @Override
    public void finish() {
        // Removes the view and the mask without calling the listener.
        removeFromParent();
    }

    @Override
    public boolean isLoginViewShowing() {
        // Returns false in every state, even while the dialog is shown.
        return false;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    @Override
    public void setListener(DismissListener dismissListener) {
        // A listener that does not implement CancelableDismissListener makes the cast throw
        // ClassCastException; null is accepted and silences every report.
        this.callback = (CancelableDismissListener) dismissListener;
    }

    /**
     * Protected so a subclass may replace the close area. The wrapper holds the listener, the
     * non-clickable icon lets taps pass through to it, and the 20 dp margins enlarge the target to
     * about 60 by 40 dp.
     */
    protected void addCloseButton(Activity activity) {

        RelativeLayout closeLayout = new RelativeLayout(activity);
        LayoutParams closeLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(closeLayout, closeLayoutParams);

        ImageView closeIcon = new ImageView(activity);
        closeIcon.setClickable(false);
        closeIcon.setFocusable(false);
        closeIcon.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_closebtn"));
        LayoutParams closeIconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIconParams.width = DensityUtils.dip2px(activity, 20);
        closeIconParams.height = DensityUtils.dip2px(activity, 20);
        closeIconParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 20),
                DensityUtils.dip2px(activity, 20), 0);
        closeIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The hook runs before addView, so changes to the icon or its parameters take effect.
        styleCloseIcon(closeIcon, closeIconParams);
        closeLayout.addView(closeIcon, closeIconParams);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The close area reports onDisMiss and removes the view even when no listener
                    // is set.
                    callback.onDisMiss();
                }
                removeFromParent();
            }
        });
    }


    public void showReLoginView() {
        // The app context must be an Activity or the cast throws; a null or finishing activity
        // stops the method here.
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // A dialog still showing is taken down first, so it is not added twice over a second mask.
        removeFromParent();
        addMaskLayer(activity);
        this.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_white"));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is the smaller of 370 dp in pixels and the screen width minus 20 raw pixels.
        // On a 1080 px wide screen where 370 dp converts to 1110 px, the width is min(1110, 1060)
        // = 1060 px.
        params.width = Math.min(DensityUtils.dip2px(activity, 370), DensityUtils.getScreenWidth(activity) - 20);
        params.height = DensityUtils.dip2px(activity, 330);
        params.gravity = Gravity.CENTER;
        // Runs with the same params before the view is attached, so a subclass can change the
        // size, the gravity or the view itself first.
        addContainer(this,params);

        activity.addContentView(this, params);

        addCloseButton(activity);

        ImageView noticeIcon = new ImageView(activity);
        // The ids let the title and notice text refer to the views above them through BELOW rules.
        noticeIcon.setId(10009);
        noticeIcon.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_notice_blue"));
        LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconParams.setMargins(0, DensityUtils.dip2px(activity, 48), 0, 0);
        styleNoticeIcon(noticeIcon, iconParams);
        this.addView(noticeIcon, iconParams);


        TextView title = new TextView(activity);
        title.setId(10010);
        title.setText(AccountHelper.getInstance().getString("jh_login_other"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,AccountHelper.getInstance().getTextSize("jh_text_16"));
        title.setTextColor(Color.parseColor("#54545a"));
        LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title is centered under the icon, 14 dp below it, with 40 dp side margins.
        titleParams.addRule(RelativeLayout.BELOW,noticeIcon.getId());
        titleParams.setMargins(DensityUtils.dip2px(activity, 40), DensityUtils.dip2px(activity, 14), DensityUtils.dip2px(activity, 40), 0);
        styleTitle(title, titleParams);
        this.addView(title, titleParams);


        TextView text = new TextView(activity);
        text.setId(10011);
        text.setGravity(Gravity.CENTER);
        text.setText(AccountHelper.getInstance().getString("jh_login_other_notice"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,AccountHelper.getInstance().getTextSize("jh_text_16"));
        text.setTextColor(Color.parseColor("#909190"));
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed 14 dp below the title with 20 dp side margins; center gravity centers the lines
        // within the view's own width.
        textParams.addRule(RelativeLayout.BELOW,title.getId());
        textParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 14), DensityUtils.dip2px(activity, 20), 0);
        styleNoticeText(text, textParams);
        this.addView(text, textParams);


        Button relogin = new Button(activity);
        relogin.setPadding(0, 0, 0, 0);
        relogin.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_blue"));
        relogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The main button reports onRelogin, then removes the dialog and mask.
                    callback.onRelogin();
                }
                removeFromParent();
            }
        });
        relogin.setText(AccountHelper.getInstance().getString("jh_re_login"));
        relogin.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AccountHelper.getInstance().getTextSize("jh_text_button"));
        relogin.setGravity(Gravity.CENTER);
        relogin.setTextColor(Color.WHITE);
        relogin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams reloginParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // At full width, a centered 322 dp button leaves (370 - 322) / 2 = 24 dp on each side. It
        // sits 23 dp above the bottom edge, so its top is at 330 - 23 - 46 = 261 dp.
        reloginParams.width = DensityUtils.dip2px(activity, 322);
        reloginParams.height = DensityUtils.dip2px(activity, 46);
        // 重登陆按钮的布局-底部居中
        reloginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        reloginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        reloginParams.setMargins(0, 0, 0,
                DensityUtils.dip2px(activity, 23));
        // The Button is passed to a hook typed for TextView; the hook runs before addView.
        styleBottomView(relogin, reloginParams);
        this.addView(relogin, reloginParams);
    }

    /**
     * Empty in this class; a subclass can wrap or adjust the dialog before it is added to the
     * activity.
     */
    protected void addContainer(View view, FrameLayout.LayoutParams params){

    }

    protected void styleNoticeIcon(ImageView noticeIcon, LayoutParams iconParams) {

    }

    protected void styleNoticeText(TextView text, LayoutParams textParams) {

    }

    protected void styleTitle(TextView title, LayoutParams textParams) {

    }

    protected void styleCloseIcon(ImageView closeIcon, LayoutParams closeParams) {

    }

    protected void styleBottomView(TextView title, LayoutParams textParams) {

    }

    @Override
    public void show(String msg) {
        // The message is ignored.
        showReLoginView();
    }
}
