/*
 * Loads and shows Bigo banner ads for one platform config, either as a plain request or as a
 * client-side bid. startRequestAd parses the app and slot IDs, starts the SDK if needed and fires
 * a load; adLoadListener keeps the loaded BannerAd in mBannerAd, wires click and impression
 * callbacks and reports success, with a price when bidding. startShowAd later attaches that ad's
 * view on the UI thread, receiveBidResult tells Bigo whether the bid won, and onFinishClearCache
 * destroys the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;

import java.util.Map;

import listener.BannerEventListener;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public class BigoBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_ID = 154;
    public static final int ADPLAT_C2S_ID = 224;

    /**
     * Set only by a successful load and cleared by onFinishClearCache; showing and bid notices do
     * nothing while it is null.
     */
    private BannerAd mBannerAd;

    public BigoBannerAdapter(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        String tag;
        if (isBidding()) {
            tag = adPlatConfig.platId + "------Bigo C2S Banner ";
        } else {
            tag = adPlatConfig.platId + "------Bigo Banner ";
        }
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, reason, ext);
        if (isBidding()) {
            if (mBannerAd != null && mBannerAd.getBid() != null) {
                AdBid bid = mBannerAd.getBid();
                if (isWin) {
                    bid.notifyWin(0.0, "");
                } else {
                    // Multiplies by 1000 to undo the division done on load, e.g. a price of 0.0025
                    // is reported as 2.5; a win is reported with 0.0 and an empty string.
                    bid.notifyLoss(price * 1000, "", 101);
                }
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        String adIdVal = adPlatConfig.adIdVals;
        // adIdVals must be "appId,slotId"; with fewer parts the request fails, and extra parts are
        // ignored.
        String[] adIdTemp = adIdVal.split(",");
        if (adIdTemp.length < 2) {
            return false;
        }

        String appId = adIdTemp[0];
        String pid = adIdTemp[1];
        log("pid : " + pid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx is cast to Activity, so the adapter must be built with an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When the SDK is not started yet, this call only starts it and still reports failure; a
        // later request can then load.
        if (!BigoSdkManager.getInstance().isInit()) {
            BigoSdkManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        log("start request");

        BannerAdRequest request = new BannerAdRequest.Builder()
                .withSlotId(pid)
                .withAdSizes(AdSize.BANNER)
                .build();
        BannerAdLoader bannerAdLoader = new BannerAdLoader.Builder()
                .withAdLoadListener(adLoadListener)
                .build();
        bannerAdLoader.loadAd(request);

        log("return true");
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });
    }

    AdLoadListener<BannerAd> adLoadListener = new AdLoadListener<BannerAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull BannerAd bannerAd) {
            if (bannerAd == null || bannerAd.adView() == null) {
                notifyRequestAdFail("adView null");
                return;
            }

            mBannerAd = bannerAd;
            String creativeId = bannerAd.getCreativeId();
            log("creativeId:" + creativeId);
            BigoBannerAdapter.this.setCreativeId(creativeId);

            // Impressions and clicks from the SDK drive notifyShowAd and notifyClickAd; close,
            // open and display errors are only logged.
            mBannerAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                }

                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    notifyShowAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }
            });

            if (isBidding()) {
                // A bid needs a positive price; the SDK price is divided by 1000 to get the value
                // passed on, e.g. 2.5 gives 0.0025.
                if (mBannerAd.getBid() != null && mBannerAd.getBid().getPrice() > 0) {
                    double eCpm;
                    eCpm = mBannerAd.getBid().getPrice() / 1000;
                    notifyRequestAdSuccess(eCpm);
                } else {
                    notifyRequestAdFail("bidding price null");
                }
            } else {
                notifyRequestAdSuccess();
            }
        }
    };

    private void showBannerView() {
        if (mBannerAd == null || mBannerAd.adView() == null) {
            return;
        }

        // A View can have only one parent, so the ad view is detached from any earlier container
        // before addAdView adds it again.
        ViewGroup viewGroup = (ViewGroup) mBannerAd.adView().getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mBannerAd.adView());
        }
        addAdView(mBannerAd.adView());
    }
}
