/*
 * Loads and shows a Maticoo banner inside the container held by the base adapter. startRequestAd
 * reads the app key and unit id from the config. If the SDK is not yet initialized, it starts init
 * and fails this attempt, so only a later call can load. Once the SDK is ready, a banner with auto
 * refresh turned off is loaded. The listener saves the returned view, startShowAd attaches it to
 * the container on the UI thread, and onFinishClearCache detaches and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdListener;
import com.maticoo.sdk.ad.banner.BannerAdOptions;
import com.maticoo.sdk.ad.utils.error.Error;

import listener.BannerEventListener;

public class MaticooBannerAdapter extends BaseBannerAdapter {

    /**
     * Set only by onBannerAdReady with a non-null view, and read by startShowAd.
     */
    private View bannerView;

    private BannerAd mBannerAd;

    /**
     * Never reset, so at most one show error is reported over the whole life of this adapter
     * instance.
     */
    private boolean isReportShowError = false;

    public MaticooBannerAdapter(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");

        String adIdVals = adPlatConfig.adIdVals;
        String[] split = adIdVals.split(",");
        // adIdVals must be "appKey,unitId"; with fewer than two parts the request fails at once.
        if (split.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        //appKey 用来初始化
        String appKey = split[0];
        //unitId 用来区分请求的广告单元id
        String unitId = split[1];

        // Init is started with no listener and false is returned, so the first request after
        // launch always fails; loading happens only on a later request once isInit reports true.
        if (!MaticooInitManager.getInstance().isInit()) {
            MaticooInitManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }

        lodeBanner(unitId);
        return true;
    }

    private void lodeBanner(String unitId) {

        // Auto refresh is off, so every new banner comes only from an explicit startRequestAd.
        BannerAdOptions adOptions = new BannerAdOptions.Builder(unitId)
                .setAutoRefresh(false)
                .build();

        mBannerAd = new BannerAd(ctx, adOptions);
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd();

    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(String unitId, View adView) {
            // A ready callback with no view is treated as a load failure.
            if (adView != null) {
                log("onBannerAdReady ");
                bannerView = adView;
                notifyRequestAdSuccess();
            } else {
                log("onBannerAdFailed ");
                notifyRequestAdFail("view is null");
            }
        }

        @Override
        public void onBannerAdFailed(String unitId, Error error) {
            String errorMsg = "";
            if (error != null) {
                errorMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onBannerAdFailed " + errorMsg);
            // The error code and message only reach the log; the base class receives an empty
            // reason.
            notifyRequestAdFail("");
        }

        @Override
        public void onBannerAdClicked(String unitId) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdShow(String unitId) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdShowFailed(String unitId, Error error) {
            log( "onBannerAdShowFailed: " + error.getCode() + ", message: " + error.getMessage());
            if(isReportShowError){
                return;
            }
            isReportShowError = true;
            notifyShowAdError(error.getCode() , error.getMessage());
        }

        @Override
        public void onBannerAdClosed(String unitId) {
            log("onBannerAdClosed: " + unitId);
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    showBannerView(bannerView);
                }
            }
        });
    }

    private void showBannerView(View view) {
        // A view can have only one parent, so it is first removed from any old parent; adding it
        // while it is still attached would throw IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addAdView(view);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The view is removed and the banner destroyed only when both the banner and the container
        // exist, but the saved view is cleared in every case.
        if (mBannerAd != null && rootView != null) {
            rootView.removeView(bannerView);
            mBannerAd.destroy();
            mBannerAd = null;
        }

        if (bannerView != null) {
            bannerView = null;
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public static final int ADPLAT_ID = 258;
    private static final String TAG = "------ZMaticoo Banner ";

}
