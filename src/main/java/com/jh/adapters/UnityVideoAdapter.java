/*
 * Unity Ads video adapter. startRequestAd parses the game id and placement id from the config,
 * initialises the SDK through UnityInitManager and loads the placement once init succeeds; the
 * load callback sets the adLoaded flag that isLoaded reports. startShowAd shows the stored
 * placement on the UI thread and clears the flag, so each load serves one show. Show callbacks map
 * Unity's start, click, failure and completion events onto the base adapter's notifications,
 * granting the reward only for a fully completed view.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import listener.VideoEventListener;

/**
 * Unity 视频广告
 */

public class UnityVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 642;//平台ID号

    /**
     * True between a successful load and the next show, timeout or cache clear; it also keeps a
     * repeated load callback from reporting success twice.
     */
    private boolean adLoaded = false;

    private String placementId = null;

    public UnityVideoAdapter(Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, VideoEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    private void log(String st) {
        String tag = adPlatConfig.platId + "------Unity Video ";
        LogUtil.LogDByDebug(tag + st);//debug日志 打印关键流程
    }

    @Override
    public int getShowOutTime() {
        // The show timeout is 60 seconds unless the UNITY_IS_SHOW_FLAG preference is true; it
        // defaults to false when unset, so 60 s is the default path.
        boolean isBestValueRequest = SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false);
        if (!isBestValueRequest) {
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        }
        return super.getShowOutTime();
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded" + adLoaded);
        return adLoaded;//是否有缓存
    }

    @Override
    public void onFinishClearCache() {
        // The flag is left unchanged when the context is gone or finishing; otherwise the
        // cached-ad state is dropped.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        adLoaded = false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    @Override
    public boolean startRequestAd() {
        String adIdVal = adPlatConfig.adIdVals;
        // Config needs at least two comma-separated parts: part 0 is the game id, part 1 the
        // placement id. For "g1,p1" the game id is g1; a single part fails the request at once.
        String[] spl = adIdVal.split(",");
        if (spl.length < 2) {
            return false;
        } else {

            String gameId = spl[0];
            placementId = spl[1];

            // The method returns true right away; the real outcome arrives later through this init
            // listener and then the load listener.
            UnityInitManager.getInstance().initSDK(ctx, gameId, new AppBaseInitManager.InitListener() {
                @Override
                public void onInitSucceed(Object value) {
                    log("广告正在请求 placementId:" + placementId);
                    // Cleared before loading so the load callback treats the next success as new
                    // and reports it.
                    adLoaded = false;
                    UnityAds.load(placementId, mUnityLoadListener);
                }

                @Override
                public void onInitFail(Object value) {
                    notifyRequestAdFail("init fail");
                }
            });
            return true;
        }

    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });
        // Cleared as soon as the show is posted, before it runs, so isLoaded is false at once and
        // the same load cannot be shown twice.
        adLoaded = false;
    }


    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            log("onUnityAdsAdLoaded s " + placementId);

            // Only the first loaded callback after a load reports success.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            log("onUnityAdsFailedToLoad 广告 error :" + error.name());
            notifyRequestAdFail(message);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            log("onUnityAdsShowFailure error: " + message);
            // A failed show also sends a close notice.
            notifyShowAdError(0, message);
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            log("onUnityAdsShowStart:" + placementId);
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
            // Only a COMPLETED state grants the reward; a skipped view just closes.
            if (UnityAds.UnityAdsShowCompletionState.COMPLETED.equals(unityAdsShowCompletionState)) {
                log("video complete");
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }
    };

}
