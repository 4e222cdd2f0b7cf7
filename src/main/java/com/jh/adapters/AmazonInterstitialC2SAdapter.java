/*
 * Runs an Amazon client-side bid for an interstitial slot and then loads and shows the ad that
 * won. preLoadBid starts the SDK, sends a bid request for the configured slot id, and saves the
 * bid payload and creative id. It then reports the price on success, or 0 on failure.
 * startRequestAd later builds a DTBAdInterstitial from that saved payload, so the bid must finish
 * first. The shared listener turns SDK events into base-class notifications, and startShowAd
 * displays the loaded ad on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;

import bidding.BidRequest;
import listener.AdEventListener;

/**
 * C2S 接入类型
 */
public class AmazonInterstitialC2SAdapter extends BaseInterstitialAdapter {

    /**
     * Created anew by each startRequestAd, shown by startShowAd and cleared on cache clear; all
     * three touch it only inside runOnUiThread.
     */
    private DTBAdInterstitial adView; //广告请求的核心类
    /**
     * Holds the payload of the most recent successful bid; fetchAd receives whatever is stored
     * when startRequestAd runs, which is null if no bid has ever succeeded.
     */
    private String bidInfo;
    /**
     * Set true only by onAdLoaded and reset at the start of every preLoadBid, so a load from an
     * earlier bid round never counts for a new one.
     */
    private boolean isLoad = false;

    public AmazonInterstitialC2SAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }


    /**
     * Only drops the reference on the UI thread; the interstitial itself gets no destroy call
     * here.
     */
    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adView != null){
                    adView = null;
                }
            }
        });
    }

    @Override
    protected BidRequest preLoadBid() {
        isLoad = false;
        log( " preLoadBid");

        // ctx is cast to Activity, so the adapter assumes an Activity context; returning null
        // means no bid is placed.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return null;
        }

        String adIdVals = adPlatConfig.adIdVals;
        // adIdVals is read as "appKey,slotId", and parts after the second are ignored; for example
        // "k1,s9" gives appKey "k1" and pid "s9", while "k1" alone returns null.
        String[] split = adIdVals.split(",");
        if (split.length < 2) {
            return null;
        }
        //appKey 用来初始化
        String appKey = split[0];
        //pid 用来区分请求的广告单元id
        String pid = split[1];

        // A null listener is passed and the request is built straight after, without waiting for
        // init to finish.
        AmazonInitManager.getInstance().initSDK(ctx, appKey, null);

        //创建 DTBAdNetworkInfo 请确保使用 DTBAdNetwork.CUSTOM_MEDIATION 作为参数。
        DTBAdNetworkInfo interstitialNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION);
        DTBAdRequest adLoader = new DTBAdRequest(ctx, interstitialNetworkInfo);
        //过传入一个设置所需的广告大小 DTBAdSize.DTBInterstitialAdSize。
        // 然后调用 loadAd(adCallback) 请求广告，其中adCallback是处理成功或失败响应的类。
        adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(pid));

        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                log( " onSuccess");
                // The SDK price point is mapped through getPrice and then scaled down by 1000; a
                // mapped value of 1500 yields 1.5.
                double price = AmazonInitManager.getPrice(SDKUtilities.getPricePoint(dtbAdResponse)) / 1000.0;
                bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);

                String crid = dtbAdResponse.getCrid();// 获取 creativeId 值。
                log( " creativeId:" + crid);
                // The creative id is stored before the price is announced, so it is already set
                // when notifyBidPrice fires.
                setCreativeId(crid);
                notifyBidPrice(price);
            }
            @Override
            public void onFailure(@NonNull AdError adError) {
                log( " onFailure");
                // A failed bid is reported as a price of 0 rather than through a separate failure
                // path.
                notifyBidPrice(0);
            }
        });

        // Returned at once, before either callback runs; the actual bid result arrives later
        // through notifyBidPrice.
        return new BidRequest();
    }

    /**
     * Shared by every interstitial this adapter creates. Impressions count as shows and closes as
     * closes, while onAdOpen and onAdClicked only log.
     */
    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {
        @Override
        public void onAdLoaded(View view) {
            log( " onAdLoaded ");
            isLoad = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailed(View view) {
            log( " onAdFailed ");
            notifyRequestAdFail("");
        }

        @Override
        public void onImpressionFired(View view) {
            log( " onImpressionFired ");
            //可以做展现相关处理
            notifyShowAd();
        }

        @Override
        public void onAdOpen(View view) {
            log( " onAdOpen ");
        }

        @Override
        public void onAdClosed(View view) {
            log( " onAdClosed ");
            //可以做关闭相关处理
            notifyCloseAd();
        }

        @Override
        public void onAdLeftApplication(View view) {
            log( " onAdLeftApplication ");
            // Clicks are reported when the user leaves the app, not in onAdClicked, so a click
            // that keeps the user in the app is never reported.
            notifyClickAd();
        }

        @Override
        public void onAdClicked(View view) {
            log( " onAdClicked ");
        }
    };
    @Override
    public void requestTimeOut() {
        // A timeout only logs; it neither cancels the fetch nor clears the saved payload.
        log( " requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log( " startRequestAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier interstitial is replaced without being destroyed.
                adView = new DTBAdInterstitial(ctx, listener);
                adView.fetchAd(bidInfo);
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd");

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adView != null){
                    adView.show();
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Amazon C2S Inter " +  "-" + msg);
    }

    public static final int ADPLAT_C2S_ID = 872;

}
