/*
 * Loads and shows an AppLovin MAX interstitial within the shared interstitial adapter framework,
 * and reports its load price and paid revenue. startRequestAd validates the first configured ad
 * unit id and the Activity, clears per-request report parameters, and initializes the SDK
 * asynchronously. On success, loadAd creates or reuses a MaxInterstitialAd and installs load,
 * review and revenue listeners before starting the load. The load callback waits 200 ms, then
 * records the winning network, placement and revenue as ecpm before notifying success. The revenue
 * callback reports the paid amount, then sends a purchase event 2 seconds later. Showing,
 * readiness, price and cleanup all act on the same interstitialAd and ecpm fields.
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
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.controllers.AdzConfigs;
import com.jh.report.PriceReporter;
import com.jh.utils.LogUtil;
import com.jh.utils.MaxReportHelper;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;
import com.common.common.utils.Base64Util;

import java.util.HashMap;

import config.VirtualIdInfo;
import listener.AdEventListener;

public class MaxInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Kept across requests while the ad unit id stays the same. It is destroyed and nulled in
     * onFinishClearCache.
     */
    private MaxInterstitialAd interstitialAd;
    private String mPid;
    public static final int ADPLAT_ID = 760;

    private VirtualIdInfo mVirIds = null;

    public MaxInterstitialAdapter(Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    /**
     * Cleared at the start of each request and filled only when the winning network is
     * "APPLOVIN_EXCHANGE". It is handed to the base class through getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 805;
    }

    /**
     * Reset to "" on every request. It is set only in the load callback branch where the price is
     * corrected or non-positive, and getAdNetworkName returns it.
     */
    private String adNetWorkName = "";

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * Reset to 0 in loadAd and set from MaxAd.getRevenue on load. isErrorMetaPrice may raise it,
     * and getSDKPrice returns it.
     */
    private double ecpm = 0;

    /**
     * Report placement id computed on each load. startShowAd uses it to save the bidding price.
     */
    private String childPlacementId;

    /**
     * Has a side effect: when the network name equals "Facebook" (ignoring case) and ecpm is below
     * the configured price, it lifts ecpm to that price and returns true. For example, ecpm 0.002
     * with price 0.005 becomes 0.005 and returns true. An ecpm of 0.006 stays unchanged and
     * returns false.
     */
    private boolean isErrorMetaPrice(String networkName) {
        if (ecpm < adPlatConfig.price && "Facebook".equalsIgnoreCase(networkName)) {
            ecpm = adPlatConfig.price;
            return true;
        }
        return false;
    }

    @Override
    public boolean startRequestAd() {

        // Clearing here keeps exchange parameters from an earlier fill from being attached to this
        // request's reports.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }

        // adIdVals is comma-separated and only the first value is used, so "a,b" gives pid "a". A
        // value made only of commas splits to an empty array and is rejected here.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }

        final String pid = adIds[0];

        log("广告开始 pid : " + pid);

        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity here and throughout, so the adapter requires an Activity
        // context. A finishing Activity stops the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Clears the previous ad's creative id; the review listener sets the new one.
        setCreativeId("");

        // If InitAtRequest reports failure, returning false tells the caller no request was
        // started.
        boolean initSuccess = AppLovinSdkManager.getInstance().InitAtRequest();
        if (!initSuccess) {
            return false;
        }
        adNetWorkName = "";
        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // Initialization is asynchronous: true is returned at once and the outcome arrives later
        // through the notify callbacks. onInitSucceed re-checks the Activity because it may have
        // finished in the meantime.
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object object) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                loadAd(pid);
            }

            @Override
            public void onInitFail(Object msg) {
                notifyRequestAdFail("init fail");
            }

        });
        return true;
    }

    private void loadAd(String adUnitId) {

        // Reuses the existing ad object when the unit id is unchanged. Otherwise the old one is
        // destroyed and a new one is bound to the Activity, so AmazonBidManager is attached once
        // per new instance.
        if (interstitialAd == null || !adUnitId.equals(mPid)) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new MaxInterstitialAd(adUnitId, (Activity) ctx);
            AmazonBidManager.getInstance().addMaxAmazonInterstitial(ctx, this.adzConfig, interstitialAd);
        }

        mPid = adUnitId;
        // Resetting ecpm keeps the previous ad's revenue from being reported if this load fails.
        ecpm = 0;

        // Listeners are set again on every load, replacing those from the previous load on a
        // reused instance.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded");

                // Runs 200 ms later on the main thread. If the base class timed out or the
                // Activity finished during that delay, success is never notified.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }

                        // A null network name becomes "", because a Java switch on a null String,
                        // as in setWFPlatformId, throws NullPointerException.
                        String adNetworkName = maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "";

                        log(" Inter Loaded name : " + adNetworkName + " pid " + maxAd.getNetworkPlacement());
                        childPlacementId = MaxReportHelper.getInstance().getMaxBiddingReportPid(adNetworkName,
                                maxAd.getNetworkPlacement(),
                                adzConfig, mPid, isBidding());
                        mVirIds = MaxReportHelper.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                        ecpm = maxAd.getRevenue();
                        // facebook不准
                        if (isErrorMetaPrice(adNetworkName) || ecpm <= 0) {
                            reportFilledValueEvent(adNetworkName,
                                    childPlacementId, maxAd.getRevenue());
                            adNetWorkName = adNetworkName;
                        }

                        // canReportData and the exchange parameters are set before the success
                        // notification below.
                        setWFPlatformId(adNetworkName);

                        notifyWFRequestAdSuccessWithTimeOut();
                        reportMaxBidPriceRequestSuccess(PriceUtils.getMaxPriceSuccessPlat(maxAd, adzConfig, isBidding()), childPlacementId, mPid);
                    }
                }, 200);
            }

            @Override
            public void onAdLoadFailed(String adId, MaxError error) {
                log(" onAdLoadFailed : " + error.getMessage());
                // Load failures after a timeout or with a finished Activity are dropped without
                // notifying.
                if (!isTimeOut) {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        reportRequestAd();
                        notifyRequestAdFail(error.getMessage());
                    }
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" onAdHidden ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" onAdDisplayFailed :" + maxError.getMessage());
                notifyShowAdError(maxError.getCode(), maxError.getMessage());
            }
        });

        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });


        // Fires for each paid impression, independent of the load-time ecpm.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid " + ad);
                if (ad != null) {
                    double singleShowPrice = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    // userValueGroup
                    if (!isBidding()) {
                        saveUserValueGroupPrice(singleShowPrice);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String networkName = ad.getNetworkName();
                    // Both the "AppLovin" and "APPLOVIN_EXCHANGE" network names take the
                    // reportAdvPrice path below.
                    boolean isAppLovin = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");

                    // The price filter map for the resolved platform decides whether this revenue
                    // may be reported.
                    boolean canReport = PriceUtils.canReportPurchase(
                            ad.getRevenue(),
                            PriceUtils.getAdzPlatByName(networkName),
                            adzConfig.priceFilterMap);
                    String newPid = AdReportPidHelper.getReportPid(ad, adzConfig, isBidding());
                    if (canReport && ad.getRevenue() > 0) {
                        // Revenue is scaled to millionths before formatting: 0.0125 becomes
                        // 12500.0, then Base64Util.toPlainString formats it.
                        String newPrice = Base64Util.toPlainString(ad.getRevenue() * 1000000);
                        if (isAppLovin) {
                            // Applovin
                            reportAdvPrice(newPrice, 1);
                        } else {
                            PriceReporter.getInstance().reportPrice(newPid, newPrice, mPid);
                        }
                        reportUnionAdvPrice(newPrice);
                    }

                    // 广告平台
                    PurchaseReporter.PurchaseEvent event = new PurchaseReporter.PurchaseEvent(ad.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(), networkName, isIntToVideo() ? 1 : -1);
                    event.setPrecisionTypeStr(ad.getRevenuePrecision());
                    reportMaxValue(event, isAppLovin, newPid, canReport);
                }
            }
        });
        interstitialAd.loadAd();

        setRotaRequestTime();
        reportUnionRequest();
    }

    /**
     * The work is posted 2 seconds later, and creativeId is read when the task runs, so a creative
     * id that arrives from the review listener during the delay is included. Non-AppLovin events
     * use the creative id PriceReporter holds for newPid. Only when reqOpzRule is 777 is the show
     * type set: 1 if reLoadTime > 0, else 0.
     */
    private void reportMaxValue(PurchaseReporter.PurchaseEvent event, boolean isAppLovin, String newPid, boolean canReport) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                event.setCreativeIdPrimary(MaxInterstitialAdapter.this.creativeId);
                event.setRotaMessage(MaxInterstitialAdapter.this.adzConfig.setId, MaxInterstitialAdapter.this.adzConfig.flowGroupId, MaxInterstitialAdapter.this.adzConfig.rotaId);
                if (isAppLovin) {
                    event.setCreativeId(MaxInterstitialAdapter.this.creativeId);
                } else {
                    String appLovinCreativeId = PriceReporter.getInstance().getCreativeId(newPid);
                    event.setCreativeId(appLovinCreativeId);
                }
                if (MaxInterstitialAdapter.this.adzConfig.reqOpzRule == 777) {
                    event.setShowType(MaxInterstitialAdapter.this.reLoadTime > 0 ? 1 : 0);
                }
                PurchaseReporter.getInstance().reportMaxAppPurchase(event, canReport);
            }
        }, 2 * 1000);
    }

    /**
     * Only "AppLovin" and "APPLOVIN_EXCHANGE" enable data reporting and call reportRequestAd. Any
     * other network sets canReportData false. The exchange case adds platformId from
     * getMaxExchangePlatId, isSubPlat 3 and the parent platId.
     */
    private void setWFPlatformId(String adNetworkName) {
        switch (adNetworkName) {
            case "AppLovin":
                canReportData = true;
                reportRequestAd();
                break;
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }
    }

    @Override
    public void startShowAd() {

        log("startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // The bidding price is saved for childPlacementId before showing, even if the ad turns out
        // not to be ready.
        PriceReporter.getInstance()
                .saveBiddingPrice(childPlacementId, getAdPrice(),
                        getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            // The listener is removed before destroy so no callbacks reach this adapter afterward.
            // Nulling the field makes the next loadAd create a new instance.
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout delegates to the base class finish(). isTimeOut is what the pending load
        // callbacks check.
        finish();
    }

    @Override
    public double getSDKPrice() {
        // ecpm
        return ecpm;
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            return false;
        }
    }

    private void log(String msg) {
        // Each log line is prefixed with the platform id so entries from different adapters can be
        // told apart.
        String platName = adPlatConfig.platId + "------Max Interstitial ";

        LogUtil.LogDByDebug(platName + msg);
    }

}
