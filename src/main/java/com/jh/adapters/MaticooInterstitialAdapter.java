/*
 * Loads and shows a Maticoo interstitial. startRequestAd reads the app id and placement id from
 * the configuration, initializes the SDK through MaticooInitManager, and then loads the placement.
 * The SDK is addressed by placement id alone, so isLoaded, showing and destroying all use the
 * stored mPid. Each load registers one listener that forwards SDK events to the base class, and a
 * display failure is reported once per load, as both a show error and a close.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.maticoo.sdk.ad.interstitial.InterstitialAd;
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener;
import com.maticoo.sdk.ad.utils.error.Error;

import listener.AdEventListener;

public class MaticooInterstitialAdapter extends BaseInterstitialAdapter {
    private final static String TAG = "------ZMaticoo Interstitial ";
    public final static int ADPLAT_ID = 258;
    private String mPid;
    /**
     * Guards onAdDisplayFailed so that a failed show is reported only once; each new load resets
     * it.
     */
    private boolean isReportShowError = false;


    /**
     * 初始化
     */
    public MaticooInterstitialAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // A request is refused unless ctx is an Activity that is not finishing.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        String adId = adPlatConfig.adIdVals;
        String[] adIdArray = adId.split(",");
        // adIdVals must read "appId,placementId"; with fewer parts the request is refused.
        if (adIdArray.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String appId = adIdArray[0];
        mPid = adIdArray[1];
        // Loading waits for SDK initialization, so returning true only means the request has
        // begun; a failed initialization is reported as a request failure.
        MaticooInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object result) {
                loadInter();
            }

            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("init fail");
            }
        });


        return true;
    }

    private void loadInter() {
        // The listener is set before loading so that it receives the load result.
        InterstitialAd.setAdListener(mPid, mInterstitialAdListener);
        InterstitialAd.loadAd(mPid);
        isReportShowError = false;
    }

    @Override
    public boolean isLoaded() {
        return InterstitialAd.isReady(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        InterstitialAd.destroy(mPid);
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
                // Readiness is checked again on the UI thread right before showing.
                if (isLoaded()) {
                    InterstitialAd.showAd(mPid);
                }
            }
        });
    }

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {

        //广告点击回调
        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        //广告关闭回调
        @Override
        public void onAdClosed(String placementId) {
            log("onAdClosed ");
            notifyCloseAd();
        }

        //广告播放失败回调
        @Override
        public void onAdDisplayFailed(String placementId, Error error) {
            // The error code and message are combined only when the SDK supplies an error;
            // otherwise an empty message is logged and reported.
            String errMsg = "";
            if (null != error) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdDisplayFailed " + errMsg);

            // Only the first display failure after a load is forwarded, with error code 0, and it
            // is also reported as a close so the ad flow ends.
            if (isReportShowError) {
                return;
            }
            isReportShowError = true;
            notifyShowAdError(0, errMsg);
            notifyCloseAd();
        }

        //广告播放成功回调
        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        //广告加载失败回调
        @Override
        public void onAdLoadFailed(String placementId, Error error) {
            // As with display failures, code and message are combined only when an error object is
            // present.
            String errMsg = "";
            if (null != error) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + errMsg);
            notifyRequestAdFail(errMsg);
        }

        //广告加载成功回调
        @Override
        public void onAdLoadSuccess(String placementId) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }
    };

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
