/*
 * Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), an ad service no
 * registry here serves: its start, answered on the main looper. Bidder tokens and ads need it
 * started.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static boolean started;

    public static void initialize(Context context, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = true;
            listener.onInitialized();
        });
    }

    public static boolean isInitialized(Context context) {
        return started;
    }

    public interface InitListener {
        void onInitialized();
    }
}
