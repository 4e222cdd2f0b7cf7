package com.common.account.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;

import res.ResourceUtils;

/**
 * The dialog card that the user centre, the second deletion confirm and the login forms share: a
 * dimming mask over the game activity that takes every touch, the card on the white rounded
 * background above it, and the removal of both.
 */
public final class LoginDialogCard {
    private final ViewGroup card;
    private View mask;

    public LoginDialogCard(ViewGroup card) {
        this.card = card;
    }

    public int dp(int dp) {
        return DensityUtils.dip2px(card.getContext(), dp);
    }

    /**
     * Adds the mask to the game activity and gives the card its background, and returns the
     * activity; with no activity, or a finishing one, adds nothing and returns null.
     */
    @SuppressLint("ClickableViewAccessibility")
    public Activity mask() {
        Activity activity = (Activity) UserAppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        mask = new View(activity);
        mask.setBackgroundColor(Color.argb(160, 0, 0, 0));
        mask.setOnTouchListener((v, event) -> true);
        activity.addContentView(mask, new FrameLayout.LayoutParams(-1, -1));
        card.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_white"));
        return activity;
    }

    /**
     * Adds a column card centred on the activity, at most 340dp wide, with the close button at
     * its top end; close runs onClose.
     */
    public void addColumn(Activity activity, Runnable onClose) {
        card.setPadding(dp(20), 0, dp(20), dp(24));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.min(dp(340), DensityUtils.getScreenWidth(activity) - 20), -2);
        params.gravity = Gravity.CENTER;
        activity.addContentView(card, params);

        ImageView close = new ImageView(activity);
        close.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_closebtn"));
        close.setOnClickListener(v -> onClose.run());
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        closeParams.gravity = Gravity.END;
        closeParams.setMargins(0, dp(16), 0, 0);
        card.addView(close, closeParams);
    }

    /**
     * Removes the card and the mask from their parents; a second call does nothing.
     */
    public void remove() {
        for (View view : new View[]{card, mask}) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
