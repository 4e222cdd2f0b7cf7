/*
 * Runs when the UMP consent-info update started by GdprUmpHelper.requestConsent succeeds. It
 * cancels the pending timeout, reports how long the request took, caches the consent state, and
 * asks UMP to load and show the form if one is required. The form's dismiss listener completes the
 * delegate, and it gets this object to reach the shared helper, context and delegate.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

class ConsentInfoSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    final GdprUmpHelper helper;
    final Handler timeoutHandler;
    final long startTime;
    final ConsentInformation consentInformation;
    final Context context;
    final NewGDPRDelegate delegate;

    ConsentInfoSuccessListener(GdprUmpHelper helper, Handler timeoutHandler, long startTime, ConsentInformation ci, Context context, NewGDPRDelegate delegate) {
        this.helper = helper;
        this.timeoutHandler = timeoutHandler;
        this.startTime = startTime;
        consentInformation = ci;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The consent information state was updated.
        // You are now ready to check if a form is available.
        helper.log("onConsentInfoUpdateSuccess ");
        // Clears the posted timeout runnable so it cannot fire after this answer.
        timeoutHandler.removeCallbacksAndMessages(null);
        double duration = System.currentTimeMillis() - startTime;
        helper.reportRequestDuration(duration, true);
        helper.saveConsentState(consentInformation.isConsentFormAvailable(), context, 0);
        // The form counts as shown only when no consent string was cached before this update. The
        // Activity cast holds because this listener is only built for Activity contexts.
        if (TextUtils.isEmpty(helper.purposeConsents) && consentInformation.isConsentFormAvailable() && null != context && !((Activity) context).isFinishing()) {
            helper.reportUmpShown(1);
        }
        if (null != context && !((Activity) context).isFinishing()) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) context,
                    new ConsentFormDismissListener(ConsentInfoSuccessListener.this)
            );
        }
    }
}
