/*
 * Loads Maticoo banners through server-to-server bidding. preLoadBid reads the app id and
 * placement id from adIdVals and builds a BidRequest carrying an SDK bidding token. onBidResult
 * keeps the returned bid and its id and reports the price. startRequestAd can only proceed after
 * that, and loads a BannerAd with the bid id. The listener caches the delivered view for
 * startShowAd, and receiveBidResult passes the win or loss on with the bid's notice URLs.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdListener;
import com.maticoo.sdk.ad.banner.BannerAdOptions;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import listener.BannerEventListener;

public class MaticooBannerAdapter2 extends BaseBannerAdapter {
    private static final String TAG = "------ZMaticoo S2S Banner ";
    public final static int ADPLAT_S2S_ID = 256;
    private BannerAd mBannerAd;
    /**
     * Filled only by onBannerAdReady with a non-null view; startShowAd shows nothing while it is
     * null.
     */
    private View cacheView = null;

    private String placementId;

    /**
     * Set from the bid id in onBidResult; startRequestAd refuses while it is empty, so the bid
     * must come back before any load.
     */
    private String requestId;
    /**
     * Kept so receiveBidResult can pass on its nurl and lurl; while it is null only the base
     * handling runs.
     */
    private BidResult resultBidder;


    public MaticooBannerAdapter2(ViewGroup rootView, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(rootView, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        if (mBannerAd != null) {
            if (rootView != null) {
                rootView.removeView(cacheView);
                mBannerAd.destroy();
                mBannerAd = null;
            }
        }
        if (cacheView != null) {
            cacheView = null;
        }

    }
    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String configStr = adPlatConfig.adIdVals;
        String[] split = configStr.split(",");
        // For example "app,plc" gives app id "app" and placement "plc"; fewer than two fields
        // means no bid is made.
        if (split.length < 2) {
            return null;
        }
        // The first call only starts init and returns no request, so placementId is not set until
        // a later call after init has finished.
        if(!MaticooInitManager.getInstance().isInit()){
            MaticooInitManager.getInstance().initSDK(ctx, split[0],null);
            return null;
        }

        placementId = split[1];
        // The same timestamp is used for the token and the request so the two match.
        long t = System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId, t);
        return new BidRequest()
                .setAppId(split[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(adPlatConfig.platId + "")
                .setToken(token)
                .setTimestamp(t)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, reason, ext);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, reason);
    }
    @Override
    public boolean startRequestAd() {
        if (null == ctx || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        lodeBanner(placementId);
        return true;

    }
    /**
     * Ensures a show error is reported at most once; this class never clears it, so later show
     * failures are only logged.
     */
    private boolean isReportShowError = false;
    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(final String sPid, View pView) {
            // A ready callback without a view counts as a failed request, so cacheView is never
            // set to null here.
            if (pView != null) {
                cacheView = pView;
                log("onBannerAdReady ");
                notifyRequestAdSuccess();
            } else {
                log("onBannerAdFailed ");
                notifyRequestAdFail("view is null");
            }

        }

        @Override
        public void onBannerAdFailed(String sPid, Error error) {
            // The error text is built only for the log; the failure is notified with an empty
            // message.
            String msg = "";
            if (error != null) {
                msg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onBannerAdFailed " + msg);
            notifyRequestAdFail("");
        }

        @Override
        public void onBannerAdShowFailed(String sPid, Error error) {
            log("onBannerAdShowFailed ");
            if(isReportShowError){
                return;
            }
            isReportShowError = true;
            // This call reads the code and message from error directly, with no null check.
            notifyShowAdError(error.getCode(),error.getMessage());
        }

        @Override
        public void onBannerAdShow(String sPid) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdClosed(String sPid) {
        }

        @Override
        public void onBannerAdClicked(String sPid) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }
    };

    private void lodeBanner(String sPid) {
        // create banner
        BannerAdOptions bannerAdOptions = new BannerAdOptions.Builder(sPid)
                .setAutoRefresh(false)
                .build();
        mBannerAd = new BannerAd(ctx, bannerAdOptions);
        // The listener is attached before loadAd so the ready or failed callback is not missed.
        mBannerAd.setAdListener(mBannerAdListener);
        // load banner
        mBannerAd.loadAd(requestId);

    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cacheView != null) {
                        showBannerView(cacheView);
                    }
                }
            });
        }
    }

    private void showBannerView(View view) {
        // An Android view can have only one parent, so it is detached first and can be added again
        // on a repeat show.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addAdView(view);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // This id is what lodeBanner later passes to loadAd.
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }

    private void log(String msg) {

        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
