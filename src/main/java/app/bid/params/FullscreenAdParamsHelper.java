/*
 * Exposes one static helper that returns the AdRequestParameters held by fullscreen request
 * params. A null argument throws NullPointerException.
 */
package app.bid.params;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;

public final class FullscreenAdParamsHelper {

    @NonNull
    public static AdRequestParameters toAdRequestParameters(UnifiedFullscreenAdRequestParams params) {
        return params.getAdRequestParameters();
    }
}
