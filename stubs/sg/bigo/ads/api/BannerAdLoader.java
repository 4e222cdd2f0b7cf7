/*
 * Stand-in for Bigo's banner loader (com.bigossp:bigo-ads), an ad service no registry here
 * serves. A load answers on the main looper: it fails before the SDK has started or for an empty
 * slot id, else a banner bidding bidPrice per thousand shows (a setting of the stand-in that tests
 * may set).
 */
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;

public class BannerAdLoader {
    public static double bidPrice = 3.0;
    private final AdLoadListener<BannerAd> listener;

    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        final double price = bidPrice;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!BigoAdSdk.isInitialized() || TextUtils.isEmpty(request.slotId)) {
                listener.onError(new AdError("no fill for slot " + request.slotId));
                return;
            }
            listener.onAdLoaded(new BannerAd(BigoAdSdk.getContext(), request.slotId, price));
        });
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
