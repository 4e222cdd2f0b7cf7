/*
 * Requests an AppLovin banner and places it in the slot's root view. startRequestAd takes the
 * placement id from the platform config and checks the context. It then calls loadAd either at
 * once or after the shared SDK manager reports init success. loadAd builds the banner view on the
 * UI thread, attaches click and load listeners, and adds it centred in rootView before asking for
 * an ad. Load results go to the base notify methods unless requestTimeOut has set isTimeOut or the
 * activity is finishing. onFinishClearCache detaches and destroys the view, and onPause and
 * onResume forward to it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.common.common.UserAppHelper;
import com.common.common.utils.DensityUtils;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;

import listener.BannerEventListener;

/**
 * 说明：applion 的横幅
 */
public class AppLovinBannerAdapter extends BaseBannerAdapter {

    //Applovin的平台id
    public static final int ADPLAT_ID = 657;//平台id

    /**
     * Further platform ids declared beside ADPLAT_ID; nothing in this class reads any of the
     * three.
     */
    public static final int ADPLAT_ID2 = 658;//平台id
    public static final int ADPLAT_ID3 = 659;//平台id

    /**
     * Replaced on every loadAd and set to null after destroy in onFinishClearCache, so every other
     * use null-checks it.
     */
    private AppLovinAdView bannerView;
    private String mPid;

    public AppLovinBannerAdapter(ViewGroup viewGroup, Context context,
            AdzConfigs.AdzConfig adzConfig,
            AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);

    }

    @Override
    public boolean startRequestAd() {

        // adIdVals is comma-separated and only the first entry is used: "abc,xyz" gives mPid
        // "abc", while "" or ",xyz" both yield an empty first entry and the request returns false
        // below.
        String[] adIdStrs = adPlatConfig.adIdVals.split(",");
        if (adIdStrs.length >= 1) {
            mPid = adIdStrs[0];

            log("广告开始 pid : " + mPid);

            if (TextUtils.isEmpty(mPid)) {
                return false;
            }

            // ctx is cast to Activity here and in every callback, so the adapter needs an Activity
            // context.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // Both branches end in loadAd, but true is returned before the ad arrives, so it means
            // the request started, not that it filled.
            if (AppLovinSdkManager.getInstance().isInit()) {
                loadAd();
            } else {
                AppLovinSdkManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.InitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        log( " onInitSucceed");
                        loadAd();
                    }

                    @Override
                    public void onInitFail(Object o) {
                    }
                });
            }
            return true;
        }
        return false;

    }

    /**
     * 广告刷新
     */
    private void loadAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Created inside runOnUiThread because building the view and changing rootView
                // must happen on the UI thread.
                bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, mPid, ctx);
                bannerView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        log("adClicked");
                        notifyClickAd();
                    }
                });

                bannerView.setAdLoadListener(new AppLovinAdLoadListener() {

                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // Callbacks arriving after requestTimeOut, or while the activity is
                        // finishing, are dropped, so a late fill is never reported as a success.
                        if (!isTimeOut && (ctx != null && !((Activity) ctx).isFinishing())) {
                            log("adReceived");
                            hideCloseBtn();
                            // The view is already attached to rootView, so a received ad is
                            // reported as both loaded and shown.
                            notifyRequestAdSuccess();
                            notifyShowAd();
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        if (!isTimeOut && (ctx != null && !((Activity) ctx).isFinishing())) {
                            log("failedToReceiveAd:" + errorCode);
                            notifyRequestAdFail(String.valueOf(errorCode));
                            // Detaching is posted to the UI thread because it changes the view
                            // hierarchy.
                            if (rootView != null) {
                                ((Activity) ctx).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootView.removeView(bannerView);
                                    }
                                });
                            }

                        }
                    }
                });
                // The listeners are already set, but with no rootView the failure is reported and
                // loadNextAd is never called.
                if (rootView == null) {
                    notifyRequestAdFail("rootView为空了");
                    return;
                } else {
                    //适配高宽
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            DensityUtils.dip2px(UserAppHelper.getApplication(), 320.0F),
                            DensityUtils.dip2px(UserAppHelper.getApplication(), AppLovinAdSize.BANNER.getHeight()));
                    // Width is a fixed 320 dp and height is the SDK banner height, both converted
                    // from dp to pixels before layout.
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rootView.addView(bannerView,layoutParams);

                }

                // Loading starts only after the view is in the layout, so adReceived finds it
                // already on screen.
                bannerView.loadNextAd();

            }
        });

    }

    private void log(String s) {
        // The tag carries the configured platId, so log lines show which platform entry produced
        // them.
        String tag = adPlatConfig.platId + "------Applovin Banner ";
        LogUtil.LogDByDebug(tag + s);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Two separate UI-thread posts, queued in order, so removal from rootView runs before
        // destroy; each rechecks its field because it may change between posting and running.
        if (rootView != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null) {
                        rootView.removeView(bannerView);
                    }
                }
            });
        }
        if (bannerView != null){
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerView != null){
                        bannerView.destroy();
                        bannerView= null;
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {
        if (bannerView != null){
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null){
            bannerView.resume();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Only sets the flag; the load listeners read it to ignore late results.
        isTimeOut = true;
    }
}
