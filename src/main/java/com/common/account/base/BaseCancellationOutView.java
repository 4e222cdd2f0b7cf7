/*
 * Builds a modal account-cancellation notice in code and shows it over the current activity. A
 * translucent mask that swallows touches goes in first, then a rounded white panel with a title,
 * notice, scrollable policy text, an agreement checkbox with a link, a close button and a continue
 * button. Each child is passed with its layout params to a protected configure hook just before it
 * is added, so subclasses can restyle it. The continue button stays disabled through a 15-second
 * countdown; after that, if the box is ticked, it opens a check view through LoginViewManager.
 * Outcomes reach the ConfirmListener given to setListener, which should be set before show.
 */
package com.common.account.base;

import loginui.LoginView;
import loginui.LoginViewDefaults;

import account.callback.ConfirmListener;
import account.callback.DismissListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.AccountHelper;
import com.common.account.view.LoginViewManager;
import com.common.common.AnalyticsReporter;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;
import res.ResourceUtils;

/**
 * As a LoginView, the panel is displayed through show and torn down through finish or by its own
 * close and continue buttons.
 */
public class BaseCancellationOutView extends LinearLayout implements LoginView {
    /**
     * Must be a ConfirmListener because setListener casts to it. Null is allowed, and every use
     * checks for it.
     */
    private ConfirmListener dialogCallback;
    private CheckBox agreeCheckBox;
    private TextView continueButton;
    /**
     * Created by startCountdown; dismissSelf finishes and cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the countdown, lowered on each tick and shown on the continue button.
     * onFinish resets it to 15, so a later countdown starts from 15 again.
     */
    private int countdownSeconds = 15; // 默认值15
    /**
     * Set by dismissSelf so that a tick delivered after cancel changes nothing.
     */
    private boolean cancelled = false;
    /**
     * Full-screen mask added to the activity content before the panel and removed again in
     * dismissSelf.
     */
    private RelativeLayout maskView;
    /**
     * Holds the view opened by showCheckDialog so that finish can close it as well.
     */
    private LoginView checkView;


    /**
     * Only sets orientation, padding and tag; the children are built later by
     * showCancellationView.
     */
    public BaseCancellationOutView(Context context, String tag) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setTag(tag);
    }

    /**
     * Hook run before the panel is added to the activity, with the width and centred gravity
     * already set in params. The default does nothing.
     */
    protected void configureRootView(View container, FrameLayout.LayoutParams params) {

    }

    // 添加关闭按钮
    private void addCloseButton(Activity activity) {
        // Adds a top-right row as a child of the panel; the whole row, not the icon, takes the
        // taps.
        RelativeLayout closeRow = new RelativeLayout(activity);
        LinearLayout.LayoutParams closeRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeRowParams.gravity = Gravity.TOP | Gravity.RIGHT;
        this.addView(closeRow, closeRowParams);

        ImageView closeImageView = new ImageView(activity);
        // The icon is made non-clickable and non-focusable so taps fall through to closeRow's
        // listener.
        closeImageView.setClickable(false);
        closeImageView.setFocusable(false);
        closeImageView.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIconParams.width = DensityUtils.dip2px(activity, 20);
        closeIconParams.height = DensityUtils.dip2px(activity, 20);
        // A 20dp icon with 20dp left, top and right margins, centred in the row.
        closeIconParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 20), 0);
        closeIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        configureCloseIcon(closeImageView, closeIconParams);
        closeRow.addView(closeImageView, closeIconParams);

        closeRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logAction(" 关闭");
                // onDisMiss is reported before the view is removed.
                if (dialogCallback != null) {
                    dialogCallback.onDisMiss();
                }
                dismissSelf();
            }
        });

    }

    /**
     * Hook for restyling the close icon before it is added; the default does nothing.
     */
    protected void configureCloseIcon(ImageView imageView, RelativeLayout.LayoutParams params) {

    }

    private void logAction(String msg) {
        AccountHelper.log("CancellationMainView ---"+msg);
    }

    /**
     * Disables continue, then runs a CountDownTimer of countdownSeconds * 1000 ms that ticks every
     * second, so 15 gives 15000 ms. Each tick lowers the counter first, so starting from 15 the
     * label reads (14)s after the first tick. Returns without a timer when continueButton has not
     * been built.
     */
    private void startCountdown() {
        if (continueButton == null) return;
        continueButton.setClickable(false);
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ignores ticks once dismissSelf has marked the view cancelled.
                if (cancelled) {
                    return;
                }
                countdownSeconds--;

                if (continueButton != null) {
                    continueButton.setText(AccountHelper.getInstance().getString("jh_zx_continue") + "(" + countdownSeconds + ")s");
                    continueButton.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void onFinish() {
                // Turns clicks back on, restores the plain label and resets the counter to 15.
                if (continueButton != null) {
                    continueButton.setClickable(true);
                    continueButton.setText(AccountHelper.getInstance().getString("jh_zx_continue"));
                    countdownSeconds = 15;
                }
            }
        }.start();
    }

    /**
     * Removes the panel and the mask from their parents, each only if still attached, so a second
     * call finds no parent and removes nothing. onFinish is called directly because cancel alone
     * skips it, and this resets the button and counter at once. cancelled then blocks any tick
     * that is already queued.
     */
    private void dismissSelf() {
        logAction(" 移除 view");
        ViewGroup viewGroup = (ViewGroup) this.getParent();
        if (viewGroup != null) viewGroup.removeView(this);
        if (maskView != null) {
            ViewGroup maskParent = (ViewGroup) maskView.getParent();
            if (maskParent != null) maskParent.removeView(maskView);
        }
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
            cancelled = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {
        maskView = new RelativeLayout(activity);
        // Black at alpha 160 of 255, which dims the activity behind it.
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 返回 true 拦截所有触摸事件，遮住下层内容
                return true;
            }
        });
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added before the panel in showCancellationView, so the panel sits above the mask and
        // still gets its own touches.
        activity.addContentView(maskView, maskParams);
    }


    /**
     * Hook for the text below the policy body; the default does nothing.
     */
    protected void configureNoticeDownView(TextView noticeDownView, LinearLayout.LayoutParams lp) {

    }

    @Override
    public void dismissView() {
        // Delegates to the shared LoginViewDefaults handling.
        LoginViewDefaults.dismissView(this);
    }

    /**
     * Hook for the continue button, run after its listener, text and disabled state are set.
     */
    protected void configureContinueView(TextView continueView, LinearLayout.LayoutParams lp) {

    }

    protected void configureAgreementText(TextView agreementText, LinearLayout.LayoutParams lp) {

    }

    /**
     * Hook for the bold title; the default keeps its centred gravity and right margin.
     */
    protected void configureTitleView(TextView titleView, LinearLayout.LayoutParams lp) {

    }


    /**
     * Needs the context held by UserAppHelper to be an Activity, since the cast throws otherwise.
     * Nothing is built when that context is null or finishing. The children are added top to
     * bottom in the order of the code, and that order sets their vertical order in the panel.
     */
    public void showCancellationView() {
        logAction(" showCancellationView 注销主页面 view");
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            addMaskLayer(activity);
            this.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Width is 360dp, capped at screen width minus 20 px. At density 3 on a 1080 px screen
            // this is min(1080, 1060), giving 1060 px.
            int width = Math.min(DensityUtils.dip2px(activity, 360), DensityUtils.getScreenWidth(activity) - 20);
            rootParams.width = width;
            rootParams.gravity = Gravity.CENTER;
            // The hook gets the params before addContentView, so its changes take effect when the
            // panel is inserted.
            configureRootView(this, rootParams);
            activity.addContentView(this, rootParams);
            // The close row is the first child, so it sits at the top of this vertical panel.
            this.addCloseButton(activity);
            TextView titleView = new TextView(activity);
            titleView.setText(AccountHelper.getInstance().getString("jh_zx_policy"));
            titleView.setId(100013);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_20"));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(0, 0, DensityUtils.dip2px(activity, 10), 0);
            titleParams.gravity = Gravity.CENTER_HORIZONTAL;
            configureTitleView(titleView, titleParams);
            this.addView(titleView, titleParams);

            TextView noticeView = new TextView(activity);
            noticeView.setText(AccountHelper.getInstance().getString("jh_zx_policy_notice"));
            noticeView.setId(100010);
            noticeView.setTextColor(Color.parseColor("#FF3875F6"));
            noticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_18"));
            noticeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin goes through adaptDp, so it is halved in landscape.
            noticeParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, adaptDp(20)), DensityUtils.dip2px(activity, 10), 0);
            configureNoticeText(noticeView, noticeParams);
            this.addView(noticeView, noticeParams);

            ScrollView scrollLayout = new ScrollView(activity);
            scrollLayout.setId(100015);
            scrollLayout.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fixed 320dp width with 20dp margins on each side adds up to the 360dp panel width.
            scrollParams.width = DensityUtils.dip2px(activity, 320);
            scrollParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, adaptDp(16)), DensityUtils.dip2px(activity, 20), 0);
            configureScrollView(scrollLayout, scrollParams);
            this.addView(scrollLayout, scrollParams);

            LinearLayout scrollContentLayout = new LinearLayout(activity);
            scrollContentLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams scrollContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollContentParams.gravity = Gravity.CENTER_HORIZONTAL;
            scrollParams.weight = 1.0f;
            scrollLayout.addView(scrollContentLayout, scrollContentParams);

            TextView bodyTitle = new TextView(activity);
            bodyTitle.setText(AccountHelper.getInstance().getString("jh_zx_policy_bz"));
            bodyTitle.setId(100014);
            bodyTitle.setTextColor(Color.BLACK);
            bodyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_16"));
            bodyTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams bodyTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bodyTitleParams.setMargins(0, DensityUtils.dip2px(activity, adaptDp(10)), DensityUtils.dip2px(activity, 10), 0);
            configureBodyTitle(bodyTitle, bodyTitleParams);
            scrollContentLayout.addView(bodyTitle, bodyTitleParams);

            // Overridable; the default adds a numbered block of two policy lines.
            addContentText(activity, scrollContentLayout);

            TextView noticeDown = new TextView(activity);
            noticeDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_14"));
            noticeDown.setBackgroundColor(Color.WHITE);
            noticeDown.setText(AccountHelper.getInstance().getString("jh_zx_policy_notice_down"));
            noticeDown.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams noticeDownParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noticeDownParams.setMargins(0, DensityUtils.dip2px(activity, 10), 0, 0);
            configureNoticeDownView(noticeDown, noticeDownParams);
            scrollContentLayout.addView(noticeDown, noticeDownParams);

            LinearLayout agreeLayout = new LinearLayout(activity);
            agreeLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams agreeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            agreeParams.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, adaptDp(20)), DensityUtils.dip2px(activity, 20), 0);
            this.addView(agreeLayout, agreeParams);

            agreeCheckBox = new CheckBox(activity);
            int checkedId = ResourceUtils.getResourceId("drawable", "login_checkbox_selector");
            // Clearing the button drawable leaves the selector background to draw both checked
            // states, in an 18dp square.
            agreeCheckBox.setButtonDrawable(null);
            agreeCheckBox.setBackgroundResource(checkedId);
            LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBoxParams.gravity = Gravity.CENTER_VERTICAL;
            checkBoxParams.width = DensityUtils.dip2px(activity, 18);
            checkBoxParams.height = DensityUtils.dip2px(activity, 18);
            checkBoxParams.setMargins(DensityUtils.dip2px(activity, 10), 0, DensityUtils.dip2px(activity, 6), 0);
            configureCheckBox(agreeCheckBox, checkBoxParams);
            agreeLayout.addView(agreeCheckBox, checkBoxParams);

            TextView agreementText = new TextView(activity);
            agreementText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_14"));
            agreementText.setText(AccountHelper.getInstance().getString("jh_zx_policy_xy1"));
            agreementText.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            agreementParams.gravity = Gravity.CENTER_VERTICAL;
            configureAgreementText(agreementText, agreementParams);
            agreeLayout.addView(agreementText, agreementParams);

            // The whole link string is one span, clickable and colored by getAgreementLinkColor.
            SpannableString agreementLink = new SpannableString(AccountHelper.getInstance().getString("jh_zx_policy_xy2"));
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // The view passed in is the agreement TextView, so the whole sentence is
                    // logged, not just the link.
                    TextView tv = (TextView) view;
                    logAction(tv.getText().toString());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // parseColor throws IllegalArgumentException on a malformed string, so
                    // overrides must return a form such as #RRGGBB or #AARRGGBB.
                    ds.setColor(Color.parseColor(getAgreementLinkColor()));
                }
            };
            agreementLink.setSpan(clickSpan, 0, agreementLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the ClickableSpan would receive no taps.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            // Appending keeps the span, giving plain lead-in text, then the link, then the plain
            // tail.
            agreementText.append(agreementLink);
            SpannableString agreementEnd = new SpannableString(AccountHelper.getInstance().getString("jh_zx_policy_xy3"));
            agreementText.append(agreementEnd);

            Button closeButton = new Button(activity);
            closeButton.setPadding(0, 0, 0, 0);
            closeButton.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_blue"));
            // Behaves like the top close icon: it reports dismissal, then removes the panel.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    logAction(" 点击取消");
                    if (dialogCallback != null) {
                        dialogCallback.onDisMiss();
                    }
                    dismissSelf();
                }
            });
            closeButton.setText(AccountHelper.getInstance().getString("jh_zx_close"));
            closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_button"));
            closeButton.setGravity(Gravity.CENTER);
            closeButton.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeButtonParams.width = DensityUtils.dip2px(activity, 300);
            closeButtonParams.height = DensityUtils.dip2px(activity, 50);
            closeButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
            closeButtonParams.setMargins(0, DensityUtils.dip2px(activity, adaptDp(20)), 0, 0);
            configureCloseButton(closeButton, closeButtonParams);
            this.addView(closeButton, closeButtonParams);

            continueButton = new TextView(activity);
            continueButton.setId(100017);
            continueButton.setBackgroundColor(Color.WHITE);
            continueButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    logAction(" 点击继续");
                    // Reachable only after the countdown has turned clicks back on.
                    if (agreeCheckBox.isChecked()) {
                        // The check view opens before this panel is removed, and checkView keeps
                        // it for finish.
                        showCheckDialog();
                        dismissSelf();
                    } else {
                        // With the box unticked the panel stays up and only a toast is shown.
                        AccountHelper.getInstance().showToast(AccountHelper.getInstance().getString("jh_zx_policy_gx"));
                    }
                }
            });
            continueButton.setText(AccountHelper.getInstance().getString("jh_zx_continue"));
            continueButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_button"));
            continueButton.setGravity(Gravity.CENTER);
            // Must come after setOnClickListener, which makes the view clickable again;
            // startCountdown disables it too.
            continueButton.setClickable(false);
            continueButton.setTextColor(Color.parseColor("#FF898989"));
            LinearLayout.LayoutParams continueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            continueParams.gravity = Gravity.CENTER_HORIZONTAL;
            continueParams.height = DensityUtils.dip2px(activity, 46);
            // 8dp above and below in portrait, 4dp in landscape.
            continueParams.setMargins(0, DensityUtils.dip2px(activity, adaptDp(8)), 0, DensityUtils.dip2px(activity, adaptDp(8)));
            configureContinueView(continueButton, continueParams);
            this.addView(continueButton, continueParams);

            // Runs last, after continueButton exists, because startCountdown returns early while
            // it is null.
            startCountdown();
        }
    }

    protected void configureCheckBox(CheckBox agreeCheckBox, LinearLayout.LayoutParams lp) {

    }

    protected void configureBodyTitle(TextView bodyTitle, LinearLayout.LayoutParams params) {

    }

    /**
     * Returns the dp value unchanged in portrait and halves it in landscape with integer division,
     * so 20 gives 10 and 25 gives 12. It also casts the global context to Activity.
     */
    protected int adaptDp(int oldDp) {
        if (AnalyticsReporter.isPortrait((Activity) UserAppHelper.getInstance().getContext())) {
            return oldDp;
        }
        // 横屏时间距减半
        return oldDp / 2;
    }

    @Override
    public void show(String content) {
        // The content argument is ignored.
        showCancellationView();
    }

    @Override
    public void setListener(DismissListener callback) {
        // Throws ClassCastException unless callback is a ConfirmListener. Null passes the cast and
        // turns off the callbacks.
        dialogCallback = (ConfirmListener) callback;
    }

    protected void configureScrollView(ScrollView scrollLayout, LinearLayout.LayoutParams params) {

    }

    protected void configureNoticeText(TextView noticeView, LinearLayout.LayoutParams params) {

    }

    @Override
    public void finish() {
        // Removes the panel and mask, stops the timer, and also finishes the check view if one was
        // opened.
        logAction("finish");
        dismissSelf();
        if (checkView != null) {
            checkView.finish();
        }
    }

    protected void configureContentText(TextView tv, LinearLayout.LayoutParams params) {

    }

    /**
     * Default link color, which subclasses may override with any string parseColor accepts.
     */
    protected String getAgreementLinkColor() {
        return "#FF2787F5";
    }

    /**
     * Builds the default body: two numbered policy lines with a blank line between them, grey on a
     * light blue background. setPadding takes pixels, not dp.
     */
    protected void addContentText(Activity activity, LinearLayout scrollContentLayout) {
        TextView tv = new TextView(activity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_16"));
        tv.setBackgroundColor(Color.parseColor("#F5FAFE"));
        tv.setText("1." + AccountHelper.getInstance().getString("jh_zx_policy_check") + "\n\n2." + AccountHelper.getInstance().getString("jh_zx_policy_down") + "\n");
        tv.setTextColor(Color.GRAY);
        tv.setPadding(20, 25, 10, 20);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, DensityUtils.dip2px(activity, 10), 0, 0);
        configureContentText(tv, contentParams);
        scrollContentLayout.addView(tv, contentParams);
    }

    @Override
    public boolean isLoginViewShowing() {
        return false;
    }


    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }


    /**
     * Opens the view registered under Cancellation_Check_tag and relays its confirm and dismiss
     * events to dialogCallback, which is read at the moment each event fires. The opened view is
     * stored in checkView, and the method itself returns null.
     */
    public LoginView showCheckDialog() {
        checkView =  LoginViewManager.getInstance().openViewWithCallback("Cancellation_Check_tag", "", new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (dialogCallback != null) {
                    dialogCallback.onConfirm();
                }
            }

            @Override
            public void onDisMiss() {
                if (dialogCallback != null) {
                    dialogCallback.onDisMiss();
                }
            }

            @Override
            public void onNoUiMiss() {

            }
        });
        return null;
    }

    /**
     * Hook for the close button, run after its background, text and listener are set.
     */
    protected void configureCloseButton(Button closeButton, LinearLayout.LayoutParams params) {

    }

}
