/*
 * Stand-in for the Maticoo ad SDK (com.maticoo.sdk), an ad service no registry here serves: the
 * start-up (it fails on an empty app key and keeps the Activity it is given, where full-screen
 * ads show), the consent flag and the bidding token (placement id and time). initCount() and
 * showFullScreen belong to the stand-in alone: the tests read the one, the interstitial and
 * rewarded video stand-ins use the other.
 */
package com.maticoo.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.maticoo.sdk.InitConfiguration;
import com.maticoo.sdk.utils.error.InternalError;

import adstandin.AdScreen;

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
        AdScreen.show(activity, text, onClick, onClose);
        return true;
    }
}
