/*
 * Exposes one static helper that returns the AdRequestParameters held by native request params. A
 * null argument throws NullPointerException.
 */
package app.bid.params;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

public final class NativeAdParamsHelper {

    @NonNull
    public static AdRequestParameters toAdRequestParameters(UnifiedNativeAdRequestParams params) {
        return params.getAdRequestParameters();
    }
}
