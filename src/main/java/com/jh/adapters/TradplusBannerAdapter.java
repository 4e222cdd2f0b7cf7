/*
 * Loads and shows a TradPlus banner in either waterfall or client-side bidding mode, chosen by
 * isBidding(). startRequestAd reads the app key and placement id, makes sure the SDK is
 * initialised, then creates a TPBanner, attaches a listener, reports the request and loads. On
 * load, the listener looks up the child placement and virtual ids, sets the reporting flags and
 * notifies success, with a computed price in bidding mode. Impressions pass their price to
 * reportAdRevenue, which reports it to the purchase, price and union reporters. startShowAd saves
 * the bidding prices and then attaches the banner. The load step fills childPlacementId, mVirIds
 * and extraReportParameter, and the show and report steps read them.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;
import com.jh.report.PriceReporter;
import com.jh.utils.LogUtil;
import com.jh.utils.MaxReportHelper;
import com.jh.utils.PurchaseReporter;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

import java.util.HashMap;

import config.VirtualIdInfo;
import listener.BannerEventListener;

public class TradplusBannerAdapter extends BaseBannerAdapter {
    
    public static final int ADPLAT_ID = 744;

    public static final int ADPLAT_C2S_ID = 284;//c2s

    private TPBanner tpBanner;

    /**
     * Cleared on each request and set only by getFloorPrice, when a network "1" or "2" price is
     * lifted to the floor; getAdNetworkName returns it.
     */
    private String adNetWorkName = "";

    /**
     * Filled in onAdLoaded and stays null until the first load; startShowAd and the floor report
     * use it.
     */
    private String childPlacementId;

    /**
     * Saved before the empty check, and used as the parent id in price lookups and reports.
     */
    private String mPid;
    /**
     * Null when no virtual ids are found, which turns off bidding reports in setBidPlatformId.
     */
    private VirtualIdInfo mVirIds;

    public TradplusBannerAdapter(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    protected int getMediationType() {
        return 6;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] adIdArr = adPlatConfig.adIdVals.split(",");
        // adIdVals must look like "appKey,pid": "k,p" works, but "k," splits to a single part and
        // fails.
        if (adIdArr.length < 2) {// 配置错误会小于2
            return false;
        }
        String appKey = adIdArr[0];
        String pid = adIdArr[1];
        log("appkey : " + appKey);
        log("pid : " + pid);
        mPid = pid;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // Starts SDK initialisation and fails this request, so loading waits for a later request.
        if (!TradplusInitManager.getInstance().isInit()) {
            TradplusInitManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }

        log("start load");
        adNetWorkName = "";
        // A new banner is created for each request, and its listener is attached before loadAd.
        tpBanner = new TPBanner((Activity) ctx);
        tpBanner.setAdListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                if(tpAdInfo == null)
                {
                    // A load with no info is treated as a failure with an empty message.
                    notifyRequestAdFail("");
                    return;
                }

                log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " +
                        tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork + " networkType "
                        + tpAdInfo.networkType);

                String adSourceName = tpAdInfo.adSourceName;
                // Both ids are resolved before the price and flags, because getFloorPrice and
                // setBidPlatformId read them.
                childPlacementId = TradplusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                mVirIds = MaxReportHelper.getInstance().getTpVirIdsByUnionId(childPlacementId, pid);
                if (isBidding()) {
                    // The ecpm is parsed with 0 as the default and compared with the child price
                    // before dividing. For example, ecpm "3000" with child price 4500 gives 4500,
                    // divided by 1000 to make 4.5. If that is at or below floorPrice, networks "1"
                    // and "2" get the floor and the others keep 4.5.
                    double price = Base64Util.parseDouble(tpAdInfo.ecpm, 0);
                    price = Math.max(price, getChildPrice(tpAdInfo));
                    price = price / 1000;
                    if (price <= floorPrice) {
                        price = getFloorPrice(tpAdInfo.adNetworkId, price);
                    }
                    // The flags are set before the notification, so the success handling sees
                    // them.
                    setBidPlatformId(adSourceName);
                    notifyRequestAdSuccess(price);
                    reportUnionBidRequestSuccess(price);
                } else {
                    setWFPlatformId(adSourceName);
                    notifyRequestAdSuccess();
                }

            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                String error = " onAdLoadFailed 请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                log(error);
                // Only a failed waterfall load reports the request; a failed bidding load does
                // not.
                if (!isBidding()) {
                    reportRequestAd();
                }
                notifyRequestAdFail(error);
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                log(" onAdImpression ");
                notifyShowAd();

                // The impression price is ecpm divided by 1000; !(price > 0) also catches NaN and
                // falls back to getAdPrice.
                double price = Base64Util.parseDouble(tpAdInfo.ecpm, 0);
                price = price / 1000;
                if (!(price > 0)) {
                    price = getAdPrice();
                }
                reportAdRevenue(tpAdInfo, price);
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                log(" onAdShowFailed ");
                notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                log(" onAdClosed ");
            }

            @Override
            public void onBannerRefreshed() {
                log(" onBannerRefreshed ");
            }
        });

        // Request reporting depends on the mode and is done before loading starts.
        if (isBidding()) {
            reportChildBidRequest(); // 上报C2S 子渠道 request.
            reportUnionBidRequest(); // 上报C2S & Bidding  request.
        } else {
            reportUnionRequest(); //上报WF request.
        }
        log("isOpenAutoRefresh : " + tpBanner.isOpenAutoRefresh());
        setRotaRequestTime();
        tpBanner.loadAd(pid);

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null ||((Activity)ctx).isFinishing()) {
            return;
        }
        // Saves the winning price, the losing price and the losing platform under the child
        // placement before showing; that key is null if no load has finished.
        PriceReporter.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat()); // 保存 Bidding Price
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" showBannerView");
                if (tpBanner != null) {
                    // The banner is taken off its current parent first, because a view with a
                    // parent cannot be added to another ViewGroup.
                    ViewGroup viewParent = (ViewGroup) tpBanner.getParent();
                    if (viewParent != null) {
                        viewParent.removeView(tpBanner);
                    }
                    addAdView(tpBanner);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Removes the banner from rootView and destroys it, but the field keeps its reference.
        if (rootView != null && tpBanner != null) {
            rootView.removeView(tpBanner);
            tpBanner.onDestroy();
        }
    }

    private void log(String msg) {
        String sc = "";
        if (isBidding()) {
            sc = adPlatConfig.platId + "------Tradplus C2S Banner ";
        } else {
            sc = adPlatConfig.platId + "------Tradplus Banner ";
        }
        LogUtil.LogDByDebug(sc + msg);
    }

    public void reportAdRevenue(TPAdInfo tpAdInfo, double ecpm) {
        // Nothing is reported without ad info or with a price that is not positive, NaN included.
        if (tpAdInfo == null || !(ecpm > 0)) {
            return;
        }
        String iAdSourceType = tpAdInfo.adSourceName;
        //WF Reporting
        PurchaseReporter.PurchaseEvent purchaseEvent = new PurchaseReporter.PurchaseEvent(ecpm, adPlatConfig.platId, adzConfig.adzCode, iAdSourceType);
        purchaseEvent.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);//上报ecpm精度类型
        purchaseEvent.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        PurchaseReporter.getInstance().reportTradplusAppPurchase(purchaseEvent);

        // Bidding Reporting
        ecpm = ecpm * 1E06;
        String price = Base64Util.formatDouble(ecpm);
        // "Adx" sources report the advertiser price with type 1, "Max" skips the child report, and
        // any other source reports under its child placement and mPid; the union report always
        // runs.
        if (TextUtils.equals(iAdSourceType, "Adx")) {// 子渠道归因上报
            reportAdvPrice(price, 1);
        } else if (!TextUtils.equals(iAdSourceType, "Max")) {
            String childId = TradplusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            PriceReporter.getInstance().reportPrice(childId, price, mPid);
        }

        //联运上报
        reportUnionAdvPrice(price);
    }

    /**
     * Only networks "1" and "2" are lifted to the floor, and for them the filled value is reported
     * and the network name is recorded; any other network keeps its price.
     */
    private double getFloorPrice(String iNetWorkSlotId, double ecpm) {
        if (!"2".equalsIgnoreCase(iNetWorkSlotId) && !"1".equalsIgnoreCase(iNetWorkSlotId)) {
            return ecpm;
        }
        reportFilledValueEvent(iNetWorkSlotId, childPlacementId, ecpm);
        adNetWorkName = iNetWorkSlotId;
        return super.floorPrice;
    }

    private double getChildPrice(TPAdInfo tpAdInfo) {
        // Only network "2" looks up a stored child price; the others return 0, so Math.max keeps
        // the ecpm.
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId)) {
            String childId = TradplusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            return PriceReporter.getInstance().getChildPrice(childId, mPid);
        }
        return 0;
    }

    /**
     * Filled by setBidPlatformId for non-"Adx" bidding sources that have virtual ids;
     * getExtraReportParameter returns this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void setWFPlatformId(String iAdSourceType) {
        // In waterfall mode only an "Adx" source turns on data reporting and reports the request.
        if (TextUtils.equals(iAdSourceType, "Adx")) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    private void setBidPlatformId(String iAdSourceType) {
        // In bidding mode "Adx" turns on data reporting and leaves canReportBidding unchanged. Any
        // other source turns data reporting off and sets canReportBidding from mVirIds.bidding ==
        // 1, false when mVirIds is null, and the extra parameters are filled only when mVirIds
        // exists.
        if (TextUtils.equals(iAdSourceType, "Adx")) {
            canReportData = true;
        } else {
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
            extraReportParameter.put("isSubPlat", getMediationType());
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }
}
