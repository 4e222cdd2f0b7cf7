/*
 * Runs a Facebook rewarded video through a bidding round. preLoadBid builds a BidRequest from the
 * configured placement and the SDK token. onBidResult keeps the returned payload and reports its
 * price, and startRequestAd then loads the ad with that payload. Load, click, completion and close
 * events arrive through the listener field and go to the base class notify methods. The placement
 * id and payload live in shared fields, so preLoadBid and onBidResult must run before
 * startRequestAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.Base64Util;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;

import bidding.BidRequest;
import bidding.BidResult;
import listener.VideoEventListener;

//bks 方案fb激励视频
public class FacebookBksRewardedAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_BKS_ID = 737;//平台id
    private RewardedVideoAd mFacebookRewardedVideoAd;
    private BidResult resultBidder;
    private String mPid;
    private String bidPayLoad="";

    public FacebookBksRewardedAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, VideoEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // Ready only when an ad object exists, has finished loading and has not been invalidated
        // by the SDK, so an expired ad reads as not loaded.
        return null!=mFacebookRewardedVideoAd&&
                mFacebookRewardedVideoAd.isAdLoaded() && !mFacebookRewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    //构建竞价请求参数
    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null) {
            return null;
        }
        // adIdVals must hold at least two comma-separated parts, but only the first is used here,
        // as the placement id; with fewer parts no bid is made.
        String adId = adPlatConfig.adIdVals;
        String[] adIdArray = adId.split(",");
        if (adIdArray.length < 2) {
            return null;
        }
        // When the SDK is not ready, this round starts initialization and returns no request, so a
        // bid can only be built on a later call.
        if (!FacebookInitManager.getInstance().isInit()) {
            log(" sdk no Init");
            FacebookInitManager.getInstance().initSDK(ctx, "", null);
            return null;
        }
        mPid = adIdArray[0];
        // The app id is the placement id's text before the first underscore; for example, a
        // placement "123_456" gives app id "123".
        String appId = mPid.split("_")[0];
        String token = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        // Without a bidder token from the SDK, no request is built and this round makes no bid.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String bidName = "facebook_" + adPlatConfig.platId;
        BidRequest bidRequest = new BidRequest().setBidName(bidName).setPlatId(Base64Util.objectToString(adPlatConfig.platId))
                .setAppId(appId).setPlacementId(mPid).setToken(token).setInstl(0).setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
        // The floor price and waterfall name are added only when the ad zone's custom parameter
        // bks_return_floor_price is exactly "1"; a missing parameter counts as false.
        boolean returnFloorPrice = TextUtils.equals(adzConfig.customParams.get("bks_return_floor_price"), "1");
        if (returnFloorPrice) {
            bidRequest.setBks_return_floor_price(returnFloorPrice);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setWfName("Facebook_" + adPlatConfig.platId);
        }
        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult bidResult) {//结果进入此方法，并解析价格
        log(" onBidResult");
        // The payload is kept so that startRequestAd can hand it to the SDK through withBid.
        resultBidder = bidResult;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());//向容器类报告竞价结果
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(null!=mFacebookRewardedVideoAd){
            mFacebookRewardedVideoAd.destroy();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    //第三方广告加载SDK
    @Override
    public boolean startRequestAd() {
        log("startRequestAd");
        // Built from mPid, set in preLoadBid, while the load config below carries bidPayLoad from
        // onBidResult and the listener field declared further down.
        mFacebookRewardedVideoAd = new RewardedVideoAd(ctx, mPid);
        log(" bidPayLoad:" + bidPayLoad);
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = mFacebookRewardedVideoAd.buildLoadAdConfig().withAdListener(listener).withBid(bidPayLoad).build();
        if(null != mFacebookRewardedVideoAd){
            mFacebookRewardedVideoAd.loadAd(loadAdConfig);
        }
        // Returns true as soon as loading starts; the outcome arrives later through onError or
        // onAdLoaded.
        return true;
    }

    //控制页面在前台时，展示视频
    @Override
    public void startShowAd() {
        log(" startShowAd");
        // ctx is cast to Activity, so this adapter expects an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because the ad's state may change between
                // posting the task and running it.
                if(mFacebookRewardedVideoAd != null && mFacebookRewardedVideoAd.isAdLoaded()) {
                    mFacebookRewardedVideoAd.show();
                    notifyVideoStarted();
                }
            }
        });
    }

    private void log(String msg) {//日志
        String tag = "------Facebook BKS Video ";
        LogUtil.LogDByDebug(adPlatConfig.platId + tag + msg);
    }
    /**
     * Created with an initializer, so it already exists when startRequestAd passes it to
     * buildLoadAdConfig.
     */
    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {//第三方库错误回调处理
            log("onError:"+adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());//加载失败回调
        }

        @Override
        public void onAdLoaded(Ad ad) {//第三方库加载成功回调
            log("onAdLoaded");
            notifyRequestAdSuccess();//加载成功回调
        }

        @Override
        public void onAdClicked(Ad ad) {//第三方库被点击回调处理
            log("onAdClicked");
            notifyClickAd();//广告被点击回调
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
        }

        @Override
        public void onRewardedVideoCompleted() {//第三方库视频播放完成回调
            log("onRewardedVideoCompleted");
            // Completion and reward are reported together from the single completion callback,
            // with an empty reward string.
            notifyVideoCompleted();//视频播放完成的回调
            notifyVideoRewarded("");//视频奖励的回调
        }

        @Override
        public void onRewardedVideoClosed() {//第三方库回调关闭回调
            log("onRewardedVideoClosed");
            // The close notification is posted to the main thread one second after the SDK reports
            // the video closed.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            },1000);
        }
    };
}
