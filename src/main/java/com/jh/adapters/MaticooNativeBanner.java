/*
 * Loads a native ad from the Maticoo SDK and turns it into a banner. startRequestAd reads a
 * "category,placementId" pair from the platform config and starts SDK initialisation when the SDK
 * is not yet ready. Otherwise it loads the ad, and mNativeAdListener passes a loaded ad to
 * renderBannerView, which builds a NativeBannerView, caches it in cacheBannerView and only then
 * reports request success. startShowAd later attaches that cached view on the UI thread, and
 * onFinishClearCache detaches it and destroys the SDK ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.utils.DensityUtils;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;
import com.maticoo.sdk.ad.nativead.AdLoader;
import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.NativeAdListener;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.ad.nativead.view.MediaView;
import com.maticoo.sdk.ad.nativead.view.NativeAdView;
import com.maticoo.sdk.ad.utils.AdSize;
import com.maticoo.sdk.ad.video.VideoOptions;

import java.util.ArrayList;
import java.util.List;

import listener.BannerEventListener;

public class MaticooNativeBanner extends BaseBannerAdapter {
    private static final String TAG = "------ZMaticoo NativeBanner ";

    // 广告商标识ID
    public static final int ADPLAT_ID = 259;

    /**
     * Guards show-error reporting: once set it is never cleared in this class, so at most one
     * display failure is reported per adapter instance.
     */
    private boolean isReportShowError = false;

    /**
     * The ad from the latest successful load; kept so onFinishClearCache can destroy it.
     */
    private NativeAd mNativeAd;

    public MaticooNativeBanner(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    /**
     * The 100x56 ad size matches the 100dp by 56dp media view that renderBannerView builds.
     * Results arrive only through mNativeAdListener, which is attached here as the load listener.
     */
    private void lodeBanner(String placementId) {
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(MaticooInitManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener)
                .build();

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        new AdLoader.Builder(ctx, placementId)
                .setNativeAdOptions(adOptions)
                .setVideoOptions(videoOptions)
                .build().loadAd();
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private void renderBannerView(NativeAd nativeAd) {
        // Returns without notifying success or failure, so a load that finishes after the activity
        // is closing produces no render and no request callback.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // 创建原生Native view
        NativeAdView nativeAdView = new NativeAdView(ctx);
        // Binds the ad to its container before the media content and text views are handed to the
        // builder.
        nativeAdView.setNativeAd(nativeAd);

        // 创建media view
        MediaView mediaView = new MediaView(ctx);
        mediaView.setMediaContent(nativeAd.getMediaContent());

        // 创建文本 view
        TextView titleView = new TextView(ctx);
        TextView descView = new TextView(ctx);
        TextView actionView = new TextView(ctx);

        // 创建banner
        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
        builder.setRenderType(1)
                .setNativeAdLayout(nativeAdView)
                .setMediaView(mediaView)
                .setTitle(nativeAd.getHeadline())
                .setTitleView(titleView)
                .setDesc(nativeAd.getBody())
                .setDescView(descView)
                .setCtaText(nativeAd.getCallToAction())
                .setActionView(actionView)
                .setMediaLayoutType(1)
                .setMediaH(DensityUtils.dip2px(ctx, 56.0f))
                .setMediaW(DensityUtils.dip2px(ctx, 100.0f))
                .build(ctx).render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(final NativeBannerView bannerView) {

                // The cached view is what startShowAd attaches and what onFinishClearCache
                // removes; it stays null until a render succeeds.
                cacheBannerView = bannerView;

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(descView);
                clickableViews.add(actionView);
                // The title, description and call-to-action views become clickable; the media view
                // is passed in its own argument.
                nativeAd.registerViewForInteraction(cacheBannerView, mediaView, clickableViews);

                log("onRenderSuccess ");
                // Request success is reported only after rendering, so a loaded ad that fails to
                // render is reported as a request failure instead.
                notifyRequestAdSuccess();

            }

            @Override
            public void onRenderFail(String error) {
                notifyRequestAdFail(error);
                log("onRenderFail " + error);
            }
        });
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // The view is detached from rootView first, while cacheBannerView still holds it; it is
        // nulled afterwards.
        if (rootView != null && cacheBannerView != null) {
            rootView.removeView(cacheBannerView);
        }

        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }

        if (cacheBannerView != null) {
            cacheBannerView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        String adsIdVals = adPlatConfig.adIdVals;

        String category = "";
        String mPid = "";
        // Example: "games,123" gives category "games" and placement "123"; a value without a comma
        // splits into one part and the request fails.
        String[] vals = adsIdVals.split(",");
        if (vals.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        category = vals[0];
        mPid = vals[1];

        // When the SDK is not initialised, initialisation starts with the category and this
        // request returns false; only a later request can load.
        if (!MaticooInitManager.getInstance().isInit()) {
            MaticooInitManager.getInstance().initSDK(ctx, category, null);
            return false;
        }

        lodeBanner(mPid);

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cacheBannerView != null) {
                    addAdView(cacheBannerView);
                }
            }
        });
    }


    private NativeBannerView cacheBannerView;
    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoadSuccess(String placementId, NativeAd nativeAd) {
            // A success callback with a null ad is reported as a request failure with an empty
            // message.
            if (nativeAd != null) {
                mNativeAd = nativeAd;
                log("onAdLoadSuccess ");

                renderBannerView(nativeAd);
            } else {
                log("onAdLoadFailed ");
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onAdLoadFailed(String placementId, com.maticoo.sdk.ad.utils.error.Error error) {
            // Example message: "errcode: 3 errMsg: timeout"; it stays empty when the SDK passes no
            // error object.
            String errorMsg="";
            if (error!=null){
                errorMsg="errcode: "+error.getCode()+" errMsg: " +error.getMessage();
            }
            log("onAdLoadFailed "+errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        // Close events are ignored; nothing is reported to the listener.
        @Override
        public void onAdClosed(String placementId) {

        }


        @Override
        public void onAdDisplayFailed(String placementId, com.maticoo.sdk.ad.utils.error.Error error) {
            log("onAdDisplayFailed ");
            if (isReportShowError) {
                return;
            }
            isReportShowError = true;

            notifyShowAdError(error.getCode(), error.getMessage());
        }
    };
}
