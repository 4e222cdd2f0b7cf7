/*
 * Sells a rewarded-video slot through server-to-server bidding, then loads and plays the winning
 * ad through the Maticoo SDK. preLoadBid builds the bid request, or starts SDK initialization and
 * sits out the round. onBidResult keeps the bid id as requestId, and startRequestAd refuses to
 * load until it exists, so the bid must come first. The SDK listener turns load, show, click,
 * close and reward callbacks into the base adapter's notify calls. onFinishClearCache destroys the
 * placement's ad and drops the listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.ad.video.RewardedVideoListener;
import com.maticoo.sdk.core.MaticooAds;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import listener.VideoEventListener;

/**
 *  广告平台 Maticoo 的 激励视频 实现类
 *
 */
public class MaticooS2SVideoAdapter extends BaseVideoAdapter {
    /**
     * 广告平台对应的唯一ID
     */
    public static final int ADPLAT_S2S_ID = 256;

    // 广告控件
    private String placementId;
    /**
     * Makes show failures reported at most once for this adapter instance, since the shown code
     * sets it but never clears it.
     */
    private boolean isReportShowError = false;
    /**
     * Last bid answer; its win and loss URLs are used by receiveBidResult.
     */
    private BidResult resultBidder;
    /**
     * Bid id from onBidResult, passed to loadAd so the SDK loads the ad that won the auction;
     * empty until a bid arrives.
     */
    private String requestId;

    /**
     * 初始化广告适配器
     *
     * @param ctx           用来获取 view 的上下文
     * @param adzConfig     广告配置信息
     * @param adPlatConfig  adapter配置信息
     * @param listener      广告的监听器
     */
    public MaticooS2SVideoAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig,
                                  VideoEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    private void loadVideo() {
        log("loadVideo ");
        // The listener is registered for this placement before loading, so the load callbacks
        // reach this adapter.
        RewardedVideoAd.setAdListener(placementId,mRewardedVideoListener);
        RewardedVideoAd.loadAd(placementId,requestId);
    }
    private static final String TAG = "------ZMaticoo S2S Video ";

    private void log(String msg) {
        // Log lines read as platform id, then the tag, then the message.
        String platName = adPlatConfig.platId+TAG;
        String log = platName + msg;
        LogUtil.LogDByDebug(log);
    }

    @Override
    public boolean isLoaded() {
       // Readiness is asked of the SDK by placement id rather than tracked in a local flag.
       return RewardedVideoAd.isReady(placementId);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The bid id becomes requestId, which unblocks startRequestAd.
        requestId = this.resultBidder.getBidId();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        RewardedVideoAd.destroy(placementId);
        mRewardedVideoListener = null;
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:"+adPlatConfig.adIdVals);
        // adIdVals is "appId,placementId"; for example "a1,p1" gives app id a1 and placement p1,
        // and a single entry yields no bid.
        String[] adIdValues = adPlatConfig.adIdVals.split(",");
        if (adIdValues.length < 2) {
           return null;
        }

        // Until the SDK is initialized no token can be made, so this round starts init and returns
        // null; a later round can bid.
        if (!MaticooInitManager.getInstance().isInit()){
            MaticooInitManager.getInstance().initSDK(ctx, adIdValues[0],null);
            return null;
        }

        placementId = adIdValues[1];

        // The same timestamp goes into the token and the request, so both describe one moment.
        long timestamp = System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId, timestamp);

        BidRequest bidRequest = new BidRequest().setAppId(adIdValues[0]).setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(adPlatConfig.platId + "").setToken(token).setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
        // Any value other than "0", including a missing key (null), turns floor pricing on; only
        // an explicit "0" leaves the floor fields unset.
        boolean isS2S = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"),"0");

        if (isS2S){
            bidRequest.setS2s_return_floor_price(isS2S);
            // The floor is the configured ad price in US dollars.
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }

        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, reason, ext);
        // Without a received bid there are no notice URLs, so only the base class is told of the
        // outcome.
        if (this.resultBidder == null) return;
        notifyDisplayWinner(isWin, this.resultBidder.getNurl(), this.resultBidder.getLurl(), price, reason);
    }

    /**
     * 请求广告, 代表当前策略中有广告平台参与了
     */
    @Override
    public boolean startRequestAd() {
        // ctx must be an Activity, since it is cast to check whether it is finishing.
        if (ctx==null || ((Activity) ctx).isFinishing()){
            return false;
        }
        // Empty requestId means no bid was won for this round, so nothing is loaded.
        if (TextUtils.isEmpty(requestId)){
            return false;
        }
        log("startRequestAd ");
        loadVideo();
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx==null || ((Activity) ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread; if the ad is not ready, show does
                // nothing and reports nothing.
                if (isLoaded()) {
                    RewardedVideoAd.showAd(placementId);
                }
            }
        });
    }

    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String placementId) {
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String placementId, Error error) {
            // With a null error the failure is still reported, but with an empty message.
            String msg = "";
            if (error!=null){
                msg = "errcode: "+error.getCode()+" errMsg: "+error.getMessage();
            }
            log("onRewardedVideoAdLoadFailed "+msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onRewardedVideoAdShowed(String placementId) {

        }

        @Override
        public void onRewardedVideoAdShowFailed(String placementId, Error error) {
            log("onRewardedVideoAdShowFailed ");
            if (isReportShowError){
                return;
            }
            isReportShowError = true;
            // The flag is set before notifying, so a second failure callback returns early.
            notifyShowAdError(error.getCode(),error.getMessage());
        }

        @Override
        public void onRewardedVideoAdStarted(String placementId) {
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdClosed(String placementId) {
            log("onRewardedVideoAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdClicked(String placementId) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdCompleted(String placementId) {

        }

        @Override
        public void onRewardedVideoAdRewarded(String placementId) {
            log("onRewardedVideoAdRewarded ");
            // The reward is reported first and then completion; the SDK's own completed callback
            // is left empty, so completion comes only from this reward.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }
    };
}
