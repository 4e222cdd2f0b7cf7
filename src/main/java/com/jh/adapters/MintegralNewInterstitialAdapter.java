/*
 * Loads and shows Mintegral new-interstitial ads through one MBNewInterstitialHandler kept per
 * unit id. startRequestAd takes the unit id from the third comma-separated config field and
 * requests SDK init. Once init succeeds, loadVideo either reuses an already ready ad or starts a
 * load on the UI thread. Load results come back through videoListener, which sets the creative id
 * and reports success only when the handler is ready. Show, click, close and show-failure events
 * are forwarded to the base class.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import listener.AdEventListener;

/**
 * 这是Mintegral的全屏广告，开发者需要继承BaseInterstitialAdapter来定制某个广告平台。
 */
public class MintegralNewInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 661;
    public static final int ADPLAT_ID2 = 804;
    /**
     * Static, and rewritten by log() from the current config's platform id on each call, so all
     * instances share one prefix.
     */
    private static String TAG = ADPLAT_ID + "------Mintegral New Inters ";


    private MBNewInterstitialHandler interHandler = null;
    /**
     * Unit id the current handler was created for; a different id on the next load makes loadVideo
     * build a new handler.
     */
    private String mPid;
    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            notifyCloseAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);

        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);

        }

        // Campaign data has arrived, but success is reported only from onResourceLoadSuccess, once
        // resources are loaded.
        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);


        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String fail) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + fail);
            notifyRequestAdFail(fail);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // A success callback counts only while the handler still exists and reports ready;
            // otherwise it becomes a request failure.
            if (interHandler != null && interHandler.isReady()) {
                String requestId = interHandler.getRequestId();
                String creativeId = interHandler.getCreativeIdWithUnitId();
                log("creativeId:" + requestId);
                log(" creativeIdWithUnitId:" + creativeId);
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");//请求时素材错误回调
            }
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String fail) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + fail);
            // The handler is dropped so the next load builds a new one, and a close notification
            // follows the show error.
            if (interHandler != null) {
                interHandler = null;
            }
            notifyShowAdError(0, fail);
            notifyCloseAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }
    };

    /**
     * 构造方法
     *
     * @param ctx             上下文
     * @param adzConfig       广告位的配置信息
     * @param adPlatConfig    广告监听器
     * @param listener        广告事件监听器
     */
    public MintegralNewInterstitialAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);

    }


    /**
     * Runs on the UI thread. If the handler is already ready, for example after an earlier load
     * that was never shown, success is reported at once without a new load.
     */
    private void loadVideo(final String pid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interHandler == null || !pid.equals(mPid)) {
                    interHandler = new MBNewInterstitialHandler(ctx, "", pid);
                    interHandler.setInterstitialVideoListener(videoListener);
                }
                mPid = pid;
                if (interHandler.isReady()) {
                    log(" loadVideo isReady ");
                    String requestId = interHandler.getRequestId();
                    log("creativeId:" + requestId);
                    setCreativeId(requestId);
                    notifyRequestAdSuccess();
                } else {
                    log("loadVideo noReady");
                    interHandler.load();
                }
            }
        });
    }

    /**
     * Rebuilds the shared TAG from this adapter's configured platform id before logging, so the
     * prefix follows the config rather than ADPLAT_ID.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral New Inters ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * 是否准备就绪
     */
    @Override
    public boolean isLoaded() {
        // Loaded only when a handler exists and the SDK reports an ad ready.
        if (interHandler != null && interHandler.isReady()) {
            return true;
        }
        return false;

    }


    /**
     * 清除广告
     */
    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");

        //清除广告展示器
        if (interHandler != null) {
            // The listener is detached and the reference cleared, so the next loadVideo creates a
            // fresh handler.
            interHandler.setInterstitialVideoListener(null);
            interHandler = null;
        }

    }

    /**
     * 请求超时，在finish()中返回广告请求超时
     */
    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");
        finish();
    }

    /**
     * @return 开始请求广告并成功后，拉取到广告就是true，拉取不到或返回false。
     */
    @Override
    public boolean startRequestAd() {
        log( " 广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // The unit id is the third field, so "app,key,unit" gives "unit"; fewer fields are
        // rejected.
        if (ids.length < 3) {
            return false;
        }

        final String unitId = ids[2];
        log( " unitid: " + unitId);
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        // initSDK is called with a listener on every request; loading starts only from
        // onInitSucceed, and an init failure becomes a request failure.
        MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo(unitId);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });

        // true only means the request was started; fill or failure is reported later through the
        // callbacks.
        return true;
    }

    /**
     * 开始展示广告
     */
    @Override
    public void startShowAd() {
        log( " startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // With no ready ad, nothing is shown and no show or error notification is sent
                // from here.
                if (interHandler != null && interHandler.isReady()) {
                    interHandler.show();

                }

            }
        });


    }


}
