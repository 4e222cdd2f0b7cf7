/*
 * Serves a server-side OpenRTB rewarded video from VAST markup. preLoadBid builds a bid request
 * from the ad slot and platform config. onBidResult keeps the bid, sets the request timeout from
 * online config, stores the ad markup and reports the net price. startRequestAd then builds a VAST
 * player from that markup and loads it, retrying while the player allows. A display fires the
 * bid's burl with its price, and receiveBidResult reports win or loss through nurl and lurl.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.AnalyticsReporter;
import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.utils.PriceUtils;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import listener.VideoEventListener;

public class OrtbS2SVideoAdapter extends BaseVideoAdapter {
    private static final String TAG = "------Ortb S2S Video ";
    /**
     * Set from the bid's adm in onBidResult; startRequestAd reads it, so the bid result must
     * arrive first.
     */
    private String vastXml ;
    // 渠道ID ID_S2S
    public static final int ADPLAT_S2S_ID = 3;
    private VastVideoAd.VastRewardVideo mVastRewardVideo;

    private void log(String msg){
        LogUtil.LogDByDebug(adPlatConfig.platId+TAG + msg);
    }
    /**
     * Stays null until onBidResult; receiveBidShow and receiveBidResult do nothing while it is
     * null.
     */
    private BidResult resultBidder;

    public OrtbS2SVideoAdapter(Context context,
                               AdzConfigs.AdzConfig adzConfig,
                               AdzConfigs.AdPlatConfig adPlatConfig,
                               VideoEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public void onResume() {
        // 恢复
    }

    @Override
    public void onPause() {
        // 暂停
    }

    // 广告是否加载完成
    @Override
    public boolean isLoaded() {
        if(  (mVastRewardVideo != null )
                &&  mVastRewardVideo.isReady() ){
            return true;
        }
        return false;
    }

    @Override
    protected BidRequest preLoadBid() {
        log("preLoadBid ");
        // The full adIdVals string is passed unchanged as the id value, and the platform id is
        // encoded with Base64Util for the adz tag.
        BidRequest bidRequest = new BidRequest()
                .setPlatId(""+adPlatConfig.platType)
                .setAdzTag(Base64Util.valueToString(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(3)
                .setIdVal(adPlatConfig.adIdVals);
        return bidRequest;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // A new player is built on each request from the markup stored by onBidResult.
        mVastRewardVideo = new VastVideoAd.VastRewardVideo(ctx,vastXml
        ,adzConfig.adzType,adPlatConfig.platId);
        mVastRewardVideo.setVideoListener(new VastVideoAd.VastVideoListener() {
            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyVideoStarted();
                // A display is also reported back to the bidder as a show, with the bid's burl and
                // price.
                receiveBidShow();
            }

            @Override
            public void onShowError() {
                notifyShowAdError(0,"error");
            }

            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }

            @Override
            public void onReward() {
                log(" onReward");
                // Reward marks the video as completed first, then grants the reward.
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }

            @Override
            public void onClose() {
                log(" onClose");
                notifyCloseVideoAd();
            }

            @Override
            public void onComplete() {
            }
        });

        mVastRewardVideo.loadAd(new VastVideoAd.VastAdLoadListener() {
            @Override
            public void onAdFail() {
                // Each failure asks the player whether another try is allowed and reloads with the
                // same listener; only then is failure reported.
                if (mVastRewardVideo.canRetry()) {
                    log("retry ");
                    mVastRewardVideo.loadAd(this);
                } else {
                    log("onAdFail ");
                    notifyRequestAdFail("");
                }
            }

            @Override
            public void onAdLoad() {
                log(" onAdLoad ");
                notifyRequestAdSuccess();

            }
        });
        return true;
    }

    private void receiveBidShow(){
        if(resultBidder != null) {
             notifyAdDisplay(resultBidder.getBurl(),resultBidder.getPrice());
        }
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log("onBidResult ");
        resultBidder = bidResult;
        String requestTimeStr = AnalyticsReporter
                .getOnlineConfigParams("algorix_request_time");
        // The timeout in seconds defaults to 30, falls back to 30 on a bad value and is never
        // below 10. For example, "5" becomes 10, giving 10000 ms.
        int requestTime = 30;
        if (!TextUtils.isEmpty(requestTimeStr)) {
            try {
                requestTime = Integer.parseInt(requestTimeStr);
            } catch (Exception e) {
                requestTime = 30;
            }
        }
        requestTime = Math.max(10, requestTime);
        log("reqTime " + requestTime);
        setReqOutTime(1000 * requestTime);
        vastXml = bidResult.getAdm();
        // Escaped quotes (\") in the markup are turned back into plain quotes before the VAST
        // player parses it.
        vastXml = vastXml.replace("\\\"","\"");
        // The raw bid price is adjusted by the platform's share percent before it joins the
        // auction.
        notifyBidPrice(PriceUtils.getInstance()
                .getAdRealPrice(bidResult.getPrice(),adPlatConfig.sharePercent));
    }
    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        // The base class handles the result first; win or loss URLs are sent only if a bid was
        // received.
        super.receiveBidResult(isWin, price, reason, ext);

        if(resultBidder == null ){
            return;
        }
        notifyDisplayWinner(isWin,resultBidder.getNurl(),
                resultBidder.getLurl(),
                PriceUtils.getInstance()
                        .getReceiveBidPrice(resultBidder.getPrice(),adPlatConfig.sharePercent),
                reason);
    }

    @Override
    public void requestTimeOut() {
        // 超时回调
    }

    @Override
    public void onFinishClearCache() {
        this.log(" onFinishClearCache ");
        if (mVastRewardVideo != null){
            // Destroy releases the player after the cache is cleared.
            mVastRewardVideo.destroy();
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if( mVastRewardVideo != null ) {
            mVastRewardVideo.show();
        }
    }

}
