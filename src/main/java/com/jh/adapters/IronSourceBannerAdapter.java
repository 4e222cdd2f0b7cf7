/*
 * Adapts IronSource demand-only banners to the base banner adapter. startRequestAd reads the app
 * key and instance id from adIdVals. On the first call it only starts SDK init through
 * IronSourceManager and declines the request. On later calls it destroys the banner instance the
 * manager last recorded, records its own, and loads a new layout on the UI thread. bannerListener
 * turns SDK callbacks into the base notify calls. startShowAd attaches the loaded layout, and
 * onFinishClearCache detaches and releases it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;

import listener.BannerEventListener;

public class IronSourceBannerAdapter extends BaseBannerAdapter {

    public final static int ADPLAT_ID = 647;

    /**
     * Created only in load; it stays null until a load starts and is reset to null by
     * onFinishClearCache, and startShowAd adds it only when it is non-null.
     */
    ISDemandOnlyBannerLayout bannerLayout;

    private String appKey;
    private String mInstanceID;
    private static final String INSTANCE_ID = "instance_id";

    public IronSourceBannerAdapter(ViewGroup rootView, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(rootView, context, adzConfig, adPlatConfig, listener);
    }


    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public void onPause() {
        // ctx is cast to Activity here and throughout the class, so the adapter must be built with
        // an Activity context or these calls throw ClassCastException.
        IronSource.onPause((Activity) ctx);
    }

    @Override
    public void onResume() {
        IronSource.onResume((Activity) ctx);
    }
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // The layout is removed from the root view and its listener cleared before dropping the
        // reference, so late SDK callbacks no longer reach this adapter.
        if (bannerLayout != null) {
            if (rootView != null) {
                rootView.removeView(bannerLayout);
            }
            bannerLayout.removeAllViews();
            bannerLayout.setBannerDemandOnlyListener(null);
            bannerLayout = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        String configStr = adPlatConfig.adIdVals;
        // A value such as "key,inst" gives appKey "key" and instance id "inst"; fewer than two
        // fields fails the request, and any extra fields are ignored.
        String[] split = configStr.split(",");
        if(split.length < 2){
            return  false;
        }
        appKey = split[0];
        mInstanceID = split[1];
        log("广告开始 pid : " + mInstanceID + ", appKey : " + appKey);
        if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(mInstanceID) && null != ctx && !((Activity)ctx).isFinishing()){
            // Init is started with no listener, so the request that triggers it returns false and
            // the load happens on a later request.
            if(!IronSourceManager.getInstance().isInit()){
                IronSourceManager.getInstance().initSDK(ctx,appKey,null);
                return false;
            }
            // The manager singleton holds one banner instance id for every caller; the old
            // instance is destroyed before this one is registered.
            String instanceId = IronSourceManager.getInstance().getBannerInstanceId();
            if (instanceId != null) {
                IronSource.destroyISDemandOnlyBanner(instanceId);
            }

            IronSourceManager.getInstance().setBannerInstanceId(mInstanceID);

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The result is not known yet: true means a load was posted, and success or
                    // failure arrives later through bannerListener.
                    load();
                }
            });
        }else{
            return false;
        }
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerLayout != null) {
                        addAdView(bannerLayout);
                    }
                }
            });
        }


    }

    private void load(){

        // If no layout is returned, no load starts and nothing is notified from here.
        bannerLayout = IronSource.createBannerForDemandOnly((Activity)ctx, ISBannerSize.BANNER);

        if(bannerLayout != null){
            bannerLayout.setBannerDemandOnlyListener(bannerListener);
            log("开始加载");
            IronSource.loadISDemandOnlyBanner((Activity) ctx, bannerLayout, mInstanceID);
        }
    }


    ISDemandOnlyBannerListener bannerListener = new ISDemandOnlyBannerListener() {
        @Override
        public void onBannerAdClicked(String instanceId) {
            log("onBannerAdClicked :" + instanceId);
            notifyClickAd();
        }

        @Override
        public void onBannerAdLeftApplication(String instanceId) {
            log("onBannerAdLeftApplication :" + instanceId);
        }

        @Override
        public void onBannerAdLoadFailed(String instanceId, IronSourceError error) {
            // The same text goes to the log and to the failure notification, so the caller sees
            // the SDK's error code and message.
            String errMsg = "onBannerAdLoadFailed:" + instanceId + " error:" + error.getErrorMessage() + " ErrorCode：" + error.getErrorCode();
            log(errMsg);
            notifyRequestAdFail(errMsg);
        }

        @Override
        public void onBannerAdLoaded(String instanceId) {
            log( "instanceId :"+ mInstanceID);
            notifyRequestAdSuccess();
        }

        @Override
        public void onBannerAdShown(String instanceId) {
            log("onBannerAdShown :" + instanceId );
            notifyShowAd();
        }

    };

    /**
     * Every line is prefixed with the platform id so output from several adapters can be told
     * apart.
     */
    private void log(String msg){ LogUtil.LogDByDebug(adPlatConfig.platId + "------Ironsource  Banner " + msg);}
}
