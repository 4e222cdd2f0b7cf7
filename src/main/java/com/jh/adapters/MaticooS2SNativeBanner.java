/*
 * Offers a Maticoo native ad as a server-bid banner. preLoadBid builds a bid request from the
 * comma-separated ad id config and a bidding token tied to the placement and a timestamp.
 * onBidResult stores the bid, keeps its bid id as requestId and reports the price. startRequestAd
 * loads only once requestId is set, and passes it into the native ad options. The load listener
 * renders the ad into a NativeBannerView, which is cached until startShowAd adds it to the banner
 * container. receiveBidResult forwards the outcome with the stored bid's notice urls, and
 * onFinishClearCache removes the cached view and destroys the native ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.utils.DensityUtils;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;
import com.maticoo.sdk.ad.nativead.AdLoader;
import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.NativeAdListener;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.ad.nativead.view.MediaView;
import com.maticoo.sdk.ad.nativead.view.NativeAdView;
import com.maticoo.sdk.ad.utils.AdSize;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.VideoOptions;
import com.maticoo.sdk.core.MaticooAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import listener.BannerEventListener;

/**
 * Maticoo Native Banner
 */
public class MaticooS2SNativeBanner extends BaseBannerAdapter {
    public static final int ADPLAT_S2S_ID = 257;
    private static final String TAG = "------ZMaticoo S2S NativeBanner ";
    private String placementId;
    private NativeAd mNativeAd;
    /**
     * Set on the first display failure and never reset in this class, so each adapter instance
     * reports at most one show error.
     */
    private boolean isReportShowError = false;
    private NativeBannerView cacheNativeBannerView = null ;
    private BidResult resultBidder;
    /**
     * Holds the bid id from onBidResult. startRequestAd refuses to load while it is empty, so a
     * load only happens after a bid result has arrived.
     */
    private String requestId;
    public MaticooS2SNativeBanner(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    /**
     * Passes requestId into the options so the load is tied to the received bid. It asks for a
     * 100x56 ad size, which matches the 100dp by 56dp media area set in renderBannerView. Video
     * starts muted. The outcome arrives through mNativeAdListener, not as a return value.
     */
    private void lodeBanner(String placementId) {
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setRequestId(requestId)
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(MaticooInitManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener)
                .build();
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        AdLoader loader = new AdLoader.Builder(ctx, placementId)
                .setNativeAdOptions(nativeAdOptions)
                .setVideoOptions(videoOptions)
                .build();
        loader.loadAd();
    }
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onBidResult(BidResult bidder) {
        log(" onBidResult");
        this.resultBidder = bidder;
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }



    @Override
    public void onFinishClearCache() {
        // Detaches the cached view from the container before the reference is dropped, so no shown
        // banner outlives the destroyed native ad.
        if(rootView!=null && cacheNativeBannerView!=null){
            rootView.removeView(cacheNativeBannerView);
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if(cacheNativeBannerView != null){
            cacheNativeBannerView = null;
        }
    }
    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String adIdVals = adPlatConfig.adIdVals;
        // The first entry is the app id and the second is the placement id. For example, "a,p"
        // gives app id "a" and placement "p". With fewer than two entries the adapter sends no
        // bid.
        String[] adConfigs = adIdVals.split(",");
        if(adConfigs.length < 2){
            return null;
        }
        // When the SDK is not yet initialised, this call only starts init and skips the round by
        // returning null. A later preLoadBid can bid once init has finished.
        if (!MaticooInitManager.getInstance().isInit()) {
            MaticooInitManager.getInstance().initSDK(ctx, adConfigs[0],null);
            return null;
        }
        placementId = adConfigs[1];
        // The same timestamp goes into the bidding token and into the request, so both carry one
        // value.
        long timestamp = System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId,timestamp);
        return new BidRequest().setAppId(adConfigs[0]).setPlacementId(placementId).setPlatId("163")
                .setAdzTag(adPlatConfig.platId + "").setToken(token).setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, reason, ext);
        // Without a stored bid there are no win or loss urls to notify, so only the base class
        // handles the result.
        if(this.resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, reason);
    }

    @Override
    public boolean startRequestAd() {
        // Casts ctx to Activity, so the adapter expects to be built with an Activity context. An
        // empty requestId means no bid result has been received.
        if (ctx == null || ((Activity)ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        lodeBanner(placementId);
        return true;
    }

    private NativeAdListener mNativeAdListener = new NativeAdListener(){

        @Override
        public void onAdLoadSuccess(String placement, NativeAd nativeAd) {
            // A success callback with a null ad is reported as a load failure with an empty
            // message.
            if (nativeAd != null) {
                mNativeAd = nativeAd;
                log("onAdLoadSuccess ");
                renderBannerView(nativeAd);
            } else {
                log("onAdLoadFailed ");
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onAdLoadFailed(String placement, Error error) {
            String erroMsg = "";
            if (error != null) {
                erroMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + erroMsg);
            notifyRequestAdFail(erroMsg);
        }

        @Override
        public void onAdDisplayed(String placement) {
            log( "onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(String placement) {
            log( "onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(String placement) {
        }

        @Override
        public void onAdDisplayFailed(String placement, Error error) {
            log( "onAdDisplayFailed ");
            // Guards against reporting a second display failure.
            if (isReportShowError) {
                return;
            }
            isReportShowError = true;
            notifyShowAdError(error.getCode(), error.getMessage());
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( cacheNativeBannerView!=null){
                    addAdView(cacheNativeBannerView);
                }
            }
        });
    }

    /**
     * Wraps the ad in a NativeAdView with a MediaView and three plain TextViews, and lets
     * NativeBannerView fill in the title, body and call to action. The dp sizes are converted to
     * pixels for the current screen density.
     */
    private void renderBannerView(NativeAd nativeAd){
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        NativeAdView nativeAdView = new NativeAdView(ctx);
        nativeAdView.setNativeAd(nativeAd);
        MediaView mediaView = new MediaView(ctx);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        TextView titleView = new TextView(ctx);
        TextView descView = new TextView(ctx);
        TextView actionView = new TextView(ctx);
        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
        NativeBannerView bannerView = builder.setRenderType(1)
                .setNativeAdLayout(nativeAdView)
                .setMediaView(mediaView)
                .setTitle(nativeAd.getHeadline())
                .setTitleView(titleView)
                .setDesc(nativeAd.getBody())
                .setDescView(descView)
                .setCtaText(nativeAd.getCallToAction())
                .setActionView(actionView)
                .setMediaLayoutType(1)
                .setMediaH(DensityUtils.dip2px(ctx, 56f))
                .setMediaW(DensityUtils.dip2px(ctx, 100f))
                .build(ctx);
        bannerView.render(new NativeBannerView.RenderCallback() {

            @Override
            public void onRenderFail(String msg) {
                // A render failure is reported as a request failure, so the controller never sees
                // a success without a view to show.
                notifyRequestAdFail(msg);
                log("onRenderFail " + msg);
            }

            @Override
            public void onRenderSuccess(NativeBannerView nativeAdView) {
                log( "onRenderSuccess ");
                cacheNativeBannerView = nativeAdView;
                List<View> clickViews = new ArrayList<>();
                clickViews.add(titleView);
                clickViews.add(descView);
                clickViews.add(actionView);
                // The title, description and action views are registered as clickable together
                // with the media view. This happens only after a successful render, when those
                // views sit inside the cached banner.
                nativeAd.registerViewForInteraction(cacheNativeBannerView, mediaView, clickViews);
                // Success is reported only after the view is cached, so startShowAd finds it.
                notifyRequestAdSuccess();
            }
        });
    }

}
