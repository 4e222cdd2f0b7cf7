/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service no
 * registry here serves: only the start-up the app calls. It reports the SDK started.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInitializationComplete(new InitializationStatus() {
            });
        });
    }
}
