/*
 * Server-to-server bidding adapter that shows a Mintegral interstitial as a video ad. preLoadBid
 * builds a bid request from the comma-separated config, onBidResult keeps the returned payload and
 * price, startRequestAd loads the creative from that payload on the UI thread, and startShowAd
 * plays it. The handler, payload and bid result are shared state, so a bid round must finish with
 * a payload before a request can start, and a request must reach a ready handler before a show
 * does anything. Listener callbacks turn SDK events into the base adapter's notifications,
 * reporting completion and reward only after the ad was really shown.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import listener.VideoEventListener;

public class MintegralS2SInterstitialVideo extends BaseVideoAdapter {
    public static final int ADPLAT_S2S_ID = 240;// 渠道ID

    /**
     * Created anew by each startRequestAd on the UI thread, replacing the previous one; null
     * before the first request and after onFinishClearCache, which makes isLoaded return false.
     */
    private MBBidInterstitialVideoHandler mbBidInterstitialVideoHandler;

    /**
     * Set true only by onAdShow and reset before each show or on show failure, so onAdClose
     * reports completion and reward only for an ad that actually appeared; volatile because it is
     * written both inside the UI-thread show block and from listener callbacks.
     */
    private volatile boolean canReportVideoComplete = false;
    /**
     * Kept so receiveBidResult can send the win or loss notice URLs; null before any bid result
     * and again after each preLoadBid.
     */
    private BidResult resultBidder;

    private String mAppid;
    /**
     * Taken from the third config part in preLoadBid and used later to build the handler in
     * startRequestAd.
     */
    private String mUnitid;
    private String mPayload;


    public MintegralS2SInterstitialVideo(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, VideoEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Mintegral S2S Inters To Video ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        // Ready only when a handler exists and the SDK says its bid creative is loaded.
        return mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBidResult(BidResult bidderResult) {
        log(" onBidResult");
        resultBidder = bidderResult;
        // startRequestAd loads from this payload. If it is empty, startRequestAd refuses to start,
        // so the request fails at once.
        mPayload = resultBidder.getPayLoad();

        // 价格处理
        double price = resultBidder.getPrice();
        // Hands the bid price to the base adapter, which uses it for price comparison against
        // other bidders.
        notifyBidPrice(price);
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Dropping the handler makes isLoaded false until the next request builds a new one.
        if (mbBidInterstitialVideoHandler != null) {
            mbBidInterstitialVideoHandler = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // A new bid round drops the last round's result, so a failed bid leaves no old payload behind.
        resultBidder = null;
        mPayload = null;
        String adIdVal = adPlatConfig.adIdVals;
        // Config needs at least three comma-separated parts: part 0 is the app id and part 2 the
        // unit id. For example "a,b,c" gives app id a and unit c, while "a,b" returns null and no
        // bid is made.
        String[] spl = adIdVal.split(",");
        if (spl.length < 3) {
            return null;
        }

        mAppid = spl[0];
        mUnitid = spl[2];

        // The context is cast to Activity here and in the other methods, so it must be an
        // Activity.
        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // When the SDK is not yet initialised, init is started with the whole config string and
        // this round returns no request; a bid can only be built on a call made after init has
        // completed.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        } else {
            // The buyer uid from the SDK is the token the bid server needs to match this device.
            String buyerid = BidManager.getBuyerUid(ctx);
            log(" preLoadBid buyerid " + buyerid);
            // Marks the request as interstitial and tags it with a fixed platform id 15 and this
            // config's plat id, both encoded.
            BidRequest builder = new BidRequest().setAppId(mAppid).setPlacementId(mUnitid).setPlatId(Base64Util.encodeId(15))
                    .setAdzTag(Base64Util.encodeId(adPlatConfig.platId)).setInstl(1).setToken(buyerid).setSdkVer("MAL_16.5.91").setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);

            String customParam = adzConfig.customParams.get("s2s_return_floor_price");
            // The floor price is sent unless the custom param is exactly "0"; a missing param also
            // counts as on, since TextUtils.equals(null, "0") is false.
            boolean s2s_return_floor_price = !TextUtils.equals(customParam, "0");
            if (s2s_return_floor_price) {
                builder.setS2s_return_floor_price(s2s_return_floor_price);
                builder.setBidFloor(getConfigAdPrice());
                builder.setBidFloorCur("USD");
            }
            return builder;
        }

    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String reason, Map<String, Object> ext) {
        // The base handling runs first; without a stored bid result there are no notice URLs to
        // report, so the method stops.
        super.receiveBidResult(isWin, price, reason, ext);
        if (resultBidder == null) {
            return;
        }
        // S2S 回传竟胜
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, reason);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Returning false reports the request as not started when the context is gone or no bid
        // payload exists.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(mPayload)) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is built with an empty placement id and only the unit id, then bound
                // to the shared listener before loading.
                mbBidInterstitialVideoHandler = new MBBidInterstitialVideoHandler(ctx, "", mUnitid);
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(interstitialListener);
                // The payload is checked again because the runnable runs later, and a new
                // preLoadBid may have cleared it in between.
                if (!TextUtils.isEmpty(mPayload)) {
                    if (mbBidInterstitialVideoHandler != null) {
                        mbBidInterstitialVideoHandler.loadFromBid(mPayload);
                    }
                }
            }
        });
        return true;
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
                // Reset before each show so a reward cannot carry over from an earlier ad.
                canReportVideoComplete = false;
                // If no ready bid exists the show is skipped with no callback fired.
                if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                    mbBidInterstitialVideoHandler.showFromBid();
                }
            }
        });
    }


    private NewInterstitialListener interstitialListener = new NewInterstitialListener() {

        @Override
        public void onLoadCampaignSuccess(MBridgeIds id) {
            log("onLoadCampaignSuccess:" + id);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds id) {
            log("onResourceLoadSuccess 请求成功" + id);
            // A success callback without a ready bid is reported as a failed request, because
            // showing would find nothing to play.
            if (mbBidInterstitialVideoHandler == null || !mbBidInterstitialVideoHandler.isBidReady()) {
                notifyRequestAdFail("虽然返回成功，实际失败");

            } else {
                // The SDK request id stands in as the creative id for this ad.
                String requestId = mbBidInterstitialVideoHandler.getRequestId();
                log("creativeId:" + requestId);
                setCreativeId(requestId);

                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String msg) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            // Only after this event may onAdClose grant the reward.
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String msg) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + msg);
            canReportVideoComplete = false;
            notifyShowAdError(0, msg);
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            // Completion and reward go out only if the ad was shown; the close notice goes out in
            // every case.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete" + mBridgeIds);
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

}
