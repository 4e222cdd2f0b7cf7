/*
 * Serves Mintegral rewarded videos. startRequestAd takes the unit id from the third
 * comma-separated config value and initializes the Mintegral SDK. On success it loads on the UI
 * thread; an init failure is reported as a request failure. loadVideo keeps one handler per unit
 * id and reports success immediately when an ad is already cached. Completion and reward are
 * reported from onVideoComplete, while onAdClose only reports the close.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import listener.VideoEventListener;

/**
 * Mintegral 激励视频广告
 */
public class MintegralRewardVideoAdapter extends BaseVideoAdapter {

    /**
     * Static and rewritten by log() on every call with the current platform id prefix, so all
     * instances share the last value.
     */
    private static String TAG = "661------Mintegral Video ";
    /**
     * 平台ID
     */
    public static final int ADPLAT_ID = 661;

    private MBRewardVideoHandler mMTGRewardVideoHandler = null;
    /**
     * Unit id of the current handler, compared in loadVideo to decide whether the handler can be
     * reused.
     */
    private String mPid;

    public MintegralRewardVideoAdapter(Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig,
                                       VideoEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Example: adIdVals "a,b,c" gives unitid "c". Fewer than three parts returns false without
        // starting a request.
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
                    loadVideo(unitid);
                }

                @Override
                public void onInitFail(Object object) {
                    notifyRequestAdFail("init fail");
                }
            });
            // true means the request started; the outcome is reported later through the notify
            // calls.
            return true;
        }
        return false;
    }

    private void loadVideo(final String pid) {
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is rebuilt only when missing or when the unit id differs from the
                // one it was built for.
                if (mMTGRewardVideoHandler == null || !pid.equals(mPid)) {
                    mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "", pid);
                    mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
                }
                mPid = pid;
                // A cached ad reports success without a new load.
                if (mMTGRewardVideoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");
                    String creativeId = mMTGRewardVideoHandler.getRequestId();
                    // The creative id with unit id is only logged; the request id is what gets
                    // stored.
                    String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + creativeId);
                    log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                } else {
                    log("广告已经没有缓存，重新load");
                    mMTGRewardVideoHandler.load();
                }
            }
        });

    }

    RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            log("onVideoLoadSuccess:" + ids.getUnitId());
            // The callback alone is not enough: success needs a handler that still exists and
            // reports ready, otherwise the request is failed.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            // Only logs. The result is reported from onVideoLoadSuccess and onVideoLoadFail.
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            log("onAdClose");
            // Only the close is reported here; any reward was already sent from onVideoComplete.
            notifyCloseVideoAd();
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            log("onShowFail");
            notifyShowAdError(0, errorMsg);
            // A failed show is also reported as a close, so the caller's show flow ends.
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log("onVideoComplete");
            // Reward is granted as soon as playback finishes, independent of how or whether the ad
            // is closed afterwards.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log("onEndcardShow");
        }

    };

    /**
     * 是否有广告返回
     */
    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK handler, so this is false after onFinishClearCache.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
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
                    // If no ad is ready, nothing is shown and no show callback follows.
                    if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                        mMTGRewardVideoHandler.show();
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
        if (mMTGRewardVideoHandler != null) {
            // The listener is detached first, so the dropped handler no longer calls into this
            // adapter.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void log(String msg) {
        // The platform id is read on each call, so messages always carry the current config's id.
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        LogUtil.LogDByDebug(TAG + msg);
    }
}
