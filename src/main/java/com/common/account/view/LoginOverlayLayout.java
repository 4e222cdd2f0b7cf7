/*
 * FrameLayout base for the login dialogs. On construction it adds a dim, touch-consuming overlay
 * to the current activity, and it shifts a target view upward while the soft keyboard covers it.
 * bindKeyboardListener stores the decor view and the visible-frame rect that adjustForKeyboard
 * reads, so it must run first; with a non-Activity context those fields stay null. A global-layout
 * listener keeps only the topmost sibling visible in portrait. dismiss removes the overlay and
 * releases the listeners.
 */
package com.common.account.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.common.AnalyticsReporter;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;

/**
 * 登录页面 overlay 层
 */
public class LoginOverlayLayout extends FrameLayout {
    private ObjectAnimator translateAnimator;
    /**
     * Last computed shift in pixels, negative when moved up; a non-zero value tells
     * adjustForKeyboard to slide back once the keyboard stops covering.
     */
    private int keyboardTranslation;
    /**
     * Full decor height, filled in lazily because the decor can report 0 before its first layout;
     * it is compared with the visible frame bottom to detect the keyboard.
     */
    private int decorHeight;
    private Rect visibleFrame;
    private View decorView;
    private com.common.game.KeyboardStatusHelper keyboardStatusHelper;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Shared tag that lets later instances find an overlay already in the decor instead of adding
     * a second one.
     */
    private String overlayTag = "LOGIN_NO_TOUCH_TAG";
    private FrameLayout overlayView;
    private int navigationBarHeight = 0;
    /**
     * Captured once in the constructor, so a later rotation does not change the global-layout
     * check.
     */
    private boolean portrait;

    public LoginOverlayLayout(@NonNull Context context) {
        super(context);
        getNavigationBarHeight();
        // Added during construction, before the subclass adds itself to the content, so the
        // overlay lies beneath the dialog.
        addOverlay();
        portrait = isPortrait();

    }

    // overlay touch 事件
    private boolean onOverlayTouch(View view, MotionEvent motionEvent) {
        AnalyticsReporter.hideKeyboard(this);
        // Returning true consumes every touch so it does not reach views under the overlay; the
        // only effect of a tap is hiding the keyboard.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addOverlay() {
        final Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) return;
        final Window window = activity.getWindow();

        final View findView = window.getDecorView().findViewWithTag(overlayTag);
        // When an overlay already exists, overlayView stays null here, and this instance's dismiss
        // leaves that overlay in place.
        if (findView != null) {
            return;
        }
        overlayView = new FrameLayout(activity);
        overlayView.setTag(overlayTag);
        // Black at alpha 160 of 255, roughly 63 percent opaque.
        overlayView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        overlayView.setOnTouchListener((v, event) -> onOverlayTouch(v, event));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        activity.addContentView(overlayView, layoutParams);
    }

    //处理键盘，头顶判定并移动
    private void adjustForKeyboard(View view) {
        if (decorHeight == 0)
            decorHeight = decorView.getHeight();

        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        //键盘监控
        if (decorHeight > visibleFrame.bottom) {
            Rect topRect = new Rect();
            view.getLocalVisibleRect(topRect);
            // Treats the view as vertically centred in the decor. Example: decor 2000, view 800,
            // visible bottom 1200 gives 1000 + 400 - 1200 = 200, plus 15, so -215 moves the view's
            // bottom from 1400 to 1185, 15 px above the visible edge.
            keyboardTranslation = -((decorHeight / 2 + view.getHeight() / 2 - visibleFrame.bottom) + 15);

            if (translateAnimator == null) {
                // Built once, bound to the first view passed in, with a 200 ms duration; later
                // calls only change its end value, so its target stays the same.
                translateAnimator = ObjectAnimator.ofFloat(view, "translationY", keyboardTranslation);
                translateAnimator.setDuration(200);
            } else {
                translateAnimator.setFloatValues(keyboardTranslation);
            }
            translateAnimator.start();
        } else if (keyboardTranslation != 0) {

            // Keyboard no longer covering after an earlier shift: the same animator slides the
            // view back to 0.
            if (translateAnimator != null) {
                translateAnimator.setFloatValues(0);
                translateAnimator.start();
            }
        }
    }

    // 获取虚拟导航键高度
    private void getNavigationBarHeight() {
        Resources r = getResources();
        int id = r.getIdentifier("navigation_bar_height", "dimen", "android");
        // Reads the platform's navigation_bar_height dimension, or 0 when no such resource exists.
        navigationBarHeight = id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    //单位转换
    public int dpToPx(float value) {
        return DensityUtils.dip2px(getContext(), value);
    }

    //获取屏幕方向
    protected int getScreenOrientation() {
        if (getContext() == null) {
            // Without a context the view is treated as portrait.
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return getContext().getResources().getConfiguration().orientation;
    }


    public void bindKeyboardListener(final View target) {
        Context context = this.getContext();
        // Requires an Activity context; otherwise no keyboard tracking is set up and dismiss skips
        // its release step.
        if (!(context instanceof Activity)) return;

        decorView = ((Activity) context).getWindow().getDecorView();
        // May be 0 if the decor is not yet laid out; adjustForKeyboard fills it in on first use.
        decorHeight = decorView.getHeight();
        visibleFrame = new Rect();
        keyboardStatusHelper = new com.common.game.KeyboardStatusHelper((Activity) getContext());
        keyboardStatusHelper.start();
        keyboardStatusHelper.setOnKeyboardStatusChangeListener(new com.common.game.KeyboardStatusHelper.OnKeyboardStatusChangeListener() {
            @Override
            public void onKeyboardShow(int height) {
                adjustForKeyboard(target);
            }

            @Override
            public void onKeyboardHide(int height) {
                adjustForKeyboard(target);
            }
        });

        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //只需要在竖屏下才处理
                if (!portrait) return;

                // In portrait and while attached, the target stays visible only as its parent's
                // last child, so when several dialogs are stacked in the content frame only the
                // newest is shown.
                ViewParent parent = target.getParent();
                if (parent == null) return;
                ViewGroup parentVg = (ViewGroup) parent;
                int count = parentVg.getChildCount();
                ViewGroup childVg = (ViewGroup) target.getParent();
                View last = childVg.getChildAt(count - 1);
                if (last != target) {
                    target.setVisibility(View.INVISIBLE);
                } else {
                    target.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    public void dismiss() {
        if (overlayView != null) {
            ViewGroup parent = ((ViewGroup) overlayView.getParent());
            if (parent != null) {
                parent.removeView(overlayView);
            }
        }
        // Runs the keyboard check once more so that a shifted view returns to 0. An existing
        // animator keeps its original target regardless of this argument. Without a bound keyboard
        // listener (the context was not an Activity) there is nothing to restore or release.
        if (keyboardStatusHelper != null) {
            adjustForKeyboard(this);
            keyboardStatusHelper.release();
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }


    public boolean isPortrait() {
        // Landscape and undefined orientations both count as not portrait.
        return getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }
}
