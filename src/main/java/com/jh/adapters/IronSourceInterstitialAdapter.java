/*
 * Runs a LevelPlay interstitial as a client-to-server bidding source. startRequestAd splits the
 * configured ids into an app key and a unit id and initialises the SDK through IronSourceManager.
 * It then either loads a fresh LevelPlayInterstitialAd or takes over one that requestC2STimeOut
 * parked in IronSourceAdsStore under the same unit-and-placement key. Every load result passes
 * through notifyIronAdLoad, which turns the reported revenue into a bid price and fills the extra
 * report parameters for sub-networks. startShowAd registers an impression listener that reports
 * revenue at most once per show, then shows the ad on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.jh.controllers.AdzConfigs;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.HashMap;

import config.VirtualIdInfo;
import listener.AdEventListener;

public class IronSourceInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_C2S_ID = 235;//c2s渠道号

    private static final String META_NETWORK = "facebook";

    /**
     * Name of LevelPlay's own demand. setBidPlatformId and the impression listener compare against
     * it to choose direct reporting or sub-network reporting.
     */
    private static final String NETWORKNAME = "ironsource";
    private LevelPlayInterstitialAd mInterstitialAd;

    private String unitId;
    //是否使用了缓存的实例化对象
    private boolean isCacheInstance;
    private String childPlacementId;
    /**
     * Set only when loadIronAds starts a real load. An instance taken from the cache leaves it
     * false, so requestC2STimeOut does not park that instance again.
     */
    private boolean isStartLoad;

    /**
     * Virtual ids for the winning sub-network. When null, setBidPlatformId turns bid reporting
     * off.
     */
    private VirtualIdInfo mVirIds = null;
    /**
     * Filled only for networks other than LevelPlay, so reports tie the impression to the
     * sub-network under this platform.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();//额外参数
    /**
     * Set only when a below-floor price from META_NETWORK is replaced by the floor.
     * getAdNetworkName returns it.
     */
    private String adNetWorkName = "";

    /**
     * Reset in each startShowAd and set by the first impression callback, so one show is reported
     * once.
     */
    private boolean isReportPrice = false;

    public IronSourceInterstitialAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig,AdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig,listener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String appKey;
        // Expects "appKey,unitId". With fewer than two parts the SDK is never touched and false is
        // returned. Any parts after the second are ignored.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length >= 2) {
            appKey = keys[0];
            unitId = keys[1];

            log("appkey : " + appKey);
            log("unitId : " + unitId);

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId)) {
                return false;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // In demand mode this adapter makes no request.
            if (IronSourceManager.getInstance().isDemandMode()) {
                return false;
            }
            IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronSourceManager.MediationInitCallback() {
                @Override
                public void onInitSuccess() {
                    // The init callback can arrive after a timeout or after the activity closes.
                    // Both cases drop the callback before any load starts.
                    if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                        return;
                    }
                    // Uses the same key format that requestC2STimeOut stores under, so an ad left
                    // by a timed-out request for this unit and placement is found here.
                    String adKey = unitId + "_" + getPlatAdzCodeAdzTypeKey();
                    CachedIronSourceAds ironSourceAds = IronSourceAdsStore.getIronSourceAds(adKey);
                    if (ironSourceAds == null) {
                        loadIronAds();
                    } else if (ironSourceAds.isLoadAds() && ironSourceAds.getInterstitialAd() != null) {  //如果存在，且已经调用过load方法
                        log("存在缓存单例ironsourceAds 直接使用");
                        isCacheInstance = true;
                        // Carries over the original start time, so timing reports cover the reused
                        // load.
                        setStartRotaRequestTime(ironSourceAds.getStartRotaRequestTime());
                        // Removing the entry leaves the instance owned by this adapter alone.
                        IronSourceAdsStore.removeIronSourceAds(adKey);
                        mInterstitialAd = ironSourceAds.getInterstitialAd();
                        // The cached instance still points at the listener of the adapter that
                        // created it, so callbacks are rebound here.
                        mInterstitialAd.setListener(interstitialListener);
                        LevelPlayAdInfo adInfo = ironSourceAds.getInterAdInfo();
                        // The cached fill is reported on the main thread after 500 ms, not inside
                        // the init callback.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyIronAdLoad(adInfo);
                            }
                        },500);
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Keeps the instance when the request has timed out. Otherwise the reference is dropped.
        if (mInterstitialAd != null && !isTimeOut) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void requestC2STimeOut() {
        log(" requestC2STimeOut");
        //存储缓存的对象
        if (isStartLoad && mInterstitialAd != null) {
            String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();
            CachedIronSourceAds ironSourceAds = new CachedIronSourceAds(key, mInterstitialAd);
            ironSourceAds.setStartRotaRequestTime(getStartRotaRequestTime());
            IronSourceAdsStore.putIronSourceAds(key, ironSourceAds);
        }
    }

    private void loadIronAds() {
        isStartLoad = true;
        mInterstitialAd = new LevelPlayInterstitialAd(unitId);
        mInterstitialAd.setListener(interstitialListener);
        // Records the request start time before reporting and loading. requestC2STimeOut copies
        // this time into the cache entry.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
        mInterstitialAd.loadAd();
    }

    LevelPlayInterstitialAdListener interstitialListener = new LevelPlayInterstitialAdListener() {

        @Override
        public void onAdInfoChanged(LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdInfoChanged");
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayed");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayFailed");
            notifyShowAdError(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdLoaded ");
            // Missing ad info counts as a failed request, since no price can be read.
            if (levelPlayAdInfo == null) {
                notifyRequestAdFail("");
                return;
            }
            notifyIronAdLoad(levelPlayAdInfo);
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
            log(" onAdLoadFailed " + levelPlayAdError.toString());
            notifyRequestAdFail(" onAdLoadFailed");
        }

        @Override
        public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdClosed");
            notifyCloseAd();
        }
    };

    private void notifyIronAdLoad(LevelPlayAdInfo levelPlayAdInfo) {
        if (levelPlayAdInfo == null) {
            return;
        }

        log("notifyIronAdLoad adInfo: " + levelPlayAdInfo.toString());
        log("onInterAdLoaded" + " network " + levelPlayAdInfo.getAdNetwork() + " adUnit " + levelPlayAdInfo.getAdFormat() + " instanceName " + levelPlayAdInfo.getInstanceName() + " instanceId " + levelPlayAdInfo.getInstanceId() + " Revenue " + levelPlayAdInfo.getRevenue());

        // Maps the winning network and instance id to a child placement id, then to virtual ids.
        // Both feed setBidPlatformId and the later price reports.
        childPlacementId = com.jh.utils.MaxReportHelper.getInstance().getIrsBiddingReportPid(levelPlayAdInfo.getAdNetwork(), levelPlayAdInfo.getInstanceId(), adzConfig, unitId, true);
        mVirIds = com.jh.utils.MaxReportHelper.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);
        setBidPlatformId(levelPlayAdInfo.getAdNetwork());

        double price = levelPlayAdInfo.getRevenue();

        // Example: META_NETWORK returns revenue 0.2 against a floorPrice of 0.5. The bid becomes
        // 0.5, adNetWorkName is set, and the filled-value event still reports 0.2.
        boolean isErrorPrice = isErrorMetaPrice(levelPlayAdInfo.getAdNetwork(), price);
        if (isErrorPrice) {
            price = floorPrice;
            log("isErrorMetaPrice ecpm " + price);
            reportFilledValueEvent(levelPlayAdInfo.getAdNetwork(), childPlacementId, levelPlayAdInfo.getRevenue());
            adNetWorkName = levelPlayAdInfo.getAdNetwork();
            notifyRequestAdSuccess(price);
            reportUnionBidRequestSuccess(price);
        } else if (price > 0) {
            notifyRequestAdSuccess(price);
            reportUnionBidRequestSuccess(price);
        } else {
            notifyRequestAdFail("");
        }
    }


    /**
     * 判断是否是错误的meta渠道竞价信息
     */
    private boolean isErrorMetaPrice(String netWorkType, double finalPrice) {
        // A price equal to the floor, or one from any other network, is not treated as an error.
        return finalPrice < floorPrice && META_NETWORK.equalsIgnoreCase(netWorkType);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Saves the win, lose and platform prices for the child placement before showing, so the
        // impression reports can find them.
        com.jh.report.PriceReporter.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(),getLosePrice(),getLosePlat());
        isReportPrice = false;
        // A new impression listener is registered for the unit id on every show.
        IronSourceManager.getInstance().registerImpressionDataListener(unitId, new IronSourceManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                if (isReportPrice){
                    return;
                }
                isReportPrice = true;
                log("onImpressionSuccess " + impressionData.toString());
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,impressionData.getRevenue());
                String platName = impressionData.getAdNetwork();
                boolean isFlag = TextUtils.equals(platName, NETWORKNAME);
                if (impressionData.getRevenue() > 0) {
                    // Revenue is scaled by 1,000,000 before encoding. For example, 0.0025 becomes
                    // 2500.0.
                    String value = com.common.common.utils.Base64Util.encodeDouble(impressionData.getRevenue()*1000000);
                    // LevelPlay's own fill reports through reportAdvPrice. Sub-networks report
                    // through PriceReporter under the child placement id.
                    if (isFlag) {
                        reportAdvPrice(value , 1);
                    } else {
                        com.jh.report.PriceReporter.getInstance().reportPrice(childPlacementId, value, unitId);
                    }
                    reportUnionAdvPrice(value);
                }
                // The purchase event is sent even when revenue is zero. Its last argument is 1 for
                // interstitial-to-video and -1 otherwise.
                com.jh.utils.PurchaseReporter.PurchaseEvent purchaseEvent = new com.jh.utils.PurchaseReporter.PurchaseEvent(impressionData.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(), platName, isIntToVideo() ? 1 : -1);
                purchaseEvent.setPrecisionTypeStr(impressionData.getPrecision());
                purchaseEvent.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                com.jh.utils.PurchaseReporter.getInstance().reportIrsAppPurchase(purchaseEvent);
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not ready, nothing is shown and this method raises no callback.
                if (mInterstitialAd.isAdReady()) {
                    log("IronSource showInterstitial ");
                    mInterstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }


    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady ");
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }


    private void log(String msg) {
        String logTag = adPlatConfig.platId + "------Levelplay C2S Inter ";
        com.jh.utils.LogUtil.LogDByDebug(logTag + msg);
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * LevelPlay's own fill enables direct data reporting. Any other network is treated as a
     * sub-platform and described by its virtual ids.
     */
    private void setBidPlatformId(String adNetwork) {
        switch (adNetwork) {
            case NETWORKNAME:
                canReportData = true;
                break;
            default:
                canReportData = false;
                // With no virtual ids, bid reporting is off and no extra parameters are added.
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                } else if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                // Marks the entry as a sub-platform using 5, the same value getMediationType
                // returns.
                extraReportParameter.put("isSubPlat", 5);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }
    @Override
    protected int getMediationType() {
        return 5;
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {           //当前实例正在进行广告请求
        // Reads the unit id straight from the config, because unitId may still be unset before
        // startRequestAd runs.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            return false;
        }
        String adKey = keys[1] + "_" + getPlatAdzCodeAdzTypeKey();
        CachedIronSourceAds ironSourceAds = IronSourceAdsStore.getIronSourceAds(adKey);
        if (ironSourceAds == null) {
            return false;
        }

        // True only while a stored entry exists that has not finished loading.
        return !ironSourceAds.isLoadAds();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

}
