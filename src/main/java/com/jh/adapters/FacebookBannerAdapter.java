/*
 * Loads a Facebook native banner through a bidding round and renders it into the host view.
 * preLoadBid builds a BidRequest once the SDK is initialized and a bidder token exists, and it
 * sets mPlacementId. onBidResult then stores the payload and reports the price. startRequestAd
 * creates the ad and loads it with that payload on the UI thread. The listener's onAdLoaded calls
 * initBannerView, which reports success only after the view renders. startShowAd puts that view
 * into rootView, and onFinishClearCache removes it and destroys the ad. Because these steps share
 * fields, startRequestAd relies on preLoadBid and onBidResult having run first.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.Base64Util;
import com.common.common.utils.DensityUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;

import bidding.BidRequest;
import bidding.BidResult;
import listener.BannerEventListener;

/**
 * Facebook 原生横幅 banner
 */
public class FacebookBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_BKS_ID = 854;//平台id
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout bannerContainer;
    private BidResult resultBidder; // 竞价结果参数
    private String bidPayLoad = ""; // 竞价返回的 payload，加载广告时传给 SDK
    /**
     * Set only in onRenderSuccess; startShowAd shows nothing while it is null.
     */
    private NativeBannerView bannerView;
    /**
     * Assigned only when preLoadBid gets past the SDK init check; startRequestAd builds the ad
     * from it.
     */
    private String mPlacementId;

    public FacebookBannerAdapter(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }


    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null) {
            return null;
        }
        String pid = null;
        // At least two comma-separated values are required, but only the first is used. For
        // example "123_456,x" gives pid "123_456".
        String[] adIdVals = adPlatConfig.adIdVals.split(",");

        if (adIdVals != null && adIdVals.length >= 2) {
            pid = adIdVals[0];
        } else {
            return null;
        }
        // If the SDK is not ready, this starts initialization and returns no bid for this round,
        // so a later call can bid once init has finished.
        if (!FacebookInitManager.getInstance().isInit()) {
            log(" sdk no Init");
            FacebookInitManager.getInstance().initSDK(ctx, "", null);
            return null;
        }
        // The app id is the text before the first underscore: "123_456" gives "123", and a pid
        // without an underscore is used whole.
        String appId = pid.split("_")[0];
        mPlacementId = pid;
        String userBuyerId = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        // Without a bidder token no request is built.
        if (TextUtils.isEmpty(userBuyerId)) {
            return null;
        }
        String bidName = "facebook_" + adPlatConfig.platId;
        String platId = Base64Util.valueOf(adPlatConfig.platId);
        return new BidRequest()
                .setBidName(bidName)
                .setPlatId(platId)
                //fb 平台的 appId
                .setAppId(appId)
                //广告位id
                .setPlacementId(mPlacementId)
                .setToken(userBuyerId)
                .setInstl(0)
                .setAdzType(3)
                .setImpressionId("FB Ad Impression");
    }


    /**
     * 竞价结果回调
     *
     * @param bidResultBidder 竞价结果参数
     */
    @Override
    public void onBidResult(BidResult bidResultBidder) {
        log(" onBidResult");
        // The payload is kept for the withBid call in startRequestAd; the price goes to the base
        // class for the auction.
        resultBidder = bidResultBidder;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Facebook BKS Native Banner " + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The old banner view is detached before its ad is destroyed, so nothing stays on screen
        // that is backed by a destroyed ad.
        if (rootView != null) {// 移除旧布局
            rootView.removeView(bannerView);
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // ctx is cast to Activity here and in the UI-thread posts; a finishing activity makes the
        // request return false without loading.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new ad object is created for each request. onAdLoaded compares the loaded ad
                // against this field, so a callback from an older ad is rejected.
                nativeBannerAd = new NativeBannerAd(ctx, mPlacementId);
                NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .withBid(bidPayLoad)
                        .build();
                nativeBannerAd.loadAd(loadAdConfig);
            }
        });
        return true;
    }

    /**
     * One listener instance serves every request this adapter makes.
     */
    NativeAdListener adListener = new NativeAdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            log(" onError " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log(" onAdLoaded ");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Fails with "load null" if the ad was cleared, was replaced by a newer
                    // request, or does not report itself loaded.
                    if (nativeBannerAd == null || nativeBannerAd != ad || !nativeBannerAd.isAdLoaded()) {
                        notifyRequestAdFail("load null");
                        return;
                    }
                    initBannerView();
                }
            });

        }

        @Override
        public void onAdClicked(Ad ad) {
            log(" onAdClick ");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // 广告曝光时回调
            log(" onLoggingImpression");
            notifyShowAd();
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
            log(" onMediaDownloaded ");
        }
    };

    private void initBannerView() {
        // Any earlier view registration is dropped before a new layout is built for this ad.
        nativeBannerAd.unregisterView();
        bannerContainer = new NativeAdLayout(ctx);
        MediaView mediaView = new MediaView(ctx);
        AdOptionsView adOptionsView = new AdOptionsView(ctx, nativeBannerAd, bannerContainer);

        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
        builder.setRenderType(1);
        builder.setNativeAdLayout(bannerContainer);
        builder.setMediaView(mediaView);
        builder.setTitle(nativeBannerAd.getAdvertiserName());
        builder.setDesc(nativeBannerAd.getAdSocialContext());
        builder.setCtaText(nativeBannerAd.getAdCallToAction());
        builder.setAdOptionsView(adOptionsView);
        builder.setMediaLayoutType(1);
        // The media view is 30dp square, converted to pixels for the current screen density.
        builder.setMediaW(DensityUtils.dip2px(ctx, 30.0F)); // 媒体视图的宽
        builder.setMediaH(DensityUtils.dip2px(ctx, 30.0F)); // 媒体视图的高
        builder.build(ctx).render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderFail(String message) {
                notifyRequestAdFail("render fail");
            }

            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log(" onRenderSuccess");
                // The ad is registered for clicks and impressions only after rendering succeeds.
                // bannerView is then stored before success is reported, so startShowAd can find
                // it.
                nativeBannerAd.registerViewForInteraction(bannerContainer, mediaView);
                bannerView = nativeBannerView;
                notifyRequestAdSuccess();
            }
        });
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
                log(" rootView:" + rootView + " bannerView:" + bannerView);
                // If either view is missing, nothing is shown and no error is reported.
                if (rootView != null && bannerView != null) {
                    // The root is cleared so only this banner remains, laid out full width,
                    // wrapping its height and centred.
                    rootView.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rootView.addView(bannerView, layoutParams);
                }
            }
        });
    }

}
