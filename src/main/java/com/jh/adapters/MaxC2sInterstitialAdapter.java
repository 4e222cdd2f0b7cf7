/*
 * Wraps a MAX interstitial so the base video adapter can load it, show it and report it like a
 * video ad. startRequestAd checks the first configured pid and initializes the SDK. It then either
 * takes a loaded interstitial from MaxAdCacheManager under the key pid_adzKey or starts a fresh
 * load. requestC2STimeOut puts a load this adapter started into that same cache, so a later
 * request can reuse it. Load results go through notifyAdLoad, which waits 500 ms on the main
 * thread, stores revenue as ecpm and fills the bid report fields. Display and hide callbacks drive
 * the video started, completed, rewarded and closed notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.utils.PriceUtils;

import java.util.HashMap;

import listener.VideoEventListener;

public class MaxC2sInterstitialAdapter extends BaseVideoAdapter {

    public static final String TAG = "------Max C2S Inters To Video ";

    /**
     * The instance this adapter owns. It is either created by loadAd or taken from the cache, and
     * onFinishClearCache clears it.
     */
    private MaxInterstitialAd interstitialAd;
    public static final int ADPLAT_C2S_ID = 242;//c2s 广告平台id

    /**
     * Only loadAd sets this, so requestC2STimeOut caches instances this adapter created and never
     * re-caches one it took from the cache.
     */
    private boolean isStartLoad;
    private boolean isCacheInstance;
    /**
     * Set when a timed-out load is cached before its creative id exists, so loadAd's review
     * callback can pass the id on to the cache entry.
     */
    private MaxAdReviewListener maxCreativeIdListener;

    private String mPid;
    private String mIntersLoadName;//brandName ，真实加载的三方

    private volatile boolean canReportVideoComplete = false;//能不能上报视频播放完毕回调，一次广告只允许上报一次该回调
    private double ecpm = 0;
    /**
     * Cleared at the start of each request and filled only by setBidPlatformId, so each load
     * reports its own fields.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    public MaxC2sInterstitialAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig,
                                     VideoEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        String adIdVals = adPlatConfig.adIdVals;
        // Only the first comma-separated value is used, so "abc,xyz" gives pid "abc". Both "" and
        // ",abc" give an empty first value, which the isEmpty check below rejects.
        String[] adId = adIdVals.split(",");
        if (adId.length < 1) {
            return false;
        }

        mPid = adId[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx must be an Activity here, because the cast throws for any other Context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        boolean isInited = AppLovinSdkManager.getInstance().InitAtRequest();
        if (!isInited) {
            return false;
        }
        AppLovinSdkManager.getInstance()
                .getApplovinSdk(ctx)
                .setMediationProvider("max");
        // The method returns true once init is started. Whether the ad loads is reported later
        // through the notify calls.
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // The callback can arrive after the Activity has finished or after the request has
                // timed out, and then nothing is loaded.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }

                log("onInitSucceed");
                // This key must be built the same way as in requestC2STimeOut and
                // isRequestingC2SInstanceAds, or cached instances are never found.
                String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                MaxCachedAd maxAds = MaxAdCacheManager.getMaxAds(key);
                if (maxAds == null) {
                    loadAd();
                } else {
                    // An entry that is still loading stays in the cache, and no new load starts on
                    // this path.
                    if (maxAds.isLoadAds() && maxAds.getInterstitialAd() != null) {
                        isCacheInstance = true;
                        // The entry is removed before it is used, so the same instance can't be
                        // handed out twice.
                        MaxAdCacheManager.removeMaxAds(key);
                        interstitialAd = maxAds.getInterstitialAd();
                        // The listener is rebound so that this adapter's callbacks receive the
                        // ad's display, hide and click events.
                        interstitialAd.setListener(adListener);
                        String creativeId = maxAds.getCreativeId();
                        if (!TextUtils.isEmpty(creativeId)) {
                            setCreativeId(creativeId);
                        } else {
                            // The creative id is not known yet, so the adapter asks the cache
                            // entry to pass it on when it is generated.
                            maxAds.setMaxAdReviewListener(new MaxAdReviewListener() {
                                @Override
                                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                                    setCreativeId(creativeId);
                                }
                            });
                        }

                        // The entry has already finished loading, so load success is reported at
                        // once using the ad info the entry stored.
                        notifyAdLoad(maxAds.getAdInfo());
                    }
                }
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    /**
     * One listener serves both freshly loaded and cached instances.
     */
    MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            log("onAdLoaded");
            notifyAdLoad(maxAd);
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("onAdDisplayed");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("onAdHidden");
            // Completion and reward are reported only when onAdDisplayed came after the last
            // startShowAd. A hide without a display reports only the close.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }


            notifyCloseVideoAd();

        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            log("onAdLoadFailed: " + maxError.getMessage());
            notifyRequestAdFail(maxError.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log(" onAdDisplayFailed :" + maxError.getMessage());
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }

    };


    /**
     * Each call creates a new instance and resets ecpm to 0, so a price from an earlier load is
     * never reported.
     */
    private void loadAd() {
        isStartLoad = true;
        interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        ecpm = 0;
        interstitialAd.setListener(adListener);
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                // If requestC2STimeOut already cached this instance without a creative id, the id
                // is forwarded to that cache entry.
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(creativeId, maxAd);
                }
            }
        });
        interstitialAd.loadAd();
    }


    /**
     * 定时器当前C2S实例开始请求回调
     */
    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " interstitialAd " + interstitialAd);
        // If the adapter already has the creative id, it is copied into the cache entry. Otherwise
        // the entry becomes maxCreativeIdListener and receives the id later.
        if (isStartLoad && interstitialAd != null) {
            String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            MaxCachedAd cacheAd = new MaxCachedAd(key, interstitialAd);
            if (!TextUtils.isEmpty(creativeId)) {
                cacheAd.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = cacheAd;
            }


            MaxAdCacheManager.putMaxAds(key, cacheAd);
        }

    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 1) {
            return false;
        }
        String pid = adIdVals[0];
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        MaxCachedAd maxAds = MaxAdCacheManager.getMaxAds(pid + "_" + getPlatAdzCodeAdzTypeKey());
        if (maxAds == null) {
            return false;
        } else {
            return !maxAds.isLoadAds();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // When isTimeOut is true, the instance and its listener are left unchanged.
        if (interstitialAd != null && !isTimeOut) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before each show, so completion counts only a display that follows this
                // call.
                canReportVideoComplete = false;
                // If the ad is not ready, nothing is shown and nothing is reported.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {


        // Any value that is not positive, such as the 0 set before a load, is returned as 0.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0;


    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 248;
    }


    private void log(String log) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + log);
    }

    private void notifyAdLoad(MaxAd maxAd) {
        if (maxAd == null) {
            return;
        }

        // Posted to the main looper with a 500 ms delay, so ecpm and the report fields are set
        // only after that delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the network name is null, the name from an earlier load is kept.
                if (maxAd.getNetworkName() != null) {
                    mIntersLoadName = maxAd.getNetworkName();
                }
                log(" Inter Loaded name : " + mIntersLoadName + " pid " + maxAd.getNetworkPlacement());
                ecpm = maxAd.getRevenue();
                setBidPlatformId(mIntersLoadName);

                notifyRequestAdSuccess(ecpm);
                reportMaxBidPriceRequestSuccess(PriceUtils.getMaxPriceSuccessPlat(maxAd, adzConfig, isBidding()), maxAd.getNetworkPlacement(), mPid);
                log("id: " + adPlatConfig.platId + ", isBidding:" + isBidding());
            }
        }, 500);

    }


    /**
     * The report fields are added only for the "APPLOVIN_EXCHANGE" network, using the values
     * listed below. For any other name the map stays empty after the clear in startRequestAd. For
     * example, with platId 7 it holds platformId 248, isSubPlat 3 and pPlatId 7.
     */
    private void setBidPlatformId(String networkName) {
        /**
         * 混合竞价上报参数（仅 APPLOVIN_EXCHANGE）：
         * platformId：为 getMaxExchangePlatId()
         * pPlatId：为实例当前 c2s 的 platId
         * isSubPlat：为3
         */
        if (networkName == null) {
            return;
        }
        switch (networkName) {
            case "APPLOVIN_EXCHANGE":
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }
}
