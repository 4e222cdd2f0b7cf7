/*
 * Requests one Mintegral native ad, renders it into a self-built NativeBannerView and shows it in
 * the banner container. startRequestAd validates the comma-separated id config and the Activity,
 * and starts SDK init if needed; otherwise it calls loadBannerAd on the UI thread. The listener
 * checks the first campaign, records the request id as creative id, then builds and renders the
 * view, reporting success only once rendering succeeds. startShowAd registers the rendered view
 * with the handler and adds it to the layout. onFinishClearCache releases the handler and drops
 * the cached view and campaign.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import listener.BannerEventListener;

/**
 * Mintegral 原生 Banner 广告的实现类。
 */
public class MintegralNativeBannerAdapter extends BaseBannerAdapter {
    /**
     * Appended after the configured platform id in every debug log line.
     */
    private static final String TAG = "------Mintegral Native Banner ";
    public static final int ADPLAT_ID = 821;
    private MBNativeHandler mMBNativeHandler;
    /**
     * Holds the view built for the latest campaign; nativeBannerView below is set only when
     * rendering succeeds, and it is the one that gets shown.
     */
    private NativeBannerView mNativeBannerView; //自渲染的视图
    private NativeBannerView nativeBannerView;
    private Campaign campaign;
    /**
     * 在线配置时的索引
     */
    private static final int ONLINE_CONFIG_APPID = 0;
    private static final int ONLINE_CONFIG_APPKEY = 1;
    private static final int ONLINE_CONFIG_UNITID = 2;
    private static final int ONLINE_CONFIG_SIZE = 3;


    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        @Override
        public void onAdClick(Campaign entity) {

            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> frames) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onAdLoadError(String str) {
            log("onAdLoadError: " + str);
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            log("onAdLoaded");
            // A null or empty campaign list is reported as a failed request.
            if (campaigns == null || campaigns.isEmpty()){
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            // Only the first campaign is used, matching the ad_num of 1 requested in loadBannerAd.
            campaign = campaigns.get(0);
            // A campaign needs an app name and then an image URL; if either is missing, failure is
            // reported before any view is built.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
            } else {
                if (TextUtils.isEmpty(campaign.getImageUrl())) {
                    notifyRequestAdFail("url is null");
                    return;
                }
                String title = campaign.getAppName();//MIntegral SDK提供的接口

                String desc = campaign.getAppDesc();//MIntegral SDK提供的接口
                // Only a null call-to-action falls back to the fixed English text; an empty string
                // is kept as is.
                String ctaText = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall();

                // The handler's request id is stored as this fill's creative id.
                if (mMBNativeHandler != null){
                    String requestId = mMBNativeHandler.getRequestId();
                    log("creativeId:" + requestId);
                    setCreativeId(requestId);
                }

                // If the Activity is gone or finishing, the callback returns without reporting
                // either success or failure.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // The AdChoice view is bound to the campaign and placed in the banner as its ad
                // options view.
                MBAdChoice adChoiceAdView = new MBAdChoice(ctx);
                adChoiceAdView.setCampaign(campaign);
                NativeBannerView.NativeBannerBuilder builderNative = new NativeBannerView.NativeBannerBuilder();
                builderNative.setRenderType(0);
                builderNative.setNativeAdLayout(new RelativeLayout(ctx));
                builderNative.setTitle(title);
                builderNative.setMediaUrl(campaign.getImageUrl());
                builderNative.setDesc(desc);
                builderNative.setCtaText(ctaText);
                builderNative.setAdOptionsView(adChoiceAdView);
                mNativeBannerView = builderNative.build(ctx);
                // Rendering reports back through this callback, so request success is sent only
                // from onRenderSuccess, and a render failure becomes a request failure.
                mNativeBannerView.render(new NativeBannerView.RenderCallback() {
                    @Override
                    public void onRenderFail(String s) {
                        log("onRenderFail: " + s);
                        notifyRequestAdFail("onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(NativeBannerView view) {
                        log("onRenderSuccess");

                        //将自己的广告banner交给adapter管理，然后adapter会在合适的时机显示出来
                        nativeBannerView = view;
                        notifyRequestAdSuccess();

                    }
                });

            }
        }

        @Override
        public void onLoggingImpression(int adSourceType) {
            // The show notification comes from the SDK's impression callback, not from
            // startShowAd.
            log("onLoggingImpression");
            notifyShowAd();
        }
    };

    /**
     * 构造方法
     *
     * @param ctx          上下文
     * @param adzConfig    广告位的配置信息
     * @param adPlatConfig 广告监听器
     * @param listener     广告事件监听器
     */
    public MintegralNativeBannerAdapter(ViewGroup viewGroup, Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, ctx, adzConfig, adPlatConfig, listener);



    }

    /**
     * Each load builds a new handler that replaces any earlier one. It requests one ad with video
     * support and routes its callbacks to mNativeAdListener.
     */
    private void loadBannerAd(final String unitId) {
        log("loadBannerAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> properties =  MBNativeHandler.getNativeProperties("", unitId);
                properties.put("ad_num" , 1);
                properties.put("videoSupport" , true);
                mMBNativeHandler   = new MBNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                mMBNativeHandler.load();
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    /**
     * 清除缓冲的数据
     */
    @Override
    public void onFinishClearCache() {
        //清除广告展示器
        if (mMBNativeHandler != null) {
            // The handler is released, detached from the listener and dropped, so startShowAd has
            // nothing to register until the next load.
            mMBNativeHandler.release();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler=null;
        }

        if (nativeBannerView != null){
            nativeBannerView = null;
        }
        if (campaign != null){
            campaign = null;
        }



    }


    /**
     * @return 请求成功后结果为true，请求失败为false
     */
    @Override
    public boolean startRequestAd() {
        log( " 广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Fewer than three parts means there is no unit id; for example "app,key" is rejected
        // here.
        if (ids.length < 3) {
            return false;
        }

        final String appId = ids[ONLINE_CONFIG_APPID];
        final String appKey = ids[ONLINE_CONFIG_APPKEY];
        final String unitId = ids[ONLINE_CONFIG_UNITID];
        log( " unitid: " + unitId);
        // Only the app id and unit id are checked; an empty app key still passes.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // When the SDK is not initialised yet, init is started without a callback and the request
        // reports false; a later request can load once init has finished.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }
        // true means the load was queued, not that an ad was filled; the outcome arrives through
        // the listener.
        loadBannerAd(unitId);
        return true;
    }

    /**
     * 开始显示广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx== null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // All three must be present, meaning a load has rendered and no cache clear has
                // run since; otherwise nothing is added.
                if (mMBNativeHandler != null && nativeBannerView != null && campaign != null) {
                    // Registering the rendered view together with its campaign hands the view to
                    // the SDK for this campaign.
                    mMBNativeHandler.registerView(nativeBannerView, campaign);
                    RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Full width, content height, centred in the container.
                    bannerViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(nativeBannerView, bannerViewParams);
                }
            }
        });
    }
}
