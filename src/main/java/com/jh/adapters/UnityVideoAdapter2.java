/*
 * Serves Unity ads as video. startRequestAd takes the app id and placement id from the first two
 * comma-separated config values, initializes Unity, then calls UnityAds.load. The adLoaded flag is
 * the only readiness signal: it is set on a load callback and cleared on a new load, a show, a
 * timeout and a cache clear. canReportVideoComplete is cleared before each show and set when the
 * show starts; it decides whether the completion callback also reports completion and reward.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import listener.VideoEventListener;

/**
 * Unity 插屏转激励视频广告
 */
public class UnityVideoAdapter2 extends BaseVideoAdapter {

    public static final String TAG = "------Unity Inters To Video ";
    /**
     * 平台ID
     */
    public static final int ADPLAT_ID = 244;

    /**
     * Placement from the latest request, reused by startShowAd.
     */
    private String placementId = null;

    /**
     * Read by isLoaded. Unlike the Mintegral adapters, readiness is tracked locally rather than
     * asked of the SDK.
     */
    private boolean adLoaded = false;

    private volatile boolean canReportVideoComplete = false;

    public UnityVideoAdapter2(Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, VideoEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    /**
     * 广告开始请求
     *
     * @return 返回true：广告开始请求；
     *                                 返回false：广告请求失败
     */

    @Override
    public boolean startRequestAd() {
        // Example: adIdVals "a,b" gives appid "a" and placementId "b". Fewer than two parts
        // returns false.
        String[] adIdsTemp = this.adPlatConfig.adIdVals.split(",");
        if (adIdsTemp.length < 2) {
            return false;
        }
        String appid = adIdsTemp[0];
        placementId = adIdsTemp[1];
        log("广告开始 pid : " + placementId);
        // An empty placement id ends the request before any SDK initialization.
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        UnityInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object object) {
                log("广告正在请求 placementId:" + placementId);
                // Cleared before loading so a flag left from an earlier ad cannot count for this
                // request.
                adLoaded = false;
                UnityAds.load(placementId, unityAdsLoadListener);
            }

            @Override
            public void onInitFail(Object object) {
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    private IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener(){

        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            log("onUnityAdsAdLoaded s " + placementId);
            // The guard reports success only once per load, even if the SDK signals loaded again.
            if (!adLoaded){
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            log("onUnityAdsFailedToLoad 广告 error :" + error.name());
            // adLoaded stays false here, since it was cleared before the load.
            notifyRequestAdFail(message);
        }
    };

    private IUnityAdsShowListener unityAdsShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            log("onUnityAdsShowFailure error: " + message);
            // Clearing the flag keeps the completion callback from granting a reward after a
            // failed show.
            canReportVideoComplete = false;
            notifyShowAdError(0, message);
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            log("onUnityAdsShowStart:" + placementId);
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            log("onUnityAdsShowClick:" + placementId);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete 广告关闭:" + placementId);
            // Completion and reward are reported only if the show started after the last
            // startShowAd. The close is reported either way.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }

            notifyCloseVideoAd();
        }
    };

    /**
     * 是否有广告返回
     *
     * @return 返回true：有广告返回；返回false：没广告返回
     */
    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("startShowAd:" + placementId);
                    canReportVideoComplete = false;
                    // The show call runs on the UI thread with the activity as host.
                    UnityAds.show((Activity) ctx, placementId, unityAdsShowListener);
                }
            });
            // Cleared right after the show is posted, before it runs, so isLoaded is false while
            // the ad plays and a new load is needed.
            adLoaded = false;
        }
    }


    /**
     * 展示超时时间，未记录 Unity 展示标记时为 60 秒
     */
    @Override
    public int getShowOutTime() {
        // Until UNITY_IS_SHOW_FLAG is stored as true, 3000 * 20 = 60000 is returned, which the
        // comment above gives as 60 seconds. Otherwise the base timeout applies.
        if (!SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false)){
            log("getShowOutTime unity set 60 s");
            return 3000 * 20;
        }
        return super.getShowOutTime();
    }

    /**
     * 计时器到时回调
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        // The flag is cleared so a load that answers after the timeout is not taken as ready.
        adLoaded = false;
        finish();
    }

    /**
     * 关闭并释放广告
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The flag is cleared only while the activity is not finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            adLoaded = false;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
