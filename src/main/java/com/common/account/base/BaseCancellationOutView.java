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
 * Cancellation dialog built entirely in code. showCancellationView adds a dimming mask and then
 * this view to the activity content; the continue button stays disabled until a countdown ends.
 * The empty configure* methods are hooks for subclasses.
 */
public class BaseCancellationOutView extends LinearLayout implements LoginView {
    private ConfirmListener dialogCallback;
    private CheckBox agreeCheckBox;
    private TextView continueButton;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds. It is decremented on each tick and reset to 15 when the
     * countdown finishes.
     */
    private int countdownSeconds = 15; // 默认值15
    /**
     * Once set by dismissSelf, any tick still in flight leaves the button label alone. Nothing in
     * this class clears it again.
     */
    private boolean cancelled = false;
    private RelativeLayout maskView;
    private LoginView loginListener;


    public BaseCancellationOutView(Context context, String tag) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setTag(tag);
    }

    /**
     * Every configure* hook runs just before its view is added, so changes made to the view or its
     * layout params take effect. The default implementations do nothing.
     */
    protected void configureRootView(View container, FrameLayout.LayoutParams params) {

    }

    // 添加关闭按钮
    private void addCloseButton(Activity activity) {
        RelativeLayout rl = new RelativeLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        this.addView(rl, lp);

        ImageView closeImageView = new ImageView(activity);
        // The icon takes no clicks, so taps fall through to the wrapping layout, which has the
        // listener and a larger hit area.
        closeImageView.setClickable(false);
        closeImageView.setFocusable(false);
        closeImageView.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.width = DensityUtils.dip2px(activity, 20);
        rlp.height = DensityUtils.dip2px(activity, 20);
        rlp.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 20), 0);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        configureCloseIcon(closeImageView, rlp);
        rl.addView(closeImageView, rlp);

        // The callback is notified before the view removes itself.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logAction(" 关闭");
                if (dialogCallback != null) {
                    dialogCallback.onDisMiss();
                }
                dismissSelf();
            }
        });

    }

    protected void configureCloseIcon(ImageView imageView, RelativeLayout.LayoutParams rlp) {

    }

    private void logAction(String msg) {
        AccountHelper.log("CancellationMainView ---"+msg);
    }

    /**
     * Starting the timer disables the button first. It becomes clickable again only in onFinish,
     * either when the time runs out or when dismissSelf calls it.
     */
    private void startCountdown() {
        if (continueButton == null) return;
        continueButton.setClickable(false);
        // For example, 15 s with a 1000 ms interval gives a label that counts down from one below
        // the start value, because the counter is decremented before it is shown.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
                if (continueButton != null) {
                    continueButton.setClickable(true);
                    continueButton.setText(AccountHelper.getInstance().getString("jh_zx_continue"));
                    // The reset only happens while the button exists, so a later countdown starts
                    // from 15 again.
                    countdownSeconds = 15;
                }
            }
        }.start();
    }

    /**
     * Removes the dialog and its mask from their parents, then stops the timer. Calling it when
     * already removed is harmless because each parent is checked for null.
     */
    private void dismissSelf() {
        logAction(" 移除 view");
        ViewGroup viewGroup = (ViewGroup) this.getParent();
        if (viewGroup != null) viewGroup.removeView(this);
        if (maskView != null) {
            ViewGroup viewGroup1 = (ViewGroup) maskView.getParent();
            if (viewGroup1 != null) viewGroup1.removeView(maskView);
        }
        if (countDownTimer != null) {
            // Calling onFinish by hand restores the button text and resets the counter. cancel()
            // alone would skip that.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            cancelled = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskLayer(Activity activity) {
        maskView = new RelativeLayout(activity);
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Returning true consumes every touch, so nothing underneath the dim layer can be tapped
        // while the dialog is open.
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 返回 true 拦截所有触摸事件，遮住下层内容
                return true;
            }
        });
        FrameLayout.LayoutParams rlp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The mask is added before the dialog in showCancellationView, so the dialog is drawn
        // above it.
        activity.addContentView(maskView, rlp1);
    }


    protected void configureNoticeDownView(TextView noticeDownView, LinearLayout.LayoutParams lp) {

    }

    @Override
    public void dismissView() {
        LoginViewDefaults.dismissView(this);
    }

    protected void configureContinueView(TextView continueView, LinearLayout.LayoutParams lp) {

    }

    protected void configureAgreementText(TextView agreementText, LinearLayout.LayoutParams lp) {

    }

    protected void configureTitleView(TextView titleView, LinearLayout.LayoutParams lp) {

    }


    /**
     * The app context must be an Activity, otherwise the cast throws. Nothing is shown if it is
     * null or finishing. Children are added in display order: close row, title, notice, scrolling
     * body, agreement row, close button, continue button.
     */
    public void showCancellationView() {
        logAction(" showCancellationView 注销主页面 view");
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            addMaskLayer(activity);
            this.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The width is capped at 360dp and at the screen width minus 20 px (raw pixels, not
            // dp). For example, a 1080 px wide screen at density 3 gives min(1080, 1060) = 1060
            // px.
            int width = Math.min(DensityUtils.dip2px(activity, 360), DensityUtils.getScreenWidth(activity) - 20);
            rlp.width = width;
            rlp.gravity = Gravity.CENTER;
            configureRootView(this, rlp);
            // Added after the mask so the dialog is stacked above it.
            activity.addContentView(this, rlp);
            this.addCloseButton(activity);
            TextView cxTv = new TextView(activity);
            cxTv.setText(AccountHelper.getInstance().getString("jh_zx_policy"));
            cxTv.setId(100013);
            cxTv.setTextColor(Color.BLACK);
            cxTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_20"));
            cxTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams rlp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp2.setMargins(0, 0, DensityUtils.dip2px(activity, 10), 0);
            rlp2.gravity = Gravity.CENTER_HORIZONTAL;
            configureTitleView(cxTv, rlp2);
            this.addView(cxTv, rlp2);

            TextView tipTv = new TextView(activity);
            tipTv.setText(AccountHelper.getInstance().getString("jh_zx_policy_notice"));
            tipTv.setId(100010);
            tipTv.setTextColor(Color.parseColor("#FF3875F6"));
            tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_18"));
            tipTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams rlp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp1.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, adaptDp(20)), DensityUtils.dip2px(activity, 10), 0);
            configureNoticeText(tipTv, rlp1);
            this.addView(tipTv, rlp1);

            ScrollView scrollLayout = new ScrollView(activity);
            scrollLayout.setId(100015);
            scrollLayout.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams rlp4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp4.width = DensityUtils.dip2px(activity, 320);
            rlp4.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, adaptDp(16)), DensityUtils.dip2px(activity, 20), 0);
            configureScrollView(scrollLayout, rlp4);
            this.addView(scrollLayout, rlp4);

            LinearLayout scrollContentLayout = new LinearLayout(activity);
            scrollContentLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams rlp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp5.gravity = Gravity.CENTER_HORIZONTAL;
            rlp4.weight = 1.0f;
            scrollLayout.addView(scrollContentLayout, rlp5);

            TextView bodyTitle = new TextView(activity);
            bodyTitle.setText(AccountHelper.getInstance().getString("jh_zx_policy_bz"));
            bodyTitle.setId(100014);
            bodyTitle.setTextColor(Color.BLACK);
            bodyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_16"));
            bodyTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams rlp6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp6.setMargins(0, DensityUtils.dip2px(activity, adaptDp(10)), DensityUtils.dip2px(activity, 10), 0);
            configureBodyTitle(bodyTitle, rlp6);
            scrollContentLayout.addView(bodyTitle, rlp6);

            addContentText(activity, scrollContentLayout);

            TextView noticeDown = new TextView(activity);
            noticeDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_14"));
            noticeDown.setBackgroundColor(Color.WHITE);
            noticeDown.setText(AccountHelper.getInstance().getString("jh_zx_policy_notice_down"));
            noticeDown.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams rlp7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp7.setMargins(0, DensityUtils.dip2px(activity, 10), 0, 0);
            configureNoticeDownView(noticeDown, rlp7);
            scrollContentLayout.addView(noticeDown, rlp7);

            LinearLayout agreeLayout = new LinearLayout(activity);
            agreeLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams fl1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl1.setMargins(DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, adaptDp(20)), DensityUtils.dip2px(activity, 20), 0);
            this.addView(agreeLayout, fl1);

            agreeCheckBox = new CheckBox(activity);
            int checkedId = ResourceUtils.getResourceId("drawable", "login_checkbox_selector");
            agreeCheckBox.setButtonDrawable(null);
            agreeCheckBox.setBackgroundResource(checkedId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.width = DensityUtils.dip2px(activity, 18);
            lp.height = DensityUtils.dip2px(activity, 18);
            lp.setMargins(DensityUtils.dip2px(activity, 10), 0, DensityUtils.dip2px(activity, 6), 0);
            configureCheckBox(agreeCheckBox, lp);
            agreeLayout.addView(agreeCheckBox, lp);

            TextView agreementText = new TextView(activity);
            agreementText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_14"));
            agreementText.setText(AccountHelper.getInstance().getString("jh_zx_policy_xy1"));
            agreementText.setTextColor(Color.BLACK);
            LinearLayout.LayoutParams rlp8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp8.gravity = Gravity.CENTER_VERTICAL;
            configureAgreementText(agreementText, rlp8);
            agreeLayout.addView(agreementText, rlp8);

            SpannableString spec = new SpannableString(AccountHelper.getInstance().getString("jh_zx_policy_xy2"));
            // The span covers the whole second agreement string. Clicking it only logs the text.
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    TextView tv = (TextView) view;
                    logAction(tv.getText().toString());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Runs after super, so this colour replaces the default link colour. The hook
                    // must return a string that Color.parseColor accepts, such as "#AARRGGBB", or
                    // drawing throws.
                    ds.setColor(Color.parseColor(getXySpanUpdateColor()));
                }
            };
            spec.setSpan(clickSpan, 0, spec.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without a movement method the ClickableSpan would never receive clicks. The
            // resulting text is xy1, then the clickable xy2, then xy3.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.append(spec);
            SpannableString span3 = new SpannableString(AccountHelper.getInstance().getString("jh_zx_policy_xy3"));
            agreementText.append(span3);

            Button closeButton = new Button(activity);
            closeButton.setPadding(0, 0, 0, 0);
            closeButton.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_blue"));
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
            LinearLayout.LayoutParams fl2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl2.width = DensityUtils.dip2px(activity, 300);
            fl2.height = DensityUtils.dip2px(activity, 50);
            fl2.gravity = Gravity.CENTER_HORIZONTAL;
            fl2.setMargins(0, DensityUtils.dip2px(activity, adaptDp(20)), 0, 0);
            configureCloseButton(closeButton, fl2);
            this.addView(closeButton, fl2);

            continueButton = new TextView(activity);
            continueButton.setId(100017);
            continueButton.setBackgroundColor(Color.WHITE);
            // Continuing requires the agreement box to be checked. It opens the check dialog first
            // and then removes this view; otherwise only a toast is shown.
            continueButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    logAction(" 点击继续");
                    if (agreeCheckBox.isChecked()) {
                        showCheckDialog();
                        dismissSelf();
                    } else {
                        AccountHelper.getInstance().showToast(AccountHelper.getInstance().getString("jh_zx_policy_gx"));
                    }
                }
            });
            continueButton.setText(AccountHelper.getInstance().getString("jh_zx_continue"));
            continueButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_button"));
            continueButton.setGravity(Gravity.CENTER);
            // setOnClickListener makes the view clickable, so this must come after it to keep the
            // button disabled until the countdown ends.
            continueButton.setClickable(false);
            continueButton.setTextColor(Color.parseColor("#FF898989"));
            LinearLayout.LayoutParams rlp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp3.gravity = Gravity.CENTER_HORIZONTAL;
            rlp3.height = DensityUtils.dip2px(activity, 46);
            rlp3.setMargins(0, DensityUtils.dip2px(activity, adaptDp(8)), 0, DensityUtils.dip2px(activity, adaptDp(8)));
            configureContinueView(continueButton, rlp3);
            this.addView(continueButton, rlp3);

            // The countdown starts only after continueButton exists; startCountdown returns early
            // when it is null.
            startCountdown();
        }
    }

    protected void configureCheckBox(CheckBox agreeCheckBox, LinearLayout.LayoutParams lp) {

    }

    protected void configureBodyTitle(TextView bodyTitle, LinearLayout.LayoutParams rlp6) {

    }

    /**
     * In landscape the spacing is halved with integer division, for example 20 becomes 10 and 15
     * becomes 7. The app context must be an Activity.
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
        showCancellationView();
    }

    @Override
    public void setListener(DismissListener callback) {
        // The callback must be a ConfirmListener, or this cast throws ClassCastException.
        dialogCallback = (ConfirmListener) callback;
    }

    protected void configureScrollView(ScrollView scrollLayout, LinearLayout.LayoutParams rlp4) {

    }

    protected void configureNoticeText(TextView tipTv, LinearLayout.LayoutParams rlp1) {

    }

    @Override
    public void finish() {
        logAction("finish");
        dismissSelf();
        if (loginListener != null) {
            loginListener.finish();
        }
    }

    protected void configureContentText(TextView tv, LinearLayout.LayoutParams rlp1) {

    }

    protected String getXySpanUpdateColor() {
        return "#FF2787F5";
    }

    /**
     * Subclasses may replace this entirely. The padding here is in raw pixels, not dp.
     */
    protected void addContentText(Activity activity, LinearLayout scrollContentLayout) {
        TextView tv = new TextView(activity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, AccountHelper.getInstance().getTextSize("jh_text_16"));
        tv.setBackgroundColor(Color.parseColor("#F5FAFE"));
        tv.setText("1." + AccountHelper.getInstance().getString("jh_zx_policy_check") + "\n\n2." + AccountHelper.getInstance().getString("jh_zx_policy_down") + "\n");
        tv.setTextColor(Color.GRAY);
        tv.setPadding(20, 25, 10, 20);
        LinearLayout.LayoutParams rlp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp1.setMargins(0, DensityUtils.dip2px(activity, 10), 0, 0);
        configureContentText(tv, rlp1);
        scrollContentLayout.addView(tv, rlp1);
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
     * Opens the follow-up confirmation view and forwards its confirm and dismiss events to this
     * view's callback. The view it opens is kept for finish(); the method itself always returns
     * null.
     */
    public LoginView showCheckDialog() {
        loginListener =  LoginViewManager.getInstance().openViewWithCallback("Cancellation_Check_tag", "", new ConfirmListener() {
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

    protected void configureCloseButton(Button closeButton, LinearLayout.LayoutParams fl2) {

    }

}
