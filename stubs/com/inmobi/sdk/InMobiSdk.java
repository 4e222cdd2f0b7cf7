/*
 * Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads), an ad service no registry
 * here serves: its start with the account id, answered on the main looper (an empty id cannot
 * start it), and the age flag. Its ads load only once it has started.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {
    private static boolean started;

    public static void setIsAgeRestricted(boolean restricted) {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(accountId)) {
                listener.onInitializationComplete(new Error("no account id"));
                return;
            }
            started = true;
            listener.onInitializationComplete(null);
        });
    }

    public static boolean isSDKInitialized() {
        return started;
    }
}
