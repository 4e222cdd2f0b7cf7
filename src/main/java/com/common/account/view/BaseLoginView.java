/*
 * Base for the login dialogs. It inflates a layout into itself and tags itself so LoginViewManager
 * can find it in the activity's decor. It also caps its measured width at a dp value that depends
 * on orientation. Showing it adds it to the current activity's content, above the dim overlay that
 * the superclass added while it was being built. Closing it hides the keyboard, removes it, and
 * calls dismiss to take away the overlay and the keyboard listeners. Subclasses hook in through
 * onContentCreated and onDismissed.
 */
package com.common.account.view;

import loginui.LoginView;
import loginui.LoginViewDefaults;
import account.callback.DismissListener;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.AccountHelper;
import com.common.common.AnalyticsReporter;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;

/**
 * 登录弹层基类
 */
public abstract class BaseLoginView extends LoginOverlayLayout implements LoginView {
    /**
     * Width cap in pixels, set once in the constructor from 360 dp in portrait or 380 dp
     * otherwise; onMeasure reads it through getMaxWidth.
     */
    private float maxWidthPx = -1;
    private float minWidthPx = -1;
    protected ViewGroup contentGroup;
    private String logPrefix;

    public BaseLoginView(@NonNull Context context, String tag, int layoutId) {
        super(context);
        // With attachToRoot true, inflate returns the root, so contentGroup is this view itself,
        // now holding the inflated children.
        contentGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        maxWidthPx = DensityUtils.dip2px(context, isPortrait() ? 360f : 380f);
        logPrefix = String.format("%s --- ", tag);
        // The tag must be set before the view is added, because LoginViewManager looks up and
        // replaces open views by tag in the decor.
        setTag(tag);
        bindKeyboardListener(contentGroup);
        bindCloseButton();
        // Runs last, after the keyboard listener and close button are wired, so subclasses get a
        // fully bound layout.
        onContentCreated(contentGroup);
    }

    /**
     * Closing by button removes the view and then calls onDismissed; finish takes the same removal
     * path but does not call onDismissed.
     */
    private void onCloseClicked(View v) {
        removeFromParent();
        onDismissed();
    }

    private void bindCloseButton() {
        // A layout with no child tagged login_close_iv simply gets no close handler.
        View closeBtn = contentGroup.findViewWithTag("login_close_iv");
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> onCloseClicked(v));
        }
    }

    @Override
    public void dismissView() {
        LoginViewDefaults.dismissView(this);
    }


    public void onContentCreated(ViewGroup contentGroup) {

    }


    /**
     * Order matters: the keyboard is hidden while the view is still attached, then the view is
     * detached if it has a parent, then dismiss removes the overlay and releases keyboard
     * tracking.
     */
    public void removeFromParent() {
        AnalyticsReporter.hideKeyboard(this);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        dismiss();
    }

    @Override
    public void show(String strategy) {

        showInActivity();

    }


    public void onDismissed() {
    }

    @Override
    public void setListener(DismissListener listener) {
        LoginViewDefaults.setListener(this, listener);
    }


    @Override
    public void finish() {
        removeFromParent();
    }

    public float getMaxWidth() {
        return maxWidthPx;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Example: if the parent offers 1440 px and the cap is 1080 px, the child spec becomes
        // 1080 with the same mode; an offer of 900 passes through unchanged.
        float maxWidthPx = getMaxWidth();
        super.onMeasure(MeasureSpec.makeMeasureSpec(size <= maxWidthPx ? size : (int) maxWidthPx, mode), heightMeasureSpec);
    }

    public void showInActivity() {
        // A null or finishing activity means nothing is added; the cast requires UserAppHelper's
        // context to be an Activity.
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) return;

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, centred in the content frame,
        // so the cap in onMeasure decides the real width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        activity.addContentView(this, layoutParams);
    }

    @Override
    public boolean isLoginViewShowing() {
        return LoginViewDefaults.isLoginViewShowing(this);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewDefaults.setLoginAdapter(this, adapter);
    }


    public void logMessage(String msg) {
        AccountHelper.log(logPrefix + msg);
    }
}
