/*
 * Builds and shows a centered modal panel that reports a finished account cancellation. The panel
 * sits over a translucent full-screen mask and has one button that removes both and ends the
 * process. showCancellationView takes the activity from UserAppHelper and attaches the mask first
 * and then this panel with addContentView, so the panel draws above the mask. It then adds a
 * title, a notice, a description and a button, stacking them with RelativeLayout rules. The
 * container and each of these four views pass their layout params through a protected onConfigure
 * hook first, so subclasses can restyle them. dismissView, setListener and setLoginAdapter
 * delegate to LoginViewDefaults, and finish detaches the panel and the mask.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.AccountHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;

import account.callback.DismissListener;
import res.ResourceUtils;

public class BaseCancellationSuccessView extends RelativeLayout implements LoginView {
    /**
     * Full-screen overlay created by addMaskLayer, kept so dismiss can later detach it from the
     * parent addContentView gave it; null until the panel is first shown.
     */
    private RelativeLayout mask;

    /**
     * 控制注销成功页面
     */
    public BaseCancellationSuccessView(Context context, String tag) {
        super(context);
        // Zero padding leaves the child margins set in showCancellationView as the only inset from
        // the rounded background.
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    private void logMessage(String message) {
        AccountHelper.log("CancellationSuccessView" + " ---" + message);
    }

    /**
     * Detaches the panel and then the mask, each only when it currently has a parent, so a call
     * before showing or a second call does nothing. The title, notice and other children stay
     * attached to this view.
     */
    private void dismiss() {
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

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {
        mask = new RelativeLayout(activity);
        mask.setBackgroundColor(Color.argb(160, 0, 0, 0));
        mask.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //拦截点击事件
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on both axes makes the mask cover the whole activity content area.
        activity.addContentView(mask, params);
    }

    @Override
    public void dismissView() {
        LoginViewDefaults.dismissView(this);
    }

    /**
     * No-op hook that receives the panel and its 332 x 305 dp centered params before the panel is
     * attached, so changes made here take effect.
     */
    protected void onConfigureContainer(View panel, FrameLayout.LayoutParams params) {

    }

    protected void onConfigureDescription(TextView view, LayoutParams params) {

    }

    /**
     * The state argument is ignored and every call builds the panel.
     */
    @Override
    public void show(String state) {
        //这里仅仅是做条件的，没有实际意义
        showCancellationView();
    }

    /**
     * Helper for subclass hooks; it uses this view's own context rather than the activity that
     * showCancellationView reads.
     */
    protected int dp(int size) {
        return DensityUtils.dip2px(getContext(), size);
    }

    @Override
    public void setListener(DismissListener listener) {
        LoginViewDefaults.setListener(this, listener);
    }

    @Override
    public void finish() {
        dismiss();
    }

    protected void onConfigureTitle(TextView view, LayoutParams params) {

    }

    /**
     * Always reports false, whether or not the panel is attached.
     */
    @Override
    public boolean isLoginViewShowing() {
        return false;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }

    protected void onConfigureButton(Button button, LayoutParams params) {

    }

    /**
     * 展示注销成功页面
     */
    public void showCancellationView() {
        logMessage(" showCancellationView 展示注销成功页面");
        // The cast requires UserAppHelper to hold an Activity, otherwise a ClassCastException is
        // thrown. A null or finishing activity returns before the mask or any child is created.
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The mask goes in first, so the panel added afterwards lies above it in the content
        // FrameLayout.
        addMaskLayer(activity);

        setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-2, -2);
        contentParams.width = DensityUtils.dip2px(activity, 332);
        contentParams.height = DensityUtils.dip2px(activity, 305);
        contentParams.gravity = Gravity.CENTER;
        onConfigureContainer(this, contentParams);
        activity.addContentView(this, contentParams);

        //添加标题
        TextView title = new TextView(activity);
        title.setText(AccountHelper.getInstance().getString("jh_zx_account"));
        // These ids let the following views position themselves with RelativeLayout.BELOW, so they
        // must stay distinct within the panel.
        title.setId(10022);
        title.setTextColor(Color.parseColor("#515359"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.setMargins(DensityUtils.dip2px(activity, 10), DensityUtils.dip2px(activity, 24), DensityUtils.dip2px(activity, 10), 0);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        onConfigureTitle(title, titleParams);
        addView(title, titleParams);
        //添加注销成功提示
        TextView notice = new TextView(activity);
        notice.setText(AccountHelper.getInstance().getString("jh_zx_suc_notice"));
        notice.setId(100014);
        notice.setTextColor(Color.parseColor("#357AF6"));
        notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        notice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        LayoutParams noticeParams = new LayoutParams(-2, -2);
        // Stacks the notice under the title; the description is stacked under the notice the same
        // way.
        noticeParams.addRule(RelativeLayout.BELOW, title.getId());
        noticeParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 13), DensityUtils.dip2px(activity, 20), 0);
        onConfigureNotice(notice, noticeParams);
        addView(notice, noticeParams);

        //添加描述
        TextView description = new TextView(activity);
        description.setText(AccountHelper.getInstance().getString("jh_zx_suc_down"));
        description.setId(100023);
        description.setTextColor(Color.parseColor("#868789"));
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        description.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        LayoutParams descriptionParams = new LayoutParams(-2, -2);
        descriptionParams.addRule(RelativeLayout.BELOW, notice.getId());
        descriptionParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 13), DensityUtils.dip2px(activity, 20), 0);
        onConfigureDescription(description, descriptionParams);
        addView(description, descriptionParams);

        //退出游戏按钮
        Button button = new Button(activity);
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_blue"));
        // Removes the panel and mask, then ends the whole process with System.exit(0); nothing in
        // this class notifies a DismissListener on this path.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logMessage(" 确认退出游戏");
                dismiss();
                System.exit(0);
            }
        });
        button.setText(AccountHelper.getInstance().getString("jh_zx_suc_exit"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        LayoutParams buttonParams = new LayoutParams(-2, -2);
        buttonParams.width = DensityUtils.dip2px(activity, 288);
        buttonParams.height = DensityUtils.dip2px(activity, 46);
        // The button is pinned to the panel bottom with a 20 dp bottom margin, independent of the
        // text stack above it.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonParams.setMargins(0, 0, 0, DensityUtils.dip2px(activity, 20));
        onConfigureButton(button, buttonParams);
        addView(button, buttonParams);
    }

    /**
     * No-op hook for the notice text and its params, called just before the notice is added.
     */
    protected void onConfigureNotice(TextView view, LayoutParams params) {

    }
}
