/*
 * Handles the close of the consent form shown after a successful consent-info update. It saves the
 * state as a launcher-form result (index 1), tells the game whether the user is in the EEA, and
 * completes the delegate unless the request already timed out.
 */
package app.consent;

import androidx.annotation.Nullable;

import com.common.game.GameCallbackDispatcher;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    final ConsentInfoSuccessListener outer;

    ConsentFormDismissListener(ConsentInfoSuccessListener parent) {
        outer = parent;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        outer.helper.log("onConsentFormDismissed ");
        outer.helper.saveConsentState(outer.consentInformation.isConsentFormAvailable(), outer.context, 1);
        GameCallbackDispatcher.notifyUmpResult(outer.helper.isInEea(outer.context));
        // The timeout runnable has already completed the delegate, so skipping here avoids a
        // second onComplete.
        if (!outer.helper.timedOut) {
            outer.delegate.onComplete(0, 0, "onConsentFormDismissed");
        }
    }
}
