package com.common.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides over an activity, from the height the window leaves
 * visible.
 */
public class KeyboardStatusHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    private final View decorView;
    private OnKeyboardStatusChangeListener listener;
    private int keyboardHeight;

    public KeyboardStatusHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
    }

    public void start() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int hidden = decorView.getRootView().getHeight() - visible.bottom;
        // Less than a quarter of the screen hidden is a system bar, not a keyboard.
        int height = hidden > decorView.getRootView().getHeight() / 4 ? hidden : 0;
        if (height == keyboardHeight || listener == null) {
            return;
        }
        keyboardHeight = height;
        if (height > 0) {
            listener.onKeyboardShow(height);
        } else {
            listener.onKeyboardHide(0);
        }
    }
}
