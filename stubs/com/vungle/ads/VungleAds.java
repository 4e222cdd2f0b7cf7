/*
 * Stand-in for the Vungle (Liftoff) SDK (com.vungle.ads), an ad service no registry here serves:
 * start-up, bidding tokens, and the interstitials and banners of this package, which load on the
 * main looper once the SDK has started (see adstandin.StandInAds). A test may set how long a load
 * takes (loadDelayMs).
 */
package com.vungle.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;
import java.util.function.Consumer;

import adstandin.StandInAds;

public class VungleAds {
    public static long loadDelayMs;
    private static volatile boolean initialized;

    public interface InitializationListener {
        void onSuccess();

        void onError(VungleError error);
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        StandInAds.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onError(new VungleError(1, "empty app id"));
                return;
            }
            initialized = true;
            listener.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * A token for one server bid.
     */
    public static String getBiddingToken(Context context) {
        return UUID.randomUUID().toString();
    }

    /**
     * Loads the placement's ad (from a bid's markup when one is given) for an ad of this package.
     */
    static void load(BaseAd ad, String markup, Runnable loaded, Consumer<VungleError> failed) {
        if (!initialized) {
            StandInAds.post(() -> failed.accept(new VungleError(2, "SDK not initialized")));
            return;
        }
        StandInAds.load(ad.placementId, loadDelayMs, () -> {
            ad.creativeId = TextUtils.isEmpty(markup) ? ad.placementId : markup;
            loaded.run();
        }, msg -> failed.accept(new VungleError(3, msg)));
    }
}
