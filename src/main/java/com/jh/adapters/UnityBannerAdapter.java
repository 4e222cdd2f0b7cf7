/*
 * Loads a 320x50 Unity Ads banner and hands it to the base banner container. startRequestAd reads
 * the app and placement ids from the config. It starts SDK init if needed, and otherwise creates
 * and loads a BannerView wired to the listener. On success the listener keeps the loaded view in
 * loadAdView, which startShowAd adds on the UI thread. onFinishClearCache destroys the created
 * view and drops both references.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import listener.BannerEventListener;

/**
 * Unity联盟广告 Banner
 */
public class UnityBannerAdapter extends BaseBannerAdapter {
    private String placementId = null;
    /**
     * mBannerView is the view this adapter creates and later destroys. loadAdView is the instance
     * the listener receives on success and is what gets shown.
     */
    private BannerView mBannerView;
    public static final int ADPLAT_ID = 642;
    private BannerView loadAdView;
    private BannerView.IListener mUnityBannerListener = new BannerView.Listener() {

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
            log( "onUnityBannerUnloaded :");
            notifyRequestAdFail(bannerErrorInfo.errorMessage);
        }

        @Override
        public void onBannerLoaded(BannerView bannerView) {
            // A null loaded view is ignored without any notification.
            if (bannerView == null) {
                return;
            }
            log( "onUnityBannerLoaded 请求成功:");
            loadAdView = bannerView;
            notifyRequestAdSuccess();
        }

        @Override
        public void onBannerShown(BannerView bannerView) {
            log( "onBannerShown :");
            notifyShowAd();
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
            log( "onUnityBannerClick :");
            notifyClickAd();
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            // Leaving the application is also reported as a click.
            log( "onBannerLeftApplication :");
            notifyClickAd();
        }
    };

    public UnityBannerAdapter(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Unity Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }
    @Override
    public void onFinishClearCache() {
        if (mBannerView != null) {
            mBannerView.setListener(null);
            mBannerView.destroy();
            mBannerView = null;
        }
        if (loadAdView != null) {
            loadAdView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // Index 0 is the app id and index 1 is the placement id. For example, "a,p" gives app "a"
        // and placement "p".
        String[] idsArr = adPlatConfig.adIdVals.split(",");
        // app id and placement id are both required
        if (idsArr.length >= 2) {
            String appId = idsArr[0];
            placementId = idsArr[1];
            // If the SDK is not initialised, this call only starts init and returns false without
            // loading.
            if (!UnityInitManager.getInstance().isInit()) {
                UnityInitManager.getInstance().initSDK(ctx, appId, null);
                return false;
            }
            log( "广告开始请求 placementId:" +placementId);

            // Casts ctx to Activity and requests a fixed 320 by 50 banner size.
            mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
            mBannerView.setListener(mUnityBannerListener);
            mBannerView.load();
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a view that reported a successful load is added.
                if(loadAdView != null){
                    addAdView(loadAdView);
                }
            }
        });
    }
}
