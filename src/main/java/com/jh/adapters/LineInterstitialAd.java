/*
 * Adapts a Five ad SDK interstitial to the shared interstitial adapter lifecycle. startRequestAd
 * parses the app and placement ids, then initializes the SDK through LineInitManager, and
 * loadInter creates and loads a FiveAdInterstitial only after initialization succeeds. The load
 * callbacks set mSuccessLoaded and report success or failure, unless the request has timed out or
 * the activity is finishing. The display event listener is attached only after a successful load.
 * startShowAd shows the ad on the UI thread, and onFinishClearCache drops the ad so isLoaded
 * returns false.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;
import com.five_corp.ad.FiveAdLoadListener;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;

import listener.AdEventListener;

/**
 * @description: LINE插屏广告
 */
public class LineInterstitialAd extends BaseInterstitialAdapter {

    // 渠道ID
    public static final int ADPLAT_ID = 141;
    private static final String TAG = "------Line Interstitial ";

    private String mPid;
    /**
     * Only the load callbacks set this true; each new request and each cache clear reset it, and
     * isLoaded also needs interstitialAd to be non-null.
     */
    private boolean mSuccessLoaded;
    FiveAdInterstitial interstitialAd;

    public LineInterstitialAd(Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    private FiveAdInterstitialEventListener fiveAdInterstitialEventListener = new FiveAdInterstitialEventListener() {
        @Override
        public void onImpression(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            log("onImpression");
            notifyShowAd();
        }

        @Override
        public void onClick(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onFullScreenClose(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            log("onClose");
            notifyCloseAd();
        }

        @Override
        public void onViewError(@NonNull FiveAdInterstitial fiveAdInterstitial, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onViewError: " + fiveAdErrorCode);
            // Reports the display failure and then a close, so a failed display is followed by the
            // same close notification as a dismissed ad.
            notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            notifyCloseAd();
        }
    };

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && mSuccessLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mSuccessLoaded = false;
        // Drops the ad; the event listener stays for the next load, which attaches it in
        // onFiveAdLoad.
        interstitialAd = null;
    }

    @Override
    public boolean startRequestAd() {
        // ctx must be an Activity because it is cast; if that activity is finishing, the request
        // returns false at once.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log(" 广告开始");


        // adIdVals is expected as "appId,placementId": "a,b" gives appId "a" and pid "b". "a,"
        // yields a single element, because String.split drops trailing empty strings, so it fails
        // this check.
        String[] appid = adPlatConfig.adIdVals.split(",");
        if (appid.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appId = appid[0];
        mPid = appid[1];
        log("appid : " + appId);
        log(" pid : " + mPid);

        // Catches an empty leading part: ",b" splits to ["", "b"], passes the length check, and
        // stops here because appId is empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }
        // Clears any earlier success before the new load, so isLoaded stays false until
        // onFiveAdLoad runs.
        mSuccessLoaded = false;


        // Loading waits for SDK initialization; this callback reports no failure when init fails.
        LineInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadInter();
            }

            @Override
            public void onInitFail(Object o) {
            }
        });
        // True means the request has started, not that an ad has loaded; the result arrives later
        // through the notify calls.
        return true;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void loadInter() {
        log("loadInter");
        interstitialAd = new FiveAdInterstitial((Activity) ctx, mPid);
        interstitialAd.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // Results that come after a timeout, or while the activity is finishing, are
                // dropped; mSuccessLoaded and the notifications stay unchanged.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = true;
                log("onFiveAdLoad");
                // The event listener is attached only on success, so impression, click and close
                // events come only from an ad that loaded.
                interstitialAd.setEventListener(fiveAdInterstitialEventListener);
                notifyRequestAdSuccess();
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = false;
                log("onFiveAdLoadError: " + fiveAdErrorCode);
                notifyRequestAdFail(fiveAdErrorCode.toString());
            }
        });

        interstitialAd.loadAdAsync();
    }

    @Override
    public void startShowAd() {

        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Checked again inside the posted runnable because the ad may be cleared
                    // between posting and running.
                    if (isLoaded()) {
                        interstitialAd.showAd();
                    }
                }
            });
        }
    }

    private void log(String message) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + message);
    }
}
