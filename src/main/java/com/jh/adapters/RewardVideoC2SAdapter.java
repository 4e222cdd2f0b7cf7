/*
 * Loads and shows a TradPlus rewarded video as a client-side bid, then reports its price and
 * revenue. startRequestAd parses the app key and placement id and starts SDK init. On init success
 * it either reuses a TPReward that an earlier timed-out request left in TradplusAdsCache, or it
 * loads a new one. requestC2STimeOut stores the still-loading TPReward under the key pid + "_" +
 * getPlatAdzCodeAdzTypeKey(), and isRequestingC2SInstanceAds checks that key. notifyAdLoad works
 * out the bid price, applying the child price and floor rules, and sets the reporting flags. Each
 * impression reports revenue through PurchaseReporter and PriceReporter.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.report.PriceReporter;
import com.jh.utils.LogUtil;
import com.jh.utils.MaxReportHelper;
import com.jh.utils.PurchaseReporter;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;

import config.VirtualIdInfo;
import listener.VideoEventListener;

/**
 * C2S 接入类型
 * tradplus 视频广告
 *
 */
public class RewardVideoC2SAdapter extends BaseVideoAdapter {

    /**
     * Comes either from loadAd or from a cache entry in useCachedMaterial; onFinishClearCache
     * destroys it.
     */
    private TPReward tpReward; //广告请求的核心类
    /**
     * Set in notifyAdLoad and then used for the floor report and for saveBiddingPrice in
     * startShowAd.
     */
    private String childPlacementId;

    /**
     * Changes from "" only when getFloorPrice raises a bid to the floor.
     */
    private String adNetWorkName = "";
    private VirtualIdInfo mVirIds;
    public static final int ADPLAT_C2S_ID = 284;
    private static final String TAG = "------Tradplus C2S Video ";
    /**
     * Filled by setBidPlatformId for sources other than "Adx", and handed out through
     * getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>(); // tp 聚合不透传的参数信息
    private String mPid; //广告单元ID
    /**
     * Set in loadAd and never reset here; it gates whether a timeout hands the reward over to the
     * cache.
     */
    private boolean isStartLoad;
    /**
     * Marks a reward taken from the cache; its impression then also fires
     * adsOnAdTimeOutShowNewEvent(200).
     */
    private boolean isCacheInstance;

    public RewardVideoC2SAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, VideoEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * Only network id "2" looks up a stored child price for its placement under mPid; every other
     * network gives 0.
     */
    private double getChildPrice(TPAdInfo adInfo){
        if ("2".equalsIgnoreCase(adInfo.adNetworkId)) {
            String tpPlacementId = TradplusInitManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
            return PriceReporter.getInstance().getChildPrice(tpPlacementId, mPid);
        }
        return 0;
    }

    /**
     * Called only when the bid is at or below floorPrice. For network ids "1" and "2" it reports
     * the real ecpm and returns floorPrice, so the bid is raised to the floor; other networks keep
     * their ecpm.
     */
    private double getFloorPrice(String adNetworkId,double ecpm){
        if ("2".equalsIgnoreCase(adNetworkId)
                || "1".equalsIgnoreCase(adNetworkId)) {
            reportFilledValueEvent(adNetworkId,childPlacementId,ecpm);

            adNetWorkName = adNetworkId;
            return floorPrice;
        }
        return ecpm;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return tpReward != null && tpReward.isReady();
    }

    /**
     * Returns true only when a cache entry exists for this slot and its isLoadAds is false, which
     * means an earlier timed-out request for the slot has not finished loading.
     */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds ");
        String adIdVals = adPlatConfig.adIdVals;
        String[] split = adIdVals.split(",");
        if (split.length < 2) {
            return false;
        }
        //pid 用来区分请求的广告单元id
        String pid = split[1];
        log( "pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        CachedTradplusAd adDeadlineCache = TradplusAdsCache.getTradplusAds(pid + "_" + getPlatAdzCodeAdzTypeKey());
        if (adDeadlineCache == null) {
            return false;
        }
        if (adDeadlineCache.isLoadAds()) {
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    protected int getMediationType() {
        return 6;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }


    @Override
    public void onFinishClearCache() {
        log( "onFinishClearCache");
        if(tpReward  != null){
            tpReward.onDestroy();
            tpReward = null;
        }
    }

    RewardAdListener adListener = new RewardAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo adInfo) {
            log( " onAdLoaded ");
            notifyAdLoad(adInfo);
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            log( " onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            log( " onAdImpression" );
            notifyVideoStarted();
            // A cached instance uses the original request's start time, and this extra event marks
            // it as a show that came from a timed-out request.
            if (isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }
            // The ecpm string is scaled down by 1000, so "2500" gives 2.5. A value of 0 or less, a
            // NaN or a parse default falls back to getAdPrice, and the negated comparison catches
            // NaN too.
            double ecpm = Base64Util.parseDouble(tpAdInfo.ecpm, 0) / 1000.0;
            if (!(ecpm > 0)){
                ecpm = getAdPrice();
            }
            reportAdRevenue(tpAdInfo , ecpm);
        }

        @Override
        public void onAdFailed(TPAdError error) {
            String errorMsg = " onAdLoadFailed 请求失败 code:" + error.getErrorCode() +  " msg " + error.getErrorMsg();
            log( errorMsg );

            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError error) {
            log( " onAdVideoError");
            notifyShowAdError(error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {
            log( " onAdRewarded");
            // A single reward callback reports both the reward and completion.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            log( " onAdClosed");
            notifyCloseVideoAd();
        }
    };

    public void reportAdRevenue(TPAdInfo tpAdInfo , double revenue) {

        // Null info, or revenue that is not positive (including NaN), reports nothing.
        if (tpAdInfo == null || !(revenue > 0) ){
            return;
        }
        String adSourceName = tpAdInfo.adSourceName;

        PurchaseReporter.PurchaseEvent event = new PurchaseReporter.PurchaseEvent(revenue, adPlatConfig.platId, adzConfig.adzCode, adSourceName);

        event.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
        event.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);

        PurchaseReporter.getInstance().reportTradplusAppPurchase(event);

        // 此处美元转微分。以 u 为单位
        String priceStr = Base64Util.formatDouble(revenue * 1000000);
        // "Adx" uses reportAdvPrice, "Max" gets no per-placement report, and every other source is
        // reported per placement; the union price is reported in all three cases.
        if(TextUtils.equals(adSourceName , "Adx")){
            reportAdvPrice(priceStr , 1);
        }else if(!TextUtils.equals(adSourceName , "Max")){
            String tpPlacementId = TradplusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            PriceReporter.getInstance().reportPrice(tpPlacementId , priceStr, mPid);
        }
        reportUnionAdvPrice(priceStr);
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " tpReward " + tpReward);
        // Only a load started by this adapter that still holds a reward is handed to the cache,
        // along with its start time, so that a later request can adopt it.
        if (isStartLoad && tpReward != null) {
            String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            CachedTradplusAd adDeadlineCache = new CachedTradplusAd(key, tpReward);
            adDeadlineCache.setStartRotaRequestTime(getStartRotaRequestTime());
            TradplusAdsCache.putTradplusAds(key, adDeadlineCache);
        }
    }


    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        String adIdVals = adPlatConfig.adIdVals;
        String[] split = adIdVals.split(",");
        if (split.length < 2) {
            return false;
        }
        //appKey 用来初始化
        String appKey = split[0];
        //pid 用来区分请求的广告单元id
        String pid = split[1];
        log( "appkey : " + appKey);
        log( "pid : " + pid);
        // mPid is saved before the empty checks, so it can hold an empty id even when the request
        // is rejected.
        mPid = pid;

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        TradplusInitManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // Init that finishes after the request timed out starts no load.
                if(ctx == null || ((Activity)ctx).isFinishing() || isTimeOut){
                    return;
                }
                log("onInitSucceed");
                String key = pid + "_" + getPlatAdzCodeAdzTypeKey();
                CachedTradplusAd adDeadlineCache = TradplusAdsCache.getTradplusAds(key);
                // If an entry exists but has not loaded, or has no reward, neither branch runs, so
                // this request neither loads nor reports and the pending cached load stays in
                // place.
                if (adDeadlineCache == null) {
                    loadAd();
                } else {
                    if (adDeadlineCache.isLoadAds() && adDeadlineCache.getTpReward() != null) {
                        useCachedMaterial(key , adDeadlineCache);
                    }
                }
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });
        // True means only that init has started; success or failure comes later through the
        // callbacks.
        return true;
    }

    private void loadAd(){
        log( "start load");
        isStartLoad = true;
        TradplusInitManager.getInstance().closeAutoLoad(mPid);
        tpReward = new TPReward(ctx , mPid);
        tpReward.setAdListener(adListener);
        // Records the start time that requestC2STimeOut later copies into the cache entry.
        setRotaRequestTime();

        reportChildBidRequest();
        reportUnionBidRequest();

        tpReward.loadAd();
    }

    private void useCachedMaterial(String key , CachedTradplusAd adDeadlineCache){
        log("存在缓存，直接使用");
        isCacheInstance = true;
        // Removing the entry before it is used means each cached reward is adopted only once.
        TradplusAdsCache.removeTradplusAds(key);
        double timeRequest = adDeadlineCache.getStartRotaRequestTime();
        setStartRotaRequestTime(timeRequest);
        tpReward = adDeadlineCache.getTpReward();
        tpReward.setAdListener(adListener);
        notifyAdLoad(adDeadlineCache.getAdInfo());
    }

    /**
     * Shared by fresh loads and cached reuse; missing ad info is reported as a load failure.
     */
    private void notifyAdLoad(TPAdInfo adInfo){
        if(adInfo == null){
            notifyRequestAdFail("");
        }else {
            log( " onAdLoaded adSourceName " + adInfo.adSourceName +" adSourceId "+adInfo.adSourceId+" ecpm "+adInfo.ecpm +
            " isBiddingNetwork " + adInfo.isBiddingNetwork);
            childPlacementId = TradplusInitManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
            mVirIds = MaxReportHelper.getInstance().getTpVirIdsByUnionId(childPlacementId, mPid);
            // For example, ecpm "1800" with a child price of 2000 gives 2000 / 1000 = 2.0. With
            // floorPrice at 2.5, 2.0 is at or below the floor, so getFloorPrice runs and returns
            // 2.5 for network "1".
            double ecpm = Base64Util.parseDouble(adInfo.ecpm, 0);
            ecpm = Math.max(ecpm, getChildPrice(adInfo)) / 1000.0;
            if(ecpm <= floorPrice){
                ecpm = getFloorPrice(adInfo.adNetworkId , ecpm);
            }
            setBidPlatformId(adInfo.adSourceName);
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        }
    }

    /**
     * "Adx" turns on canReportData and leaves canReportBidding unchanged. Any other source turns
     * off canReportData and sets canReportBidding from mVirIds.bidding == 1. When mVirIds is null,
     * no extra parameters are written.
     */
    private void setBidPlatformId(String bidPlatformId){
        if (TextUtils.equals(bidPlatformId , "Adx")) {
            canReportData = true;
        }else {
            canReportData = false;
            if(mVirIds == null ){
                canReportBidding = false;
                return;
            }
            if(mVirIds.bidding == 1){
                canReportBidding = true;
            }else {
                canReportBidding = false;
            }
            extraReportParameter.put("platformId" , mVirIds.platformId);
            extraReportParameter.put("adzPlat" , mVirIds.adzPlat);
            extraReportParameter.put("adIdVals" , mVirIds.virId);
            extraReportParameter.put("isSubPlat" , getMediationType());
            extraReportParameter.put("pPlatId" , adPlatConfig.platId);
        }
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        // Prices are saved on the caller's thread before the UI-thread show, so they are stored
        // even if the ad turns out not to be ready.
        PriceReporter.getInstance().saveBiddingPrice(childPlacementId , getAdPrice() , getLosePrice() ,getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, because the ad state can change
                // between startShowAd and this run.
                if (tpReward != null && tpReward.isReady()) {
                    tpReward.showAd((Activity) ctx, "");
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
