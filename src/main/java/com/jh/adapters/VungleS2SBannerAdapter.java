/*
 * Serves Vungle banners through server-to-server bidding. preLoadBid builds a BidRequest from the
 * "appId,placementId" ids and a Vungle bidding token. onBidResult keeps the result and its markup
 * and reports the price. receiveBidResult passes the win or loss URLs on. startRequestAd loads a
 * VungleBannerView from the stored markup, startShowAd attaches it on the UI thread, and
 * onFinishClearCache detaches and finishes it. placementId and adMarkup come from those earlier
 * steps, so preLoadBid and onBidResult must run before startRequestAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import listener.BannerEventListener;

/**
 * s2s
 */
public class VungleS2SBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_S2S_ID = 790;

    private VungleBannerView mBannerAd;
    /**
     * Set by preLoadBid, even when it returns no request, and read by startRequestAd when creating
     * the banner.
     */
    private String placementId = null;
    /**
     * The latest bid result, whose win and loss URLs are used by receiveBidResult; it stays null
     * until a bid comes back.
     */
    private BidResult resultBidder;
    /**
     * The bid payload that startRequestAd passes to load, replaced by each onBidResult.
     */
    private String adMarkup;




    public VungleS2SBannerAdapter(
            ViewGroup container,
            Context context,
            AdzConfigs.AdzConfig adzConfig,
            AdzConfigs.AdPlatConfig adPlatConfig,
            BannerEventListener listener) {
        super(container, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:"+adPlatConfig.adIdVals);
        String[] adIdArr;
        adIdArr = adPlatConfig.adIdVals.split(",");
        // "app1,place9" gives app id "app1" and placement "place9". With fewer than two ids no bid
        // request is made.
        if (adIdArr.length < 2) {
            return null;
        }
        placementId = adIdArr[1];
        // If the SDK is not initialized yet, initialization starts with the app id and no
        // listener, and this round is skipped with null; a later preLoadBid can bid once it is
        // ready.
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, adIdArr[0],null);
            log(" vungle s2s not init");
            return null;
        }
        // The token is taken from the application context rather than ctx.
        String payloadJson = VungleAds.getBiddingToken(UserAppHelper.getApplication().getApplicationContext());

       return   new BidRequest()
                .setAppId(adIdArr[0])
                .setInstl(0)
                .setPlacementId(placementId)
                .setToken(payloadJson)
               .setPlatId(Base64Util.encode(7))
               .setAdzTag( Base64Util.encode(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        adMarkup = bidResult.getPayLoad();
        // The bid price is reported to the base class, which decides whether this adapter wins.
        notifyBidPrice(resultBidder.getPrice());
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        log(" rootView:"+rootView);
        if (mBannerAd != null) {
            // The view is detached from rootView before finishAd so that no finished view stays in
            // the layout.
            if (rootView != null) {
                rootView.removeView(mBannerAd);
            }
            mBannerAd.finishAd();
            mBannerAd.setAdListener(null);
            mBannerAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        // The base class handles the result first. Without a stored bid there are no URLs, so
        // nothing more is reported.
        super.receiveBidResult(isWin, price, reason, ext);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, reason);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        if (ctx != null && !((Activity) ctx).isFinishing()) {

            VungleAdSize adSize = VungleAdSize.BANNER;
            // A new banner view is built for each request from the placement id that preLoadBid
            // stored.
            mBannerAd = new VungleBannerView(ctx,
                    placementId,
                    adSize);
            mBannerAd.setAdListener(new BannerAdListener() {
                @Override
                public void onAdClicked(@NonNull BaseAd baseAd) {
                    log("onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdEnd(@NonNull BaseAd baseAd) {
                    log("onAdEnd ");
                    notifyCloseAd();
                }

                @Override
                public void onAdFailedToLoad(@NonNull BaseAd baseAd,
                                             @NonNull VungleError adError) {
                    log("onAdFailedToLoad " + adError.getErrorMessage());
                    notifyRequestAdFail(adError.getErrorMessage());

                }

                @Override
                public void onAdFailedToPlay(@NonNull BaseAd baseAd,
                                             @NonNull VungleError adError) {
                    log("onAdFailedToPlay " + adError.getErrorMessage());
                    notifyShowAdError(adError.getCode(), adError.getErrorMessage());
                    // A play failure reports the error and then closes, so the slot moves on just
                    // as it does after a normal end.
                    notifyCloseAd();
                }

                @Override
                public void onAdImpression(@NonNull BaseAd baseAd) {
                    log("onAdImpression ");
                    notifyShowAd();
                }

                @Override
                public void onAdLeftApplication(@NonNull BaseAd baseAd) {
                }

                @Override
                public void onAdLoaded(@NonNull BaseAd baseAd) {
                    log("onAdLoaded ");
                    // Success is reported before the creative id is recorded, so anything acting
                    // on success sees the previous creative id until setCreativeId runs.
                    notifyRequestAdSuccess();
                    String creativeId = "";
                    if (baseAd != null) {
                        creativeId = baseAd.getCreativeId();
                    }
                    setCreativeId(creativeId);
                }

                @Override
                public void onAdStart(@NonNull BaseAd baseAd) {
                 }
            });
            // Loading uses the markup from the latest onBidResult instead of requesting the
            // placement directly.
            mBannerAd.load(adMarkup);

          return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The null check covers the case where onFinishClearCache ran between posting
                    // and running this task.
                    if (mBannerAd != null) {
                        addAdView(mBannerAd);
                    }
                }
            });
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Vungle S2S Banner " + msg);
    }
}
