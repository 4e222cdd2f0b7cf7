/*
 * Adapts an AppLovin MAX rewarded video to BaseVideoAdapter. startRequestAd takes the first
 * configured ad unit id and makes sure the AppLovin SDK is initialized with the "max" provider,
 * then loadAd creates or reuses a MaxRewardedAd, attaches its listeners and loads it. A load
 * result is handled on the main thread 200 ms later and only if isTimeOut is still false; at that
 * point the serving network's placement, price and platform ids are resolved and reported. Revenue
 * callbacks report encoded prices and queue a purchase event 2 s later. onFinishClearCache drops
 * the ad, so the next load builds a new instance.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.report.PriceReporter;
import com.jh.utils.LogUtil;
import com.jh.utils.MaxReportHelper;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;

import java.util.HashMap;

import config.VirtualIdInfo;
import listener.VideoEventListener;

public class MaxRewardedVideoAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_ID = 760;
    private VirtualIdInfo mVirIds = null;
    private MaxRewardedAd rewardedAd;
    /**
     * Reset to 0 on each load and taken from the load's revenue. isErrorMetaPrice may raise it to
     * the configured platform price; getSDKPrice returns it.
     */
    private double ecpm = 0d;
    private String childPlacementId; // 当前广告展示时的pid,并不是位置id

    /**
     * The ad unit id of the last load, compared in loadAd to decide whether the current
     * MaxRewardedAd can be reused.
     */
    private String mPid;
    /**
     * Emptied at each request and filled only for an APPLOVIN_EXCHANGE fill in setWFPlatformId;
     * read through getExtraReportParameter.
     */
    private volatile HashMap<String,Object>  extraReportParameter = new HashMap<>();
    /**
     * Reset to "" at each request and set only when a loaded ad's price was substituted or was not
     * positive.
     */
    private String adNetWorkName = "";

    public MaxRewardedVideoAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, VideoEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }


    @Override
    public Integer getMaxExchangePlatId() {
        return 805; //aplovin 二方平台id
    }

    @Override
    public boolean startRequestAd() {
        setNeedOnHiddenReLoad(true);
        // Stale platform entries from the previous request would otherwise be attached to this
        // request's reports.
        if(extraReportParameter.size() >0){
            extraReportParameter.clear();
        }

        // "unitA,unitB" yields pid "unitA". An input of only commas splits to an empty array and
        // hits the length check. ",unitB" gives an empty pid, which the emptiness check below
        // rejects.
        String[] adIdArray = adPlatConfig.adIdVals.split(",");
        if(adIdArray.length < 1){
            return false;
        }

        String pid = adIdArray[0];
        log("广告开始 pid : "+pid);

        if (TextUtils.isEmpty(pid))
            return false;

        // ctx is cast to Activity here and in every callback, so this adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        setCreativeId("");
        adNetWorkName = "";
        // If AppLovinSdkManager refuses to initialize at request time, the request fails
        // immediately without loading.
        if(!AppLovinSdkManager.getInstance().InitAtRequest()){
            return false;
        }
        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // If the SDK is already initialized, the listener fires synchronously and loading starts
        // at once; otherwise loading waits for initialization. A failed initialization takes no
        // action here.
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                log("onInitSucceed");
                loadAd(pid);
            }

            @Override
            public void onInitFail(Object o) {
            }
        });
        // True only means the request was started; the outcome arrives through the load listeners.
        return true;
    }

    @Override
    public void startShowAd() { // 展示广告
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        //最终竞价失败上报
        PriceReporter.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd((Activity) ctx);
                }
            }
        });
    }


    @Override
    public boolean isLoaded() {
        boolean isReady = rewardedAd != null && rewardedAd.isReady();
        if (isReady) {
            log(" isLoad true : ");
        }
        return isReady;
    }

    private void loadAd(String adUnitId) { // 加载广告
        // The same unit id reuses the existing instance. A new unit id, or a null instance after
        // onFinishClearCache, creates a new one and registers it with AmazonBidManager.
        if(rewardedAd == null || !adUnitId.equals(mPid)) {
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, (Activity) ctx);
            AmazonBidManager.getInstance().addMaxAmazonVideo(ctx, adzConfig,rewardedAd);
        }
        mPid = adUnitId;
        ecpm = 0d;

        // Each load replaces all three listeners, so callbacks always go to the current request's
        // handlers.
        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
            }
        });

        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdClicked(MaxAd maxAd) {
                log("  onAdClicked : ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log( " onAdDisplayed");
                notifyVideoStarted();
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
                log( " onUserRewarded");
                notifyVideoCompleted();
                // A granted reward reports both completion and the reward, in that order.
                notifyVideoRewarded("");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log( " onAdHidden");
                notifyCloseVideoAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                log("onAdLoadFailed: " + maxError.getMessage());
                // Once the request has timed out, a late failure is neither counted nor reported.
                if (!isTimeOut) {
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    reportRequestAd();
                    notifyRequestAdFail(maxError.getMessage());
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log( " onAdLoaded");

                // Handled 200 ms later on the main thread. isTimeOut is checked after the delay,
                // so a timeout within those 200 ms discards the load.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isTimeOut) {
                            if (ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            String networkName = "";
                            if (maxAd.getNetworkName() != null) {
                                networkName = maxAd.getNetworkName();
                            }
                            log(" Video Loaded name : " + networkName + " pid " + maxAd.getNetworkPlacement());
                            childPlacementId = MaxReportHelper.getInstance().getMaxBiddingReportPid(networkName, maxAd.getNetworkPlacement(),adzConfig, mPid, isBidding());
                            mVirIds = MaxReportHelper.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                            ecpm = maxAd.getRevenue();

                            // isErrorMetaPrice runs first and may change ecpm. With platform price
                            // 0.5 and Facebook revenue 0.2, ecpm becomes 0.5, the fill is reported
                            // with the raw 0.2 and the network name is kept. Any other network
                            // qualifies only when its revenue is 0 or below.
                            if (isErrorMetaPrice(networkName)||ecpm<=0) { //meta 的价格为0
                                reportFilledValueEvent(networkName, childPlacementId, maxAd.getRevenue());
                                adNetWorkName = networkName;
                            }

                            // Runs before the success notification, so canReportData and the extra
                            // parameters are already set when success is reported. networkName is
                            // never null here because null was replaced by "".
                            setWFPlatformId(networkName);
                            notifyWFRequestAdSuccessWithTimeOut();
                            reportMaxBidPriceRequestSuccess(PriceUtils.getMaxPriceSuccessPlat(maxAd, adzConfig, isBidding()),childPlacementId,mPid );
                        }
                    }
                }, 200);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) { // 展示失败
                log( "  onAdDisplayFailed : ");
                notifyShowAdError(maxError.getCode(), maxError.getMessage());
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid ad " + ad);
                if (ad != null) {
                    double revenue = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + revenue);
                    // The user-value-group price is saved only for non-bidding slots; bidding
                    // slots skip it.
                    if(!isBidding()) {
                        saveUserValueGroupPrice(revenue);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());

                    String networkName = ad.getNetworkName();
                    boolean isLowprice = false;
                    if (TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE")) { //AppLovin二方上报逻辑不同
                        isLowprice = true;
                    }

                    // The purchase filter is decided from the ad's revenue, the platform mapped
                    // from the network name, and the slot's priceFilterMap.
                    int plat = PriceUtils.getAdzPlatByName(networkName);
                    boolean canReportPurchase = PriceUtils.canReportPurchase(ad.getRevenue(), plat, adzConfig.priceFilterMap);

                    String pid = AdReportPidHelper.getReportPid(ad,adzConfig,isBidding());
                    // Prices are sent only when the filter allows it and revenue is positive.
                    // Revenue is multiplied by 1,000,000 before encoding, so 0.0025 becomes 2500.
                    if(canReportPurchase && ad.getRevenue()>0) {
                        String encodePrice = Base64Util.encode(ad.getRevenue()*1000000);
                        if(isLowprice) { //AppLovin二方上报逻辑不同
                            reportAdvPrice(encodePrice,1);//二方价格上报，上报必须带“美元(1000000*“）”后的原始价格
                        }else{
                            PriceReporter.getInstance().reportPrice(pid,encodePrice,mPid);//一方价格上报
                        }
                        // The union report goes out for both AppLovin and other networks, after
                        // the branch-specific report.
                        reportUnionAdvPrice(encodePrice);//联盟二方价格上报
                    }

                    // The event is built even when price reporting is filtered out;
                    // canReportPurchase is passed along instead.
                    PurchaseReporter.PurchaseEvent event = new PurchaseReporter.PurchaseEvent(ad.getRevenue(),
                            adPlatConfig.platId,
                            adzConfig.adzCode,
                            networkName,
                            0);
                    event.setPrecisionTypeStr(ad.getRevenuePrecision());
                    reportMaxValue(event, isLowprice,pid,canReportPurchase);
                }
            }
        });

        rewardedAd.loadAd();
        setRotaRequestTime();
        reportUnionRequest();
    }

    private void reportMaxValue(PurchaseReporter.PurchaseEvent event,boolean isLowprice,String pid,boolean canReportPurchase) {

        // Runs 2 s later on the main thread, so the creativeId field is read then, not when the
        // revenue callback fired.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                event.setCreativeIdPrimary(creativeId);
                event.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                if (isLowprice) {
                    event.setCreativeId(creativeId);
                } else {
                    // This local creativeId shadows the field and is looked up by the reporting
                    // pid.
                    String creativeId = PriceReporter.getInstance().getCreativeId(pid);
                    event.setCreativeId(creativeId);
                }

                int showType;
                // showType is set only under this rule: 1 if reLoadTime is positive, else 0. Under
                // any other rule the event keeps its default.
                if (adzConfig.reqOpzRule == 777) {
                    if (reLoadTime > 0) {
                        showType = 1;
                    } else {
                        showType = 0;
                    }
                    event.setShowType(showType);
                }

                PurchaseReporter.getInstance().reportMaxAppPurchase(event, canReportPurchase);
            }
            },2000L
        );

    }

    /**
     * APPLOVIN_EXCHANGE reports with sub-platform parameters. "AppLovin" reports with none. Any
     * other network turns canReportData off and reports nothing here.
     */
    private void setWFPlatformId(String networkName) {
        switch (networkName){
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId",getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat",3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
                reportRequestAd();
                break;
            case "AppLovin":
                canReportData = true;
                reportRequestAd();
                break;
            default:
                canReportData = false;

        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }


    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        // Clearing the listener keeps late callbacks from reaching this adapter, and the null
        // instance makes the next loadAd create a new one.
        if(rewardedAd != null){
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");

        finish();
    }

    /**
     * Side effect: when a Facebook fill is priced below the configured platform price, ecpm is
     * raised to that price before true is returned.
     */
    private boolean isErrorMetaPrice(String networkName) {
        if(ecpm<adPlatConfig.price && "Facebook".equalsIgnoreCase(networkName)){
            ecpm = adPlatConfig.price;
            return true;
        }
        return false;
    }


    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Max Video " + msg);
    }
}
