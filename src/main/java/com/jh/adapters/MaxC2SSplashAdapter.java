/*
 * Loads and shows an AppLovin MAX app-open ad as a splash, in either bidding or waterfall mode.
 * startRequestAd takes the ad unit id from the first adIdVals value and makes sure the AppLovin
 * SDK is set up. After that, loadAd creates a fresh MaxAppOpenAd wired to the load, revenue and
 * review listeners. On load, the adapter resolves the serving network's report placement id and
 * virtual ids and records the revenue as ecpm. In bidding mode it then reports a bid price; in
 * waterfall mode it reports success and shows at once. Revenue callbacks report the price and a
 * purchase event, and the event is finished two seconds later so the creative id can be attached;
 * extraReportParameter and the canReport flags carry the per-network reporting choice.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.report.PriceReporter;
import com.jh.utils.LogUtil;
import com.jh.utils.MaxReportHelper;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;

import java.util.HashMap;

import config.VirtualIdInfo;
import listener.SplashEventListener;

/**
 * @Description: Max的开屏
 */
public class MaxC2SSplashAdapter extends BaseSplashAdapter {
    // 渠道ID
    public static final int ADPLAT_C2S_ID = 859;
    public static final int ADPLAT_ID = 760;
    /**
     * Compared against MaxAd.getNetworkName() to tell AppLovin's own demand from other mediated
     * networks.
     */
    private final static String NETWORK_NAME = "AppLovin";
    private final static String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private static final String TAG = "------Max Splash ";

    private MaxAppOpenAd mMaxAppOpenAd;
    private String mPid;
    private String childPlacementId;
    private VirtualIdInfo mVirIds = null;
    private double ecpm = 0;
    /**
     * Filled by setBidPlatformId and setWFPlatformId and handed out by reference from
     * getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxC2SSplashAdapter(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig
            adPlatConfig, SplashEventListener listener) {
        super(viewGroup,context,adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Ready means an ad object exists and MAX itself reports it ready.
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // adidVal必须设置成对应的adunitId
        String[] params = adPlatConfig.adIdVals.split(",");
        if (params.length < 1) return false;
        mPid = params[0];
        log("广告开始 pid : " + mPid);
        // An empty first value in adIdVals means no ad unit, so the request is refused.
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Cleared so an earlier ad's creative id is not used before onCreativeIdGenerated supplies
        // the new one.
        setCreativeId("");
        if (isBidding()) {
            reportChildBidRequest();
        }
        // MAX loads only once the SDK has started; the splash may be the first MAX request.
        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // loadAd runs only on setup success; a setup failure is ignored, so no load is issued
        // although true is still returned.
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {
            }
        });
        return true;
    }

    private void loadAd() {
        // 加载广告
        ecpm = 0;
        // A new MaxAppOpenAd is built on every load, replacing any earlier one.
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        mMaxAppOpenAd.loadAd();
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // The bidding price is saved under childPlacementId, which onAdLoaded sets, before the
        // show is attempted.
        PriceReporter.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked again on the UI thread, so a show with no ready ad does
                // nothing.
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }
            }
        });
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("onAdLoadFailed: errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());
            // A display failure also reports a close so the splash flow moves on.
            notifyCloseAd();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, final MaxError error) {
            // Callbacks that arrive after a timeout, or once the activity is gone, are dropped.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            // In waterfall mode a failure reports the request here; on success setWFPlatformId
            // reports it only for AppLovin's own networks.
            if (!isBidding()) {
                // 瀑布流上报
                reportRequestAd();
            }
            notifyRequestAdFail(error.getMessage());

        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");

            String revenueChildName = "";
            // A null network name becomes "", which falls into the default branch of the platform
            // switches.
            if (ad.getNetworkName() != null) {
                revenueChildName = ad.getNetworkName();
            }
            log("mSplashLoadName: " + revenueChildName);

            childPlacementId = MaxReportHelper.getInstance()
                    .getMaxBiddingReportPid(revenueChildName, ad.getNetworkPlacement(),
                            adzConfig, mPid, isBidding());
            mVirIds = MaxReportHelper.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
            // Revenue of the loaded ad is used as its price; in bidding it goes straight to
            // notifyPriceSuccess.
            ecpm = ad.getRevenue();
            if (isBidding()) {
                setBidPlatformId(revenueChildName);
                notifyPriceSuccess(ecpm);
            } else {
                setWFPlatformId(revenueChildName);
                notifyRequestAdSuccess();
                // In waterfall mode the splash is shown as soon as the load succeeds.
                startShowAd();
            }
        }
    };

    private void setBidPlatformId(String revenueChildName) {
        // AppLovin is reported as itself; the exchange is reported as platform 871 under this
        // parent plat. Any other network is not reported directly, and its virtual ids, if found,
        // decide whether bidding is reported (bidding == 1) and under which platform and ad ids.
        switch (revenueChildName) {
            case NETWORK_NAME:
                canReportData = true;
                break;
            case NETWORK_NAME_EXCHANGE:
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                canReportData = true;
                break;
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    private void setWFPlatformId(String revenueChildName) {
        // Same split as bidding, but the exchange is mapped to platform 805. Only the two AppLovin
        // names trigger request reports; other networks just disable data reporting.
        switch (revenueChildName) {
            case NETWORK_NAME:
                canReportData = true;
                reportRequestAd();
                reportRequest();
                break;
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                reportRequest();
                break;
            default:
                canReportData = false;
                break;
        }
    }

    @Override
    public double getSDKPrice() {
        // Non-positive revenue is reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if (ad != null) {
                final String revenueChildName = ad.getNetworkName();
                // True for both AppLovin names, which picks the reporting path below and the
                // creative id source.
                boolean isExchange = TextUtils.equals(revenueChildName, NETWORK_NAME) || TextUtils.equals(revenueChildName, NETWORK_NAME_EXCHANGE);

                boolean canReportPrice = PriceUtils.canReportPurchase(ad.getRevenue(),
                        PriceUtils.getAdzPlatByName(revenueChildName), adzConfig.priceFilterMap);

                String reportPid = AdReportPidHelper.getReportPid(ad, adzConfig, isBidding());
                if (canReportPrice && ad.getRevenue() > 0) {
                    // Revenue is scaled by 1,000,000 before encoding, e.g. 0.0025 becomes 2500.
                    String priceStr = Base64Util.valueToString(ad.getRevenue() * 1000000); //單位微
                    if (isExchange) {
                        reportAdvPrice(priceStr, 1);
                    } else {
                        PriceReporter.getInstance().reportPrice(reportPid, priceStr, mPid);
                    }
                }

                // The purchase event is built whether or not the price filter passed; the filter
                // result goes along as canReportPurchase.
                PurchaseReporter.PurchaseEvent event = new PurchaseReporter.PurchaseEvent(ad.getRevenue(), adPlatConfig.platId,
                        adzConfig.adzCode, revenueChildName);
                event.setPrecisionTypeStr(ad.getRevenuePrecision());
                reportMaxValue(event, isExchange, reportPid, canReportPrice);
            }
        }
    };

    private void reportMaxValue(final PurchaseReporter.PurchaseEvent event, final boolean isExchange, final String reportPid,
                                final boolean canReportPurchase) {
        // The event is finished 2000 ms later on the main thread, reading creativeId at that time
        // so the review listener's id can be included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                event.setCreativeIdPrimary(creativeId);
                event.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                if (isExchange) {
                    event.setCreativeId(creativeId);
                } else {
                    // Other networks take the creative id stored by PriceReporter under the same
                    // report pid.
                    String rfCreativeId = PriceReporter.getInstance().getCreativeId(reportPid);
                    event.setCreativeId(rfCreativeId);
                }
                com.jh.utils.PurchaseReporter.getInstance().reportMaxAppPurchase(event, canReportPurchase);
            }
        }, 2000);
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void log(String msg) {
        // The log prefix depends on whether this adapter is running in bidding or waterfall mode.
        if (isBidding()) {
            LogUtil.LogDByDebug(adPlatConfig.platId + "------Max C2S Splash " + msg);
        } else {
            LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
        }
    }
}
