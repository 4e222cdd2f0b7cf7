/*
 * Loads an AppLovin MAX native ad as a client-side bid and renders it into a native banner
 * template. startRequestAd builds a MaxNativeAdLoader for the placement ID; on load the listener
 * stores the MaxAd, its revenue as ecpm and the exchange report fields, then renderBannerView
 * builds a NativeBannerView, binds a MaxNativeAdView to its view IDs and has the loader render the
 * ad into it. Success is reported only after that render, so startShowAd then finds both
 * loadedNativeAd and maxNativeAdView set. onFinishClearCache removes the view and destroys the ad
 * and loader.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.utils.PriceUtils;
import com.jh.view.NativeBannerView;

import java.util.HashMap;

import listener.BannerEventListener;

public class MaxNativeBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_C2S_ID = 145;

    private MaxNativeAdLoader nativeAdLoader;
    private MaxNativeAdView maxNativeAdView;
    /**
     * Revenue of the last loaded ad; reset to 0 at each new request, so getSDKPrice reports 0
     * until the next fill.
     */
    private double ecpm = 0;
    private String mPid;
    /**
     * The loaded ad; set in onNativeAdLoaded and cleared in onFinishClearCache.
     */
    private MaxAd loadedNativeAd;
    /**
     * getExtraReportParameter hands out this same map, and setBidPlatformId rewrites it on each
     * fill.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxNativeBannerAdapter(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Max C2S Native Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 146;
    }

    @Override
    public double getSDKPrice() {
        // Negative revenue is reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    private void renderBannerView(final double outerPrice, final MaxAd ad) {

        // The loaded ad's media aspect ratio sizes the template's media area.
        MaxNativeAd nativeAd = loadedNativeAd.getNativeAd();
        FrameLayout nativeView = new FrameLayout(ctx);
        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder()
                .setRenderType(2)
                .setNativeAdLayout(nativeView)
                .setMediaLayoutType(3)
                .setFixType(2)
                .setRatio(nativeAd.getMediaContentAspectRatio());

        NativeBannerView nativeBannerView = builder.build(ctx);
        nativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log("onRenderSuccess ");
                maxNativeAdView = createNativeAdView(nativeBannerView);
                // Any of these may be gone by the time the template renders, e.g. after
                // onFinishClearCache, and the fill is then reported as failed.
                if (nativeAdLoader == null || loadedNativeAd == null || rootView == null) {
                    notifyRequestAdFail("");
                } else {
                    nativeAdLoader.render(maxNativeAdView, loadedNativeAd);
                    // Success carries the ad's revenue as its price, then the winning network and
                    // placement are reported.
                    notifyRequestAdSuccess(outerPrice);
                    String winPlat = PriceUtils.getMaxPriceSuccessPlat(ad, adzConfig, isBidding());
                    reportMaxBidPriceRequestSuccess(winPlat, ad.getNetworkPlacement(), mPid);
                }
            }

            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail ");
                notifyRequestAdFail("");
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (maxNativeAdView != null) {
            if (rootView != null) {
                rootView.removeView(maxNativeAdView);
                maxNativeAdView = null;
            }
        }
        // The ad is destroyed before its loader, also when no view was made for it. The reference
        // is then dropped so startShowAd stops showing it.
        if (nativeAdLoader != null && loadedNativeAd != null) {
            nativeAdLoader.destroy(loadedNativeAd);
            nativeAdLoader.destroy();
            loadedNativeAd = null;
        }

    }

    @Override
    public boolean startRequestAd() {
        // The first comma-separated part of adIdVals is the placement ID; later parts are not
        // used.
        String[] adIdTemp = adPlatConfig.adIdVals.split(",");
        if (adIdTemp.length < 1) {
            return false;
        }

        mPid = adIdTemp[0];
        log("广告开始 pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // If the SDK may not be started at request time, the request fails here.
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
            return false;
        }

        // First use selects MAX as the mediation provider and starts the SDK; this request still
        // fails and a later one can load.
        if (!AppLovinSdkManager.getInstance().isInit()) {
            AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
            AppLovinSdkManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        ecpm = 0;

        nativeAdLoader = new MaxNativeAdLoader(mPid, ctx);
        // The creative ID arrives through the review listener, separately from the load callback.
        nativeAdLoader.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                log("creativeId:" + creativeId);
                MaxNativeBannerAdapter.this.setCreativeId(creativeId);
            }
        });
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd nativeAd) {
                log("onNativeAdLoaded MaxNativeAdView " + nativeAdView + " MaxAd " + nativeAd);
                if (nativeAd == null) {
                    notifyRequestAdFail("");
                    return;
                }
                String revenuePrecision = nativeAd.getRevenuePrecision();
                // Revenue becomes the bid price as returned, with no scaling.
                ecpm = nativeAd.getRevenue();
                String networkName = nativeAd.getNetworkName();
                log("Max auction success price " + ecpm + " network " + networkName + " getRevenuePrecision " + revenuePrecision);
                loadedNativeAd = nativeAd;
                setBidPlatformId(networkName);
                renderBannerView(ecpm, nativeAd);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // A failed load only logs and reports failure; ecpm stays 0.
                log(" onNativeAdLoadFailed error"  + error.getMessage());
                notifyRequestAdFail("");
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                log(" onNativeAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onNativeAdExpired(final MaxAd ad) {
                // Expiry is only logged; the expired ad stays in loadedNativeAd.
                log(" onNativeAdExpired ");
            }
        });

        if (nativeAdLoader != null) {
            nativeAdLoader.loadAd();
        }

        return true;

    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        if (loadedNativeAd == null || maxNativeAdView == null) {
            return;
        }
        // The show is counted when the view is attached here, since no impression callback is
        // handled.
        notifyShowAd();
        addAdView(maxNativeAdView);

    }

    private MaxNativeAdView createNativeAdView(NativeBannerView nativeBannerView) {
        // Binds each MAX asset slot to the view ID the template exposes for it, so the loader's
        // render fills title, body, icon, media, options and call-to-action inside the template.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(nativeBannerView)
                .setMediaContentViewGroupId(nativeBannerView.getMediaViewResId())
                .setTitleTextViewId(nativeBannerView.getTitleResId())
                .setBodyTextViewId(nativeBannerView.getDescResId())
                .setIconImageViewId(nativeBannerView.getIconViewResId())
                .setOptionsContentViewGroupId(nativeBannerView.getAdchoiceViewResId())
                .setCallToActionButtonId(nativeBannerView.getActionResId())
                .build();
        return new MaxNativeAdView(binder, ctx);
    }

    /**
     * 设置竞价平台Id
     *
     * @param bidPlat
     */
    private void setBidPlatformId(String bidPlat) {
        // Only APPLOVIN_EXCHANGE adds parameters. Any other network name leaves the map empty, so
        // an earlier exchange fill's parameters do not stay with a later ad.
        extraReportParameter.clear();
        // For example, the network name "APPLOVIN_EXCHANGE" yields platformId 146 from
        // getMaxExchangePlatId, isSubPlat 3 and the config's platId as pPlatId.
        switch (bidPlat) {
            case "APPLOVIN_EXCHANGE":
                //max 竞价
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3); // max竞价
                extraReportParameter.put("pPlatId", adPlatConfig.platId); // p平台ID
                break;
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

}
