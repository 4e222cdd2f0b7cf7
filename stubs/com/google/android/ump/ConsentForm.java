/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here
 * serves: the consent form's dismiss listener.
 */
package com.google.android.ump;

import androidx.annotation.Nullable;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
