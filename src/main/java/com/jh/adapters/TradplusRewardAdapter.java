/*
 * Serves rewarded video through TradPlus. startRequestAd reads an app key and placement id from
 * adIdVals and starts TradplusInitManager init. The TPReward is created, wired to a
 * RewardAdListener and loaded only in onInitSucceed. The listener maps SDK events to the base
 * notify calls. On load it records the child placement id and whether the source is Adx. On
 * impression it reports revenue through PurchaseReporter and the price reporters. startShowAd
 * saves bidding prices and shows the ad if it is ready.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.report.PriceReporter;
import com.jh.utils.LogUtil;
import com.jh.utils.PurchaseReporter;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import listener.VideoEventListener;

public class TradplusRewardAdapter extends BaseVideoAdapter {

    private TPReward tpReward;
    private static final String TAG = "------Tradplus Video ";
    public static final int ADPLAT_ID = 744;
    /**
     * Computed in onAdLoaded from the loaded ad's info; startShowAd saves bidding prices under it.
     */
    private String childPlacementId;
    /**
     * The configured placement id, sent with price reports for ad sources other than Adx and Max.
     */
    private String mPid;

    public TradplusRewardAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, VideoEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    protected int getMediationType() {
        return 6;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // onDestroy is called before the reference is cleared; isLoaded is false from then on.
        if (null != tpReward) {
            tpReward.onDestroy();
            tpReward = null;
        }

    }

    @Override
    public boolean isLoaded() {
        // False before init succeeds, after clearing, and while the SDK has no ad ready.
        if (tpReward != null) {
            return tpReward.isReady();
        } else {
            return false;
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String configStr = adPlatConfig.adIdVals;
        String[] split = configStr.split(",");
        // For example "key,plc" gives app key "key" and placement "plc"; fewer than two fields
        // fails the request.
        if (split.length < 2) {
            return false;
        }
        String random = split[0];
        String pid = split[1];

        log("appkey : " + random);
        log("pid : " + pid);
        this.mPid = pid;

        if (!TextUtils.isEmpty(random) && !TextUtils.isEmpty(pid) && null != ctx && !((Activity) ctx).isFinishing()) {
            // Returning true only means init was started. The TPReward is created and loaded only
            // in onInitSucceed, and onInitFail fails the request.
            TradplusInitManager.getInstance().initSDK(ctx, random, new AppBaseInitManager.InitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    log("start load");
                    // Called for this placement before the TPReward is created, so loading goes
                    // through the explicit loadAd below.
                    TradplusInitManager.getInstance().closeAutoLoad(pid);
                    tpReward = new TPReward((Activity) ctx, pid);
                    tpReward.setAdListener(new RewardAdListener() {

                        @Override
                        public void onAdClicked(TPAdInfo adInfo) {
                            log(" onAdClicked");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdClosed(TPAdInfo adInfo) {
                            log(" onAdClosed");
                            notifyCloseVideoAd();
                        }

                        @Override
                        public void onAdFailed(TPAdError tpError) {
                            // Callbacks that come after the base timeout flag is set or after the
                            // activity starts finishing are dropped, so a request already given up
                            // is not reported a second time.
                            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            String message = " onAdLoadFailed 请求失败 code:" + tpError.getErrorCode() + " msg " + tpError.getErrorMsg();
                            log(message);
                            reportRequestAd();
                            notifyRequestAdFail(message);
                        }

                        @Override
                        public void onAdImpression(TPAdInfo adInfo) {
                            log(" onAdImpression");
                            notifyVideoStarted();
                            // The SDK's ecpm string is divided by 1000, so "2.5" becomes 0.0025
                            // per impression; a zero, negative or NaN result fails the check below
                            // and falls back to getAdPrice.
                            double ecpm = Base64Util.toDouble(adInfo.ecpm, 0) / 1000.0;
                            if (!(ecpm > 0)) {
                                ecpm = getAdPrice();
                            }
                            reportAdRevenue(adInfo, ecpm);
                        }

                        @Override
                        public void onAdLoaded(TPAdInfo adInfo) {
                            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            // A load callback without ad info is treated as a failed request.
                            if (adInfo == null) {
                                notifyRequestAdFail("");
                                return;
                            }
                            log(" onAdLoaded adSourceName " + adInfo.adSourceName + " adSourceId " + adInfo.adSourceId + " ecpm " + adInfo.ecpm + " isBiddingNetwork " + adInfo.isBiddingNetwork + " networkType " + adInfo.networkType);
                            childPlacementId = TradplusInitManager.getInstance().getTpPlacementId(adInfo,adzConfig.adzType);
                            // This must run before notifyRequestAdSuccess so canReportData is set
                            // when success is reported.
                            setWFPlatformId(adInfo.adSourceName);

                            notifyRequestAdSuccess();
                        }

                        @Override
                        public void onAdReward(TPAdInfo adInfo) {
                            log(" onAdRewarded");
                            // A reward notifies both rewarded and completed; onAdVideoEnd only
                            // logs.
                            notifyVideoRewarded("");
                            notifyVideoCompleted();
                        }

                        @Override
                        public void onAdVideoEnd(TPAdInfo adInfo) {
                            log(" onAdVideoEnd");
                        }

                        @Override
                        public void onAdVideoError(TPAdInfo adInfo, TPAdError tpError) {
                            log(" onAdVideoError");
                            notifyShowAdError(tpError.getErrorCode(),tpError.getErrorMsg());
                        }

                        @Override
                        public void onAdVideoStart(TPAdInfo adInfo) {
                            log(" onAdVideoStart");
                        }
                    });
                    // Both reports are made just before loadAd, so they count only requests that
                    // passed init.
                    reportUnionRequest();
                    setRotaRequestTime();

                    tpReward.loadAd();
                }

                @Override
                public void onInitFail(Object o) {
                    // An init failure fails the request even though startRequestAd has already
                    // returned true.
                    notifyRequestAdFail("init fail");
                }
            });
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void startShowAd() {
        log(" showAd ");
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            // Prices are saved on every show attempt, even when the ad then turns out not to be
            // ready.
            PriceReporter.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the ad may have been cleared or used
                    // since the call.
                    if (tpReward != null && tpReward.isReady()) {
                        tpReward.showAd((Activity) ctx, "");
                    }

                }
            });
        }
    }

    private void setWFPlatformId(String adSourceName) {
        // Only an Adx source enables canReportData and reports the request here; any other source
        // turns it off.
        if (TextUtils.equals(adSourceName, "Adx")) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }

    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    public void reportAdRevenue(TPAdInfo adInfo, double ecpm) {
        if (adInfo == null) {
            return;
        }

        // Revenue is reported only for a positive ecpm; after the fallback in onAdImpression a
        // zero here means getAdPrice was not positive either.
        if (ecpm > 0) {
            String adNetworkName = adInfo.adSourceName;
            PurchaseReporter.PurchaseEvent purchaseEvent = new PurchaseReporter.PurchaseEvent(ecpm, adPlatConfig.platId,adzConfig.adzCode, adNetworkName);
            purchaseEvent.setPrecisionTypeStr(adInfo.ecpmPrecision);
            purchaseEvent.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId, adzConfig.rotaId);

            PurchaseReporter.getInstance().reportTradplusAppPurchase(purchaseEvent);
            // The per-impression value is scaled by one million, so 0.0025 gives 2500 before
            // formatting.
            String price = Base64Util.doubleToString(ecpm * 1000000d);
            // Adx prices go to reportAdvPrice, Max prices to neither branch, and other sources to
            // PriceReporter with the TradPlus placement id and mPid; every positive price also
            // goes to reportUnionAdvPrice.
            if (TextUtils.equals(adNetworkName, "Adx")) {
                reportAdvPrice(price, 1);
            } else if (!TextUtils.equals(adNetworkName, "Max")) {
                String tpPlacementId = TradplusInitManager.getInstance().getTpPlacementId(adInfo,adzConfig.adzType);
                PriceReporter.getInstance().reportPrice(tpPlacementId, price, mPid);
            }
            reportUnionAdvPrice(price);
        }
    }
}
