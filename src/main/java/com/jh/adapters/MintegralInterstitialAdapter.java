/*
 * Runs a Mintegral bidding interstitial in two steps. preLoadBid sends a bid for the placement id
 * and passes the converted price to notifyBidPrice, keeping the response that carries the token.
 * startRequestAd then loads the ad from that token on the UI thread, and listener callbacks report
 * the load, show, click and close. receiveBidResult sends the win or loss notice for the kept
 * response. startShowAd and isLoaded both depend on the handler reporting isBidReady.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.controllers.AdzConfigs;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import bidding.BidRequest;
import listener.AdEventListener;

public class MintegralInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_C2S_ID = 326;//c2s渠道号

    private MBBidNewInterstitialHandler mbBidInterstitialHandler;

    /**
     * Last successful bid response. startRequestAd uses its token, and receiveBidResult sends the
     * notices.
     */
    private BidResponsed responsed;
    /**
     * Third comma-separated config value, set in preLoadBid. startRequestAd relies on it being set
     * first.
     */
    String placementId;
    private NewInterstitialListener interstitialListener = new NewInterstitialListener() {


        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
        }

        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // A reported success still fails unless the handler says the bid is ready.
            if (mbBidInterstitialHandler != null && mbBidInterstitialHandler.isBidReady()) {
                String creativeId = mbBidInterstitialHandler.getRequestId();

                log("creativeId:" + creativeId);
                setCreativeId(creativeId);

                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }


        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);

        }

        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorCode) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + errorCode);
            notifyRequestAdFail(errorCode);
        }

        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            notifyCloseAd();
        }


        // A failed show also reports a close, so the show flow ends.
        public void onShowFail(MBridgeIds mBridgeIds, String message) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + message);
            notifyShowAdError(0, message);
            notifyCloseAd();
        }


        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds );
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }


    };

    public MintegralInterstitialAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);

    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // A new bid round drops the last round's response, so a failed bid leaves no old token behind.
        responsed = null;
        String[] keys = adPlatConfig.adIdVals.split(",");
        // The config needs at least three comma-separated values, and the third is the placement
        // id.
        if (keys.length < 3) {
            return null;
        }
        placementId = keys[2];
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // If the SDK is not initialised, init starts and this round makes no bid. A later round
        // can bid once init has finished.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        BidManager bidManager = new BidManager("", placementId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String errorMessage) {
                log("onFailed msg " + errorMessage);
                // A failed bid is reported as price 0.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // The returned price is divided by 1000. For example, "1500" becomes 1.5. The
                    // response is kept only when both the token and the price are present.
                    double price = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                    responsed = bidResponsed;
                    notifyBidPrice(price);
                } else {
                    notifyBidPrice(0);
                }
            }
        });
        bidManager.bid();

        // An empty BidRequest tells the caller a bid is under way. The price arrives later through
        // notifyBidPrice.
        return new BidRequest();
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mbBidInterstitialHandler = new MBBidNewInterstitialHandler(ctx, "", placementId);
                mbBidInterstitialHandler.setInterstitialVideoListener(interstitialListener);
                //调用load+token加载bid广告
                if (responsed != null) {
                    mbBidInterstitialHandler.loadFromBid(responsed.getBidToken());
                }
            }
        });
        return true;

    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mbBidInterstitialHandler != null) {
            mbBidInterstitialHandler = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, reason, ext);
        // No response means no bid token, so there is nothing to notify.
        if (responsed == null) {
            return;
        }
        if (isWin) {
            responsed.sendWinNotice(ctx);
        } else {
            // Every loss is reported as "price not highest", whatever reason is passed in.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only when a bid ad is ready. Otherwise the call does nothing.
                if (mbBidInterstitialHandler != null && mbBidInterstitialHandler.isBidReady()) {
                    mbBidInterstitialHandler.showFromBid();

                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mbBidInterstitialHandler != null && mbBidInterstitialHandler.isBidReady();
    }


    private void log(String msg) {
        String logTag = adPlatConfig.platId + "------Mintegral C2S Inters ";
        com.jh.utils.LogUtil.LogDByDebug(logTag + msg);
    }

}
