/*
 * Serves Mintegral interstitial videos through the video adapter contract. startRequestAd reads
 * the unit id from the third comma-separated config value, initializes the Mintegral SDK, then
 * loads on the UI thread. load reuses the handler while the unit id is unchanged and reports
 * success at once if an ad is already cached; otherwise the shared listener reports the load
 * result. The canReportVideoComplete flag is cleared before each show and set when the ad appears;
 * it decides whether closing the ad also reports completion and reward. onFinishClearCache
 * detaches the listener and drops the handler, so the next load builds a new one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import listener.VideoEventListener;

public class MintegralInterstitialVideoAdapter extends BaseVideoAdapter {

    private static String TAG = "------Mintegral Inters To Video ";
    /**
     * 平台ID
     */
    public static final int ADPLAT_ID = 241;

    private MBInterstitialVideoHandler videoHandler = null;
    /**
     * Unit id of the current handler. load compares it with the requested id to decide whether the
     * handler can be reused.
     */
    private String mPid;
    /**
     * Set by onAdShow and cleared by startShowAd and onShowFail. It is written both from SDK
     * callbacks and from a UI-thread runnable.
     */
    private volatile boolean canReportVideoComplete = false;



    public MintegralInterstitialVideoAdapter(Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig,
                                             VideoEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Example: adIdVals "a,b,c" splits into three parts and unitid becomes "c". With fewer
        // than three parts no request is made and false is returned.
        String[] adIdsTemp = adPlatConfig.adIdVals.split(",");
        if (adIdsTemp.length < 3) {
            return false;
        }
        String unitid = adIdsTemp[2];
        log(" unitid: " + unitid);
        if (!TextUtils.isEmpty(unitid) && ctx != null && !((Activity) ctx).isFinishing()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.InitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    load(unitid);
                }

                @Override
                public void onInitFail(Object object) {

                }
            });
            // true only means the request started; success or failure arrives later through the
            // notify calls.
            return true;
        }
        return false;
    }

    private void load(final String pid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is built only when none exists or the unit id changed, so repeated
                // loads of the same unit share one handler and its cache.
                if (videoHandler == null || !pid.equals(mPid)) {
                    videoHandler = new MBInterstitialVideoHandler(ctx, "", pid);
                    videoHandler.setInterstitialVideoListener(interstitialVideoListener);
                }
                mPid = pid;
                // A handler that already holds a ready ad reports success without loading again;
                // its request id is stored as the creative id.
                if (videoHandler.isReady()) {
                    log("load isReady ");
                    String creativeId = videoHandler.getRequestId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                } else {
                    log("load noReady");
                    videoHandler.load();
                }
            }
        });
    }

    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {
        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            log("onVideoLoadSuccess:" + ids.getUnitId());
            // The load callback is checked against the handler: success is reported only if the
            // handler still exists and is ready, otherwise a failure is reported.
            if (videoHandler != null && videoHandler.isReady()) {
                String creativeId = videoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            // Only logs. The result is reported from onVideoLoadSuccess and onVideoLoadFail.
            log("onLoadSuccess:" + ids.getUnitId());
        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String message) {
            log("onVideoLoadFail:" + message);
            notifyRequestAdFail(message);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            log("onAdShow");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            log("onAdClose:" + rewardInfo.isCompleteView());
            // Completion and reward are reported only if onAdShow ran after the last startShowAd.
            // The close itself is reported in every case.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onShowFail(MBridgeIds ids, String message) {
            log("onShowFail:" + message);
            // Clearing the flag keeps a later close from granting a reward for a show that failed.
            canReportVideoComplete = false;
            notifyShowAdError(0, message);
            // A failed show is also reported as a close, so the caller's show flow ends.
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            log("onVideoAdClicked: " + ids.getUnitId());
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log("onVideoComplete: " + ids.getUnitId());
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log("onEndcardShow:" + ids.getUnitId());
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo rewardInfo) {
            // Only logs; reward is decided in onAdClose.
            log("onAdCloseWithIVReward " + " b :" + rewardInfo.isCompleteView() + " i : " + ids.getUnitId());
        }

    };

    /**
     * 是否有广告返回
     */
    @Override
    public boolean isLoaded() {
        // Readiness comes straight from the SDK handler, so this is false once onFinishClearCache
        // has dropped it.
        return videoHandler != null && videoHandler.isReady();
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reset before each show so a reward needs a fresh onAdShow. If the handler is
                    // not ready, nothing is shown.
                    canReportVideoComplete = false;
                    if (videoHandler != null && videoHandler.isReady()) {
                        videoHandler.show();
                    }
                }
            });
        }
    }

    /**
     * 计时器到时回调
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timed-out request is handed to the base class finish().
        finish();
    }

    /**
     * 关闭并释放广告
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (videoHandler != null) {
            // The listener is detached before the handler is dropped, so the dropped handler no
            // longer calls into this adapter.
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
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
