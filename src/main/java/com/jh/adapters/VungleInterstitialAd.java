/*
 * Serves a Vungle interstitial in a splash slot through the splash adapter base class.
 * startRequestAd checks the activity and parses the app and placement ids, and loadAd builds an
 * InterstitialAd with the shared listener and starts loading it. A successful load reports success
 * and immediately calls startShowAd, which plays the ad on the UI thread if the SDK says it can
 * play. Impression, click, end and play errors are forwarded as show, click, close and show-error
 * notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import listener.SplashEventListener;

/**
 * @description: Vungle 的插全屏广告
 */
public class VungleInterstitialAd extends BaseSplashAdapter {

    // 渠道ID
    public static final int ADPLAT_ID = 111;
    private static final String TAG = "------Vungle Splash ";

    private InterstitialAd mInterstitialAd;

    private String mPid;


    public VungleInterstitialAd(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig
            , AdzConfigs.AdPlatConfig adPlatConfig, SplashEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);

    }

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoad ");
            // Records the creative id before reporting success; a missing ad falls back to an
            // empty id.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
            // Display starts as soon as loading completes, without waiting for a separate show
            // request.
            startShowAd();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClick ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToPlay " + vungleError.getErrorMessage());
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
            // A playback failure is followed by a close notification, so a failed ad ends through
            // the same close path as a finished one.
            notifyCloseAd();
        }

    };

    /**
     * Each call replaces mInterstitialAd with a new object built from ctx and mPid, so
     * startRequestAd must set mPid first.
     */
    private void loadAd() {
        // Create an InterstitialAd object
        AdConfig adConfig = new AdConfig();
        mInterstitialAd = new InterstitialAd(ctx, mPid, adConfig);
        // Set Interstitial Listener
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        // Load Interstitial
        mInterstitialAd.load(null);
    }

    @Override
    public boolean startRequestAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        //获取ID
        String mAppID;
        // "a,b" gives mAppID "a" and mPid "b"; input with fewer than two parts returns false
        // without logging.
        String[] adIDs = adPlatConfig.adIdVals.split(",");

        if (adIDs.length < 2) {
            return false;
        }
        mAppID = adIDs[0];
        mPid = adIDs[1];
        log("广告开始 appId：" + mAppID + " placementId:" + mPid);
        if (TextUtils.isEmpty(mAppID) || TextUtils.isEmpty(mPid)) {
            log("ID 填写异常");
            return false;
        }

        loadAd();

        return true;
    }

    @Override
    public void startShowAd() {
        // Only a null ctx stops the show here; the UI-thread post still requires ctx to be an
        // Activity.
        if (ctx == null) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showSplashAd();
            }
        });
    }

    private void showSplashAd() {
        // Plays only when the SDK reports the ad as playable; otherwise the call does nothing.
        if (isLoaded()) {
            log("showSplashAd ");
            mInterstitialAd.play(ctx);
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
        finish();
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK's canPlayAd, not from a flag kept by this adapter.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        // Only logs: mInterstitialAd is kept, and isLoaded still follows canPlayAd.
        log("onFinishClearCache");
    }

    private void log(String message) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + message);
    }

}
