/*
 * Wraps the TradPlus native ad so it can serve as a banner, in plain mode or in a bidding mode
 * that logs and reports differently. startRequestAd reads an "appKey,placementId" config, makes
 * sure the SDK is initialised, turns off auto-load for the placement, then creates tpNative and
 * loads. A load reports success with an eCPM price when bidding and without one otherwise.
 * Rendering is deferred to startShowAd, which on the UI thread builds a NativeBannerView from the
 * ad's assets, lets the SDK show the ad inside it, and adds the result. onFinishClearCache
 * destroys tpNative and detaches the layout.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.tradplus.ads.open.nativead.TPNativeAdRender;

import listener.BannerEventListener;

/**
 * Tradplus 原生banner，平台id : 885
 */
public class TradplusNativeBanner extends BaseBannerAdapter {

    // 广告商标识ID
    public static final int ADPLAT_ID = 885;
    private static final String TRADPLUS_ADX = "Adx";
    public static final int ADPLAT_C2S_ID = 891;
    /**
     * A new container is created for each successful render; onFinishClearCache empties and
     * detaches it.
     */
    private RelativeLayout bannerLayout;
    private TPNative tpNative;

    public TradplusNativeBanner(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        // The log tag depends on isBidding, so bidding and plain instances can be told apart.
        String tag = this.isBidding() ? adPlatConfig.platId + "------Tradplus C2S NativeBanner " : adPlatConfig.platId + "------Tradplus NativeBanner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    /**
     * Every lookup that returns null ends rendering silently with no show error, so a missing ad
     * or ad view simply shows nothing. It depends on tpNative having been created and loaded by
     * startRequestAd.
     */
    private void renderBannerView() {
        log(" renderBannerView");

        if (tpNative == null) {
            return;
        }
        TPCustomNativeAd customNativeAd = tpNative.getNativeAd();
        log("tpNative getNativeAd " + customNativeAd);

        if (customNativeAd == null) {
            return;
        }
        TPBaseAd tpBaseAd = customNativeAd.getNativeAd();
        log("tpCustomNativeAd getNativeAd " + tpBaseAd);

        if (tpBaseAd == null) {
            return;
        }

        // These logs only trace the asset values; the banner uses just the media view, title,
        // subtitle and call-to-action.
        log("tpBaseAd getNativeAdType " + tpBaseAd.getNativeAdType());

        TPNativeAdView tpNativeAdView = customNativeAd.getNativeAdView();
        log("tpCustomNativeAd getNativeAdView " + tpNativeAdView);

        if (tpNativeAdView == null) {
            return;
        }

        log("getTitle " + tpNativeAdView.getTitle());
        log("getSubTitle " + tpNativeAdView.getSubTitle());
        log("getCallToAction " + tpNativeAdView.getCallToAction());
        log("getMediaView " + tpNativeAdView.getMediaView());
        log("getMainImage " + tpNativeAdView.getMainImage());
        log("getMainImageUrl " + tpNativeAdView.getMainImageUrl());
        log("getAdChoiceUrl " + tpNativeAdView.getAdChoiceUrl());
        log("getAdChoiceImage " + tpNativeAdView.getAdChoiceImage());
        log("getAdChoiceView " + tpNativeAdView.getAdChoiceView());
        log("getAspectRatio " + tpNativeAdView.getAspectRatio());

        // 创建banner布局
        RelativeLayout nativeAdLayout = new RelativeLayout(ctx);

        // 创建banner
        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
        // The SDK's media view is placed inside the banner, and the layout type, fix type and
        // ratio are passed as given.
        builder.setRenderType(1)
                .setNativeAdLayout(nativeAdLayout)
                .setMediaView(tpNativeAdView.getMediaView())
                .setTitle(tpNativeAdView.getTitle())
                .setDesc(tpNativeAdView.getSubTitle())
                .setCtaText(tpNativeAdView.getCallToAction())
                .setMediaLayoutType(3)
                .setFixType(1)
                .setRatio(1.9138756f)
                .build(ctx)
                .render(new NativeBannerView.RenderCallback() {
                    @Override
                    public void onRenderSuccess(NativeBannerView bannerView) {
                        log("onRenderSuccess");
                        bannerLayout = new RelativeLayout(ctx);

                        // showAd puts the ad into bannerLayout through this render object.
                        // createAdLayoutView returns the already rendered NativeBannerView and
                        // marks its title, description and call-to-action views and the media view
                        // as clickable.
                        customNativeAd.showAd(bannerLayout, new TPNativeAdRender() {
                            @Override
                            public ViewGroup createAdLayoutView() {
                                log("createAdLayoutView");
                                getClickViews().add(tpNativeAdView.getMediaView());
                                setTitleView(bannerView.getTitleView(), true);
                                setSubTitleView(bannerView.getDescView(), true);
                                setCallToActionView(bannerView.getCallToActionView(), true);

                                return bannerView;
                            }
                        }, "");

                        log("addAdView");
                        // The container is added only after showAd has filled it.
                        addAdView(bannerLayout);

                    }

                    @Override
                    public void onRenderFail(String errMsg) {
                        log("onRenderFail " + errMsg);
                        // Rendering happens at show time, so a failure here is reported as a show
                        // error with code 0, not as a request failure.
                        notifyShowAdError(0, errMsg);
                    }
                });
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (tpNative != null) {
            tpNative.onDestroy();
        }

        // Children are removed first, then the container is detached from whatever parent holds
        // it.
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
            if (bannerLayout.getParent() != null) {
                ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
            }
        }

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdVals = adPlatConfig.adIdVals;
        String appKey = "";
        String appPid = "";
        String[] vals = adIdVals.split(",");
        // Example: "key1,pid1" gives appKey "key1" and placement "pid1"; fewer than two parts
        // fails the request.
        if (vals.length < 2) {
            return false;
        }
        appKey = vals[0];
        appPid = vals[1];

        log("appkey : " + appKey);
        log("pid : " + appPid);

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appPid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Initialisation uses the app key and this request returns false; a later request loads
        // once the SDK is ready.
        if (!TradplusInitManager.getInstance().isInit()) {
            TradplusInitManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }

        log("start load");

        // Auto-load is turned off for this placement before the TPNative is created, so loading
        // happens only through the loadAd call below.
        TradplusInitManager.getInstance().closeAutoLoad(appPid);

        tpNative = new TPNative((Activity) ctx, appPid);

        tpNative.setAdListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                // Without ad info there is no price to read, so the load is treated as a failure.
                if (tpAdInfo == null) {
                    notifyRequestAdFail("");
                    return;
                }

                log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork + " networkType " + tpAdInfo.networkType);

                if (isBidding()) {
                    // The eCPM string is parsed with 0.0 as the fallback. Example: "2.5" becomes
                    // 2.5, and success is reported with 2.5 / 1000 = 0.0025; a result of 0 or
                    // below reports a failure.
                    double ecpm = Base64Util.toDouble(tpAdInfo.ecpm, 0.0);
                    if (ecpm > 0) {
                        notifyRequestAdSuccess(ecpm / 1000);
                    } else {
                        notifyRequestAdFail("");
                    }
                } else {
                    notifyRequestAdSuccess();
                }

            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                // Example: " onAdLoadFailed 请求失败 code:5 msg no fill" goes both to the log and to
                // the failure callback.
                String reason = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                log(reason);
                notifyRequestAdFail(reason);
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                log(" onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                log(" onAdVideoEnd ");
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                log(" onAdClosed ");
            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {
                log(" onAdVideoStart ");
            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                String reason = " onAdShowFailed " + tpAdError.getErrorMsg();
                log(reason);
                notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
            }
        });

        // Loading starts only after the listener is attached, so no load callback can be missed.
        tpNative.loadAd();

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
                renderBannerView();
            }
        });
    }
}
