/*
 * Builds a logout confirmation dialog entirely in code, placed over a dimming mask that swallows
 * touches; both are added to the current Activity's content. showLogoutPage removes anything
 * already shown, adds the mask, then adds this layout and fills it with a close button, icon,
 * title, notice, and cancel and confirm buttons. Close and cancel call onDisMiss and remove
 * everything. Confirm only calls onConfirm, and the dialog stays until finish or removal. The
 * style* hooks let subclasses change each view and its layout params just before it is added.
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

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.AccountHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;

import account.callback.ConfirmListener;
import account.callback.DismissListener;

import res.ResourceUtils;

public class BaseLogoutView
        extends RelativeLayout
        implements LoginView {

    /**
     * Replaced on each showLogoutPage; removeViews removes only the mask currently held.
     */
    private RelativeLayout maskLayout;
    /**
     * Set by setListener; while null, the buttons still work but nobody is notified.
     */
    private ConfirmListener listener;

    public BaseLogoutView(Context context, String tag) {
        super(context);
        setTag(tag);
    }

    /**
     * Returning true from onTouch consumes every touch, so nothing behind the dialog reacts. Alpha
     * 160 of 255 gives a partly see-through black.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showMask(final Activity context) {
        maskLayout = new RelativeLayout(context);
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added before the dialog, so the dialog is drawn above it.
        context.addContentView(maskLayout, params);
    }

    private void logEvent(String event) {
        AccountHelper.log("LogOutView ---" + event);
    }

    /**
     * A wrap-content container pinned to the top-right corner takes the click. The icon is made
     * non-clickable and non-focusable so taps on it reach the container. The icon is 20 dp square
     * with 20 dp margins on the left, top and right.
     */
    private void addCloseButton(Activity context) {

        RelativeLayout closeContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(closeContainer, params);


        ImageView closeButtonIcon = new ImageView(context);
        closeButtonIcon.setClickable(false);
        closeButtonIcon.setFocusable(false);

        closeButtonIcon.setBackgroundResource(ResourceUtils.getResId("drawable", "login_closebtn"));
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        iconParams.width = DensityUtils.dip2px(context, 20);
        iconParams.height = DensityUtils.dip2px(context, 20);
        iconParams.setMargins(
                DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 20),
                DensityUtils.dip2px(context, 20), 0);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        styleCloseIcon(closeButtonIcon, iconParams);
        closeContainer.addView(closeButtonIcon, iconParams);


        // Same effect as cancel: notify, then remove the dialog and mask.
        closeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisMiss();
                }
                removeViews();
            }
        });
    }


    /**
     * Clears the dialog's children, then removes the dialog and the mask from whatever parents hold
     * them. A second call does nothing more, because both parents are null after the first removal.
     */
    private void removeViews() {
        removeAllViews();
        ViewGroup group = (ViewGroup) this.getParent();
        if (group != null) {
            group.removeView(this);
        }


        if (maskLayout != null) {
            ViewGroup parent = (ViewGroup) maskLayout.getParent();
            if (parent != null) {
                parent.removeView(maskLayout);
            }
        }
    }

    /**
     * Always reports false, whether or not the dialog is on screen.
     */
    @Override
    public boolean isLoginViewShowing() {
        return false;
    }


    @Override
    public void dismissView() {
        LoginViewDefaults.dismissView(this);

    }


    /**
     * 退出登录
     */
    public void showLogoutPage() {
        logEvent(" 展示退出登录页面");
        // Nothing is shown when there is no Activity or it is finishing; the app context is cast
        // to Activity.
        final Activity context = (Activity) UserAppHelper.getInstance().getContext();
        if (context == null || context.isFinishing()) {
            return;
        }
        // A dialog still showing is taken down first, so it is not added twice over a second mask.
        removeViews();

        // 显示背景色
        showMask(context);

        // 展示弹框
        this.setBackgroundResource(ResourceUtils.getResId("drawable", "login_shape_round_bg_white"));

        // 添加关闭按钮
        addCloseButton(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The width is the smaller of 360 dp and screen width minus 20 px, and those 20 are
        // pixels, not dp. For example, on a 1080 px screen at density 3, 360 dp is 1080 px, so
        // min(1080, 1060) gives 1060.
        params.width = Math.min(DensityUtils.dip2px(context, 360F), DensityUtils.getScreenWidth(context) - 20);
        params.height = DensityUtils.dip2px(context, 336F);

        params.gravity = Gravity.CENTER;
        // Subclasses may change the container's params here, before it is attached.
        styleContainer(BaseLogoutView.this, params);
        context.addContentView(this, params);

        //1.登录图标
        ImageView iconView = new ImageView(context);
        // Fixed ids let the RelativeLayout BELOW rules chain the views in order: icon, title,
        // notice.
        iconView.setId(10009);
        iconView.setBackgroundResource(ResourceUtils.getResId("drawable", "login_notice_blue"));
        LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ivParams.setMargins(
                0, DensityUtils.dip2px(context, 48F),
                0, 0);
        styleIcon(iconView, ivParams);
        addView(iconView, ivParams);

        //2.添加提示文字 ，
        TextView titleTv = new TextView(context);
        titleTv.setId(10010);

        // The title shows the same string as the confirm button.
        String desc = AccountHelper.getInstance().getString("jh_out_log");
        titleTv.setText(desc);

        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTv.setTextColor(Color.parseColor("#000000"));
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvParams.addRule(RelativeLayout.BELOW, iconView.getId());
        tvParams.setMargins(
                0, DensityUtils.dip2px(context, 24F),
                0, 0);
        styleTitle(titleTv, tvParams);
        addView(titleTv, tvParams);


        //3.添加二级标题
        TextView noticeTv = new TextView(context);
        noticeTv.setId(10011);
        noticeTv.setGravity(Gravity.CENTER);
        noticeTv.setText(AccountHelper.getInstance().getString("jh_logout_notice"));
        noticeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noticeTv.setTextColor(Color.parseColor("#808080"));

        LayoutParams noticeTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noticeTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        noticeTvParams.addRule(RelativeLayout.BELOW, titleTv.getId());
        noticeTvParams.setMargins(
                DensityUtils.dip2px(context, 20F), DensityUtils.dip2px(context, 12F),
                DensityUtils.dip2px(context, 20F),
                0);
        styleMessage(noticeTv, noticeTvParams);
        addView(noticeTv, noticeTvParams);

        /////第四步，返回按钮
        Button cancelButton = new Button(context);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setBackgroundResource(ResourceUtils.getResId("drawable", "login_shape_round_bg_gray"));

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(" 点击取消");
                if (listener != null) {
                    listener.onDisMiss();
                }
                removeViews();
            }
        });
        cancelButton.setText(AccountHelper.getInstance().getString("jh_zx_check_can"));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(Color.parseColor("#95979D"));
        cancelButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams cancelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelParams.width = DensityUtils.dip2px(context, 150F);
        cancelParams.height = DensityUtils.dip2px(context, 46F);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cancelParams.setMargins(
                DensityUtils.dip2px(context, 20F), 0,
                0,
                DensityUtils.dip2px(context, 33F));
        styleCancelButton(cancelButton, cancelParams);
        addView(cancelButton, cancelParams);


        ////第五步，确定按钮
        Button confirmButton = new Button(context);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setBackgroundResource(ResourceUtils.getResId("drawable", "login_shape_round_bg_blue"));

        // Unlike cancel, confirm leaves the dialog up; removal is left to finish or the listener.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(" 点击确定");
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        confirmButton.setText(AccountHelper.getInstance().getString("jh_out_log"));
        confirmButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(Color.WHITE);
        LayoutParams confirmParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        confirmParams.width = DensityUtils.dip2px(context, 150F);
        confirmParams.height = DensityUtils.dip2px(context, 46F);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmParams.setMargins(
                0, 0,
                DensityUtils.dip2px(context, 20F),
                DensityUtils.dip2px(context, 33F));
        styleConfirmButton(confirmButton, confirmParams);
        addView(confirmButton, confirmParams);

    }

    /**
     * Subclass hook, empty here; it is called with the base params already set, just before the
     * view is added.
     */
    protected void styleCloseIcon(ImageView closeButtonIcon, LayoutParams iconParams) {
    }

    protected void styleIcon(ImageView iconView, LayoutParams ivParams) {

    }

    protected void styleTitle(TextView titleTv, LayoutParams tvParams) {
    }

    protected void styleMessage(TextView noticeTv, LayoutParams noticeTvParams) {

    }

    protected void styleContainer(View container, FrameLayout.LayoutParams containerParams) {
    }

    /**
     * Takes a TextView, so subclasses receive the Button through the TextView type.
     */
    protected void styleCancelButton(TextView cancelButton, LayoutParams cancelParams) {
    }

    protected void styleConfirmButton(TextView confirmButton, LayoutParams confirmParams) {
    }


    @Override
    public void setListener(DismissListener listener) {
        // The cast throws ClassCastException for any DismissListener that is not a
        // ConfirmListener.
        this.listener = (ConfirmListener) listener;
    }

    @Override
    public void finish() {
        removeViews();
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {
        LoginViewDefaults.setLoginAdapter(this, loginAdapter);
    }

    @Override
    public void show(String action) {
        showLogoutPage();
    }
}
