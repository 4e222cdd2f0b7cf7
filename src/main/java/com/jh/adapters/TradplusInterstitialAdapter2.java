/*
 * Loads and shows a TradPlus interstitial and reports its revenue. startRequestAd reads the app
 * key and placement id, initializes the SDK through TradplusInitManager, and creates a
 * TPInterstitial whose listener forwards load, show, click and close events to the base class. On
 * load, the adapter records the child placement id and whether the winning source is Adx. On
 * impression, it turns the ecpm into a price and sends it to the purchase, price and union
 * reporters. startShowAd saves bidding prices under the child placement id recorded at load, so it
 * depends on an earlier onAdLoaded.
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
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import listener.AdEventListener;

public class TradplusInterstitialAdapter2 extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 744;//平台id
    private final static String TAG = "------Tradplus Inter ";
    private String mPid;
    private String childPlacementId;
    private TPInterstitial tpInterstitial;

    public TradplusInterstitialAdapter2(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        return tpInterstitial != null && tpInterstitial.isReady();
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpInterstitial != null) {
            // Destroyed and set to null, so isLoaded reads false until the next request builds a
            // new object.
            tpInterstitial.onDestroy();
            tpInterstitial = null;
        }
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
        String adId = adPlatConfig.adIdVals;
        String[] adIdArray = adId.split(",");
        // adIdVals must read "appKey,placementId"; extra parts are ignored, and with fewer the
        // request is refused.
        if (adIdArray.length < 2) {
            return false;
        }
        String appKey = adIdArray[0];
        String pid = adIdArray[1];

        log("appkey : " + appKey);
        log("pid : " + pid);
        // mPid is stored before the empty checks, so it is set even when the request is then
        // refused.
        mPid = pid;

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid))
            return false;

        // ctx is cast to Activity later, both to build the ad object and to show it.
        if (ctx == null || ((Activity) ctx).isFinishing())
            return false;


        TradplusInitManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object result) {
                log("start load");

                TradplusInitManager.getInstance().closeAutoLoad(pid);

                tpInterstitial = new TPInterstitial((Activity) ctx, pid);
                tpInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(TPAdInfo tpAdInfo) {
                        // Results that arrive after the request timed out, or after the Activity
                        // finished, are dropped.
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        if (tpAdInfo == null) {
                            notifyRequestAdFail("");
                            return;
                        }
                        log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork + " networkType " + tpAdInfo.networkType);
                        // The child placement id kept here is the key that startShowAd later uses
                        // to save bidding prices.
                        childPlacementId =  TradplusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                        setWFPlatformId(tpAdInfo.adSourceName);
                        notifyRequestAdSuccess();

                    }

                    @Override
                    public void onAdImpression(TPAdInfo tpAdInfo) {
                        log("onAdImpression");
                        notifyShowAd();
                        // The ecpm is divided by 1000 to give the price of one impression; for
                        // example, an ecpm of 2.5 becomes 0.0025.
                        double ecpm = Base64Util.objectToDouble(tpAdInfo.ecpm, 0) / 1000f;
                        // The negated test also catches NaN, so any value that is not above zero
                        // falls back to getAdPrice.
                        if (!(ecpm > 0)) {
                            ecpm = getAdPrice();
                        }
                        reportAdRevenue(tpAdInfo, ecpm);

                    }

                    @Override
                    public void onAdFailed(TPAdError tpAdError) {
                        // Failures are ignored after a timeout or once the Activity has finished;
                        // otherwise the request is reported first and then the failure.
                        if (!isTimeOut) {
                            if (ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            String msg = " onAdLoadFailed " + "请求失败 code:" + tpAdError.getErrorCode() + " msg " + tpAdError.getErrorMsg();
                            log(msg);
                            reportRequestAd();
                            notifyRequestAdFail(msg);
                        }
                    }

                    @Override
                    public void onAdClicked(TPAdInfo tpAdInfo) {
                        log("onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdClosed(TPAdInfo tpAdInfo) {
                        log("onAdClosed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdVideoStart(TPAdInfo tpAdInfo) {

                    }

                    @Override
                    public void onAdVideoEnd(TPAdInfo tpAdInfo) {

                    }

                    @Override
                    public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                        log("onAdVideoError");
                        notifyShowAdError(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                    }
                });

                // The union request and the rotation request time are recorded before loadAd, so
                // they come before any load callback.
                reportUnionRequest();
                setRotaRequestTime();

                tpInterstitial.loadAd();
            }

            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("init fail");
            }
        });


        return true;
    }


    /**
     * Nothing is reported when the ad info is missing or the price is zero or below.
     */
    public void reportAdRevenue(TPAdInfo tpAdInfo, double price) {
        if (tpAdInfo==null){
            return;
        }
        if (price>0){
            // The price is scaled by one million before conversion; for example, 0.0025 gives
            // 2500.0.
            String price_base64 = Base64Util.objectToString(price * 1000000);
            String adSourceName =  tpAdInfo.adSourceName;
            PurchaseReporter.PurchaseEvent extra = new PurchaseReporter.PurchaseEvent(price, adPlatConfig.platId, adzConfig.adzCode,
                    adSourceName);
            extra.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
            extra.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
            PurchaseReporter.getInstance().reportTradplusAppPurchase(extra);   //内部程序计算 ROI收益

            // Adx revenue goes to reportAdvPrice, Max revenue skips placement price reporting, and
            // any other source is reported under its TradPlus placement id; the union report is
            // sent in every case.
            if(TextUtils.equals(adSourceName, "Adx")){                                         //上报联盟
                reportAdvPrice(price_base64, 1);
            }else if(!TextUtils.equals(adSourceName, "Max")){
                String placementId = TradplusInitManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                PriceReporter.getInstance().reportPrice(
                        placementId,
                        price_base64, mPid);      //上报价格
            }
            reportUnionAdvPrice(price_base64);  //上报统计 聚合的收益
        }
    }



    /**
     * Only an ad filled by Adx turns canReportData on and reports the request here; any other
     * source turns it off.
     */
    private void setWFPlatformId(String adSourceName) {

        if (TextUtils.equals(adSourceName, "Adx")) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }

    }

    /**
     * 控制页面在前台时，展示插屏广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // Prices are saved before the show is posted, under the child placement id set in
        // onAdLoaded.
        PriceReporter.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tpInterstitial != null && tpInterstitial.isReady()) {
                    log(" showInterstitial ");
                    tpInterstitial.showAd((Activity) ctx, "");
                }
            }
        });
    }
}
