/*
 * Stand-in for the Maticoo ad SDK (com.maticoo.sdk), an ad service no registry here serves: the
 * start-up (it fails on an empty app key and keeps the Activity it is given, where full-screen
 * ads show), the consent flag and the bidding token (placement id and time). initCount() and
 * showFullScreen belong to the stand-in alone: the tests read the one, the interstitial and
 * rewarded video stand-ins use the other.
 */
package com.maticoo.sdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.maticoo.sdk.InitConfiguration;
import com.maticoo.sdk.utils.error.InternalError;

public class MaticooAds {
    private static Activity activity;
    private static boolean gdprConsent;
    private static int initCount;

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void init(Activity act, InitConfiguration config, InitCallback callback) {
        initCount++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.appKey)) {
                callback.onError(new InternalError("empty app key"));
                return;
            }
            activity = act;
            callback.onSuccess();
        });
    }

    public static String getBiddingToken(String placementId, long timestamp) {
        return placementId + "." + timestamp + (gdprConsent ? ".1" : ".0");
    }

    public static int initCount() {
        return initCount;
    }

    /**
     * Covers the started Activity with a full-screen ad: a tap on it is a click, its Close button
     * closes it. False when there is no Activity to show in.
     */
    public static boolean showFullScreen(String text, Runnable onClick, Runnable onClose) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.rgb(20, 40, 110));
        TextView ad = new TextView(activity);
        ad.setText(text);
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> onClick.run());
        screen.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> {
            ((ViewGroup) screen.getParent()).removeView(screen);
            onClose.run();
        });
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }
}
