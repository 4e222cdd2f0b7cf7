/*
 * Exposes one static helper that returns the AdRequestParameters held by banner request params. A
 * null argument throws NullPointerException.
 */
package app.bid.params;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

public final class BannerAdParamsHelper {

    @NonNull
    public static AdRequestParameters toAdRequestParameters(UnifiedBannerAdRequestParams params) {
        return params.getAdRequestParameters_3();
    }

}
