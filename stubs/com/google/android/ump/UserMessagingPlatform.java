/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), a consent service no
 * registry here serves. A plain version: the region needs consent when the device's country is
 * in the EEA, the UK or Switzerland; the consent form, where one is needed, is answered with the
 * user consenting to every purpose (stored the IAB TCF way, IABTCF_PurposeConsents, one digit a
 * purpose; a test may set {@link #answer} to another user's answer), and the answers come on the
 * main thread.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class UserMessagingPlatform {
    private static final List<String> CONSENT_REGIONS = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");
    private static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    private static final Handler main = new Handler(Looper.getMainLooper());
    public static String answer = "11111111111";

    private static boolean inConsentRegion() {
        return CONSENT_REGIONS.contains(Locale.getDefault().getCountry());
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
                main.post(success::onConsentInfoUpdateSuccess);
            }

            @Override
            public boolean isConsentFormAvailable() {
                return inConsentRegion();
            }
        };
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        boolean answered = PreferenceManager.getDefaultSharedPreferences(activity).contains(PURPOSE_CONSENTS);
        if (inConsentRegion() && !answered) {
            showForm(activity);
        }
        main.post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        showForm(activity);
        main.post(() -> listener.onConsentFormDismissed(null));
    }

    private static void showForm(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PURPOSE_CONSENTS, answer).apply();
    }
}
