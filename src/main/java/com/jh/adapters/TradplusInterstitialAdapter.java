/*
 * Loads and shows a TradPlus interstitial as a client-side bid, then reports its price and
 * revenue. startRequestAd reads the app key and placement id from adIdVals and initializes through
 * TradplusInitManager. It then loads a new TPInterstitial, or reuses one held in TradplusAdsCache
 * under the placement id, "_" and the adz key. If a request times out mid-load, requestC2STimeOut
 * parks the pending interstitial in that cache, and isRequestingC2SInstanceAds reports whether
 * such an entry is still loading. notifyAdLoad turns TPAdInfo into a price, sets the reporting
 * flags and reports success. onAdImpression reports the revenue.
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
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import config.VirtualIdInfo;
import listener.AdEventListener;

import java.util.HashMap;

/**
 * Tradplus 的插屏
 */
public class TradplusInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_C2S_ID = 284;//平台id
    private final static String TAG = "------Tradplus C2S Inter "; //Log TAG
    /**
     * Comes either from loadAd or from a cache entry; cleared to null in onFinishClearCache.
     */
    private TPInterstitial tpInterstitial;

    /**
     * Set once loadAd has created an interstitial; requestC2STimeOut caches only when it is true.
     */
    private boolean isStartLoad;
    /**
     * True when the ad was taken from the cache; its impression then also fires
     * adsOnAdTimeOutShowNewEvent(200).
     */
    private boolean isCacheInstance;
    /**
     * Stays empty unless getFloorPrice replaced the price for network "1" or "2".
     */
    private String adNetWorkName = "";
    /**
     * Resolved in notifyAdLoad, then used for floor reports and for saving the bidding price in
     * startShowAd.
     */
    private String childPlacementId;
    /**
     * Looked up on each load; null turns off bidding reports in setBidPlatformId.
     */
    private VirtualIdInfo mVirIds;

    public TradplusInterstitialAdapter(Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        return tpInterstitial != null && tpInterstitial.isReady();
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpInterstitial != null) {
            tpInterstitial.onDestroy();
            tpInterstitial = null;
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String pid = null;
        // Builds the same key as startRequestAd. For example "key,pid1" looks up "pid1_" followed
        // by the adz key.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals != null && adIdVals.length >= 2) {
            pid = adIdVals[1];
        } else {
            return false;
        }
        log("pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        String cacheKey = pid + "_" + getPlatAdzCodeAdzTypeKey();
        CachedTradplusAd cachedTradplusAd = TradplusAdsCache.getTradplusAds(cacheKey);
        if (cachedTradplusAd == null) {
            return false;
        }
        // True only while a cached entry exists that has not finished loading. A missing entry or
        // one that has already loaded gives false.
        return !cachedTradplusAd.isLoadAds();
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " tpInterstitial " + tpInterstitial);
        // Only an adapter that started its own load parks it. The in-flight interstitial is stored
        // with its rotation start time so a later request can take it over through
        // useCachedMaterial.
        if (isStartLoad) {
            if (tpInterstitial != null) {
                String cacheKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                CachedTradplusAd cachedTradplusAd = new CachedTradplusAd(cacheKey, tpInterstitial);
                cachedTradplusAd.setStartRotaRequestTime(getStartRotaRequestTime());
                TradplusAdsCache.putTradplusAds(cacheKey, cachedTradplusAd);
            }
        }
    }

    /**
     * Assigned in startRequestAd; used as the placement id in loadAd, cache keys and price
     * lookups.
     */
    private String mPid;

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // Needs at least "appkey,pid"; the first value is the app key and the second is the
        // placement id.
        if (adIdVals == null || adIdVals.length < 2) {
            return false;
        }
        String appkey = adIdVals[0];
        String pid = adIdVals[1];
        log("appkey : " + appkey);
        log("pid : " + pid);
        mPid = pid;
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        TradplusInitManager.getInstance().initSDK(ctx, appkey, new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // The init callback can arrive after the activity has finished or after this
                // request has timed out; both cases drop it silently.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                if (isTimeOut) {
                    return;
                }
                log("onInitSucceed");
                String cacheKey = pid + "_" + getPlatAdzCodeAdzTypeKey();
                CachedTradplusAd cachedTradplusAd = TradplusAdsCache.getTradplusAds(cacheKey);
                // No entry means a fresh load, and a loaded entry with an instance is reused. An
                // entry that is still loading leaves this callback with neither a load nor a
                // result.
                if (cachedTradplusAd == null) {
                    loadAd();
                } else {
                    if (cachedTradplusAd.isLoadAds() && cachedTradplusAd.getTpInterstitial() != null) {
                        useCachedMaterial(cacheKey, cachedTradplusAd);
                    }
                }
            }

            @Override
            public void onInitFail(Object o) {
                // An init failure is reported as a failed request.
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    private void loadAd() {
        log("start load");
        // Set before loading so that a timeout during the load can hand this instance to the
        // cache.
        isStartLoad = true;
        TradplusInitManager.getInstance().closeAutoLoad(mPid);
        tpInterstitial = new TPInterstitial(ctx, mPid); //广告位id
        tpInterstitial.setAdListener(adListener);
        // The rotation time and the bid-request reports are recorded before loadAd, so they come
        // before any load callback.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
        tpInterstitial.loadAd();
    }

    private void useCachedMaterial(String cacheKey, CachedTradplusAd cachedTradplusAd) {
        log("存在缓存，直接使用");
        isCacheInstance = true;
        // The entry is removed first so no other request reuses the same instance. The original
        // start time is carried over, and the listener is rebound so callbacks reach this adapter.
        TradplusAdsCache.removeTradplusAds(cacheKey);
        setStartRotaRequestTime(cachedTradplusAd.getStartRotaRequestTime());
        tpInterstitial = cachedTradplusAd.getTpInterstitial();
        tpInterstitial.setAdListener(adListener);
        notifyAdLoad(cachedTradplusAd.getAdInfo());
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // The winning, losing and platform prices are saved under the child placement before the
        // ad is shown.
        PriceReporter.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An interstitial that is missing or not ready is skipped without any callback.
                if (tpInterstitial != null && tpInterstitial.isReady()) { //广告是否准备就绪
                    log(" showInterstitial ");
                    tpInterstitial.showAd((Activity) ctx, ""); //展示插屏广告
                }
            }
        });
    }

    @Override
    protected int getMediationType() {
        // Also written as isSubPlat in the extra report parameters.
        return 6;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * Filled by setBidPlatformId for sources other than Adx; entries from an earlier load stay
     * until they are overwritten.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }


    /**
     * This one listener is attached both to new instances and to instances taken from the cache.
     */
    InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public void onAdLoaded(TPAdInfo adInfo) {
            log(" onAdLoaded ");
            notifyAdLoad(adInfo);
        }


        @Override
        public void onAdImpression(TPAdInfo adInfo) {
            // 广告展示
            log(" onAdImpression ");
            notifyShowAd();
            if (isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }

            // The ecpm string is divided by 1000, so "2.5" becomes 0.0025. A result that is not
            // above zero, including NaN, falls back to getAdPrice().
            double ecpm = Base64Util.parseDouble(adInfo.ecpm, 0.0);
            double ecpmD = ecpm / 1000;
            if (!(ecpmD > 0)) {
                ecpmD = getAdPrice();
            }
            reportAdRevenue(adInfo, ecpmD);
        }

        @Override
        public void onAdFailed(TPAdError adError) {
            //广告加载失败回调
            String msg = " onAdLoadFailed 请求失败 " + "code:" + adError.getErrorCode() + " msg " + adError.getErrorMsg();
            log(msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdClosed(TPAdInfo adInfo) {
            // 广告关闭回调
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(TPAdInfo adInfo) {
            // 广告点击回调
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdVideoStart(TPAdInfo adInfo) {
            // 广告视频播放开始回调

        }

        @Override
        public void onAdVideoEnd(TPAdInfo adInfo) {
            // 广告视频播放结束回调

        }

        @Override
        public void onAdVideoError(TPAdInfo adInfo, TPAdError adError) {
            log("onAdVideoError");
            notifyShowAdError(adError.getErrorCode(), adError.getErrorMsg());
        }
    };

    private void notifyAdLoad(TPAdInfo adInfo) {
        // A null info is reported as a failure with an empty message.
        if (adInfo == null) {
            notifyRequestAdFail("");
            return;
        }
        log(" onAdLoaded adSourceName " + adInfo.adSourceName
                + " adSourceId " + adInfo.adSourceId
                + " ecpm " + adInfo.ecpm
                + " isBiddingNetwork " + adInfo.isBiddingNetwork);
        // The child placement and virtual ids are resolved first because getFloorPrice and
        // setBidPlatformId read them.
        childPlacementId = TradplusInitManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
        mVirIds = MaxReportHelper.getInstance().getTpVirIdsByUnionId(childPlacementId, mPid);

        double ecpm = Base64Util.parseDouble(adInfo.ecpm, 0.0);
        double childPrice = getChildPrice(adInfo);
        // Takes the larger of the ecpm and the child price, then divides by 1000. For example ecpm
        // "3.0" with child price 4.0 gives 0.004.
        ecpm = Math.max(ecpm, childPrice);

        double ecpmD = ecpm / 1000;
        // Prices at or below floorPrice are raised to the floor for networks "1" and "2" only. For
        // example, with a floor of 0.01, 0.004 on network "1" becomes 0.01.
        if (ecpmD <= floorPrice) {
            ecpmD = getFloorPrice(adInfo.adNetworkId, ecpmD);
        }

        // The reporting flags are set before success is announced, so reports made on success see
        // them.
        setBidPlatformId(adInfo.adSourceName);
        notifyRequestAdSuccess(ecpmD);
        reportUnionBidRequestSuccess(ecpmD);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Tradplus C2S Inter " + msg);
    }

    private double getChildPrice(TPAdInfo adInfo) {
        // Only network "2" gets a child price from PriceReporter; others return 0, so the max
        // keeps the parsed ecpm.
        if ("2".equalsIgnoreCase(adInfo.adNetworkId)) {
            String tpPlacementId = TradplusInitManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
            return PriceReporter.getInstance().getChildPrice(tpPlacementId, mPid);
        }
        return 0;
    }

    private double getFloorPrice(String adNetworkId, double price) {
        // 仅对 adNetworkId 为 1 或 2 的渠道上报填充值并返回底价
        String type = "2";
        if (type.equalsIgnoreCase(adNetworkId)
                || "1".equalsIgnoreCase(adNetworkId)) {
            reportFilledValueEvent(adNetworkId, childPlacementId, price);
            // Records which network had its price replaced by the floor.
            adNetWorkName = adNetworkId;
            return floorPrice;
        } else {
            return price;
        }
    }

    private void setBidPlatformId(String bidPlatformId) {
        // Adx enables data reports and leaves canReportBidding as it was. Other sources disable
        // data reports. Bidding reports then follow the virtual ids' bidding flag, and the extra
        // parameters are filled only when those ids were found.
        if (TextUtils.equals(bidPlatformId, "Adx")) {
            canReportData = true;
        } else {
            canReportData = false;
            VirtualIdInfo info = mVirIds;
            if (info == null) {
                canReportBidding = false;
                return;
            }
            if (info.bidding == 1) {
                canReportBidding = true;
            } else {
                canReportBidding = false;
            }
            extraReportParameter.put("platformId", info.platformId);
            extraReportParameter.put("adzPlat", info.adzPlat);
            extraReportParameter.put("adIdVals", info.virId);
            extraReportParameter.put("isSubPlat", getMediationType());
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    /**
     * 上报广告收益
     */
    public void reportAdRevenue(TPAdInfo adInfo, double ecpm) {
        // Skips a null info or a price that is not above zero, including NaN.
        if (adInfo == null || !(ecpm > 0)) {
            return;
        }
        String adSourceName = adInfo.adSourceName;
        PurchaseReporter.PurchaseEvent purchaseEvent = new PurchaseReporter.PurchaseEvent(ecpm, adPlatConfig.platId, adzConfig.adzCode, adSourceName);
        purchaseEvent.setPrecisionTypeStr(adInfo.ecpmPrecision); // 设置精度类型
        purchaseEvent.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        PurchaseReporter.getInstance().reportTradplusAppPurchase(purchaseEvent); // 上报应用内收益
        // The price is multiplied by one million before it becomes a string, so 0.0025 becomes
        // 2500.0.
        double savePrice = ecpm * 1000000;
        String adSourcePrice = Base64Util.valueOf(savePrice);
        // Adx goes through reportAdvPrice with 1, Max is not reported per child, and other sources
        // are reported per child placement. The union price is reported in every case.
        if (TextUtils.equals(adSourceName, "Adx")) {
            reportAdvPrice(adSourcePrice, 1);
        } else {
            if (!TextUtils.equals(adSourceName, "Max")) { // max 渠道的不上报
                String tpPlacementId = TradplusInitManager.getInstance().getTpPlacementId(adInfo, adzConfig.adzType);
                PriceReporter.getInstance().reportPrice(tpPlacementId, adSourcePrice, mPid);
            }
        }

        reportUnionAdvPrice(adSourcePrice);
    }

}
