/*
 * Runs an InMobi interstitial as a client-side bid. preLoadBid reads "appid,adid" from adIdVals
 * and makes sure the InMobi SDK is set up. On the UI thread it then builds the interstitial,
 * attaches one listener and calls preload, and the fetch callbacks report the bid price. Once that
 * bid is in, startRequestAd calls load on the same object, the load callbacks set
 * interstialLoaded, and startShowAd shows the ad if it is ready. onFinishClearCache drops the
 * object and resets the flag, so a new preLoadBid is needed before another load.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;

import java.util.Map;

import bidding.BidRequest;
import listener.AdEventListener;

public class InmobiC2SInterstitialAdapter extends BaseInterstitialAdapter {
    // 渠道ID ID_C2S
    public static final int ADPLAT_C2S_ID = 850;

    /**
     * Set to true only by onAdLoadSucceeded. Fetch failure and onFinishClearCache set it back to
     * false, and isLoaded returns it as is.
     */
    private boolean interstialLoaded = false;
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Inmobi C2S Interstitial " + msg);
    }
    private InMobiInterstitial mInterstitial;
    public InmobiC2SInterstitialAdapter(Context context,
                                        AdzConfigs.AdzConfig adzConfig,
                                        AdzConfigs.AdPlatConfig adPlatConfig,
                                        AdEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    // 广告是否加载完成
    @Override
    public boolean isLoaded() {
        return interstialLoaded;
    }

      /**
       * Last bid price from onAdFetchSuccessful: the SDK bid divided by 1000 before it is
       * reported. For example, a bid of 2500 gives 2.5.
       */
      double price;
    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // ctx is cast to Activity here and in every UI-thread call below; with no context or a
        // finishing activity there is no bid request.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return null;
        }

        String[] params = adPlatConfig.adIdVals.split(","); // appid,adid
        // Without a second comma-separated value there is no placement id, so no bid is made; a
        // non-numeric second value makes Long.parseLong throw.
        if(params.length<2){
            return null;
        }
        final Long placementId = Long.parseLong(params[1]);

        // The first call only starts SDK setup with the app id and returns null, so that round has
        // no bid; a later call after setup succeeds goes on to build the ad.
        if (!InmobiInitManager.getInstance().isInit()) {
            InmobiInitManager.getInstance().initSDK(ctx, params[0], null);
            return null;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitial = new InMobiInterstitial(ctx, placementId,
                        new InterstitialAdEventListener() {
                            @Override
                            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                                log("onAdDismissed");
                                notifyCloseAd();
                            }

                            @Override
                            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                                log(" onAdDisplayFailed ");
                                notifyShowAdError(0,"");
                            }

                            @Override
                            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                                log(" onAdDisplayed ");
                                notifyShowAd();
                            }

                            @Override
                            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                                // A failed fetch clears the loaded flag and reports a price of 0
                                // so the auction does not wait on this adapter.
                                interstialLoaded = false;
                                log("onAdLoadFailed");
                                notifyBidPrice(0);
                            }

                            @Override
                            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                                log(" onAdClicked ");
                                notifyClickAd();
                            }

                            @Override
                            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                                log(" onAdFetchSuccessful ");
                                String creativeId = adMetaInfo.getCreativeID();
                                log("creativeId:" + creativeId);
                                setCreativeId(creativeId);
                                // Price stored in the field as well as reported, e.g. getBid() of
                                // 1800 gives 1.8.
                                price = adMetaInfo.getBid() / 1000;
                                notifyBidPrice(price);
                            }

                            @Override
                            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                                log(" onAdLoadFailed ");
                                notifyRequestAdFail("");
                            }

                            @Override
                            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                                log(" onAdLoadSucceeded ");
                                interstialLoaded = true;
                                notifyRequestAdSuccess();
                            }
                        }
                );
                // Preload only fetches the bid; the actual ad load waits for startRequestAd.
                mInterstitial.getPreloadManager().preload();
            }
        });
        return new BidRequest();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;
        if (mInterstitial != null) {
            mInterstitial = null;
        }
    }

    @Override
    protected boolean isPreLoadBid() {
        // Tells the base class to use the preLoadBid path for this adapter.
        return true;
    }

    @Override
    public void requestTimeOut() {
        // 超时回调
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // 开始请求广告
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If preLoadBid never built the ad or the cache was cleared, nothing is loaded,
                // yet the method still returns true.
                if (mInterstitial != null) {
                    mInterstitial.getPreloadManager().load();
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        // 显示Ad
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Shows only when the SDK reports the ad ready; otherwise the call does nothing.
                if (mInterstitial != null && mInterstitial.isReady()){
                 mInterstitial.show();
                }
            }
        });
    }

}
