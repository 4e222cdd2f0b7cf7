/*
 * Requests a single native campaign from the Mintegral SDK and draws it as a banner from its image
 * URL and text fields. startRequestAd checks the "appId,appKey,unitId" config and SDK
 * initialisation, then loadBannerAd creates an MBNativeHandler on the UI thread. In onAdLoaded the
 * first campaign is validated, built into mNativeBannerView and rendered, and only then are
 * isloaded and request success set. startShowAd registers that view with the campaign and adds it,
 * and onFinishClearCache releases the handler. Callbacks arriving after isTimeOut is set are
 * dropped.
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

public class MintegralNativeBanner extends BaseBannerAdapter {
    private static final String TAG = "------Mintegral Native Banner ";
    /**
     * The first campaign of the latest load; startShowAd needs it to register the view.
     */
    private Campaign campaign;
    private MBNativeHandler mMBNativeHandler;
    private NativeBannerView mNativeBannerView;
    /**
     * True only after a render succeeds; startRequestAd resets it, so it always describes the
     * current request.
     */
    private boolean isloaded = false;
    /**
     * Set by the impression callback; onFinishClearCache notifies the close only while this is
     * true.
     */
    private boolean isShowed = false;
    /**
     * Indices into the comma-separated config, e.g. "a1,k1,u1" gives appId "a1", appKey "k1" and
     * unitId "u1"; fewer than three parts fails the request.
     */
    public static final int ADPLAT_ID = 821;
    private static final int ONLINE_CONFIG_APPID = 0;
    private static final int ONLINE_CONFIG_APPKEY = 1;
    private static final int ONLINE_CONFIG_UNITID = 2;
    private static final int ONLINE_CONFIG_SIZE = 3;

    public MintegralNativeBanner(ViewGroup viewGroup, Context context, AdzConfigs.AdzConfig
            adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }


    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }


    /**
     * 请求超时，通知广告view超时
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        if (mNativeBannerView != null) {
            // Marks the built view as timed out so it can react to the expired request.
            mNativeBannerView.setTimeOut();
        }
    }

    /**
     * 请求广告
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Both flags are cleared per request so state from a previous ad cannot leak into this
        // one.
        isloaded = false;
        isShowed = false;
        String adIdVals = adPlatConfig.adIdVals;
        String appId;
        String appKey;
        String unitId;
        String[] vals = adIdVals.split(",");
        if (vals.length < ONLINE_CONFIG_SIZE) {
            return false;
        }
        appId = vals[ONLINE_CONFIG_APPID];
        appKey = vals[ONLINE_CONFIG_APPKEY];
        unitId = vals[ONLINE_CONFIG_UNITID];

        log(" unitid: " + unitId);
        // Only appId and unitId must be non-empty; a finishing activity also fails the request.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)
                || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (!MintegralInitManager.getInstance().isInit()) {
            // Initialisation receives the whole config string and this request returns false; a
            // later request loads once the SDK is ready.
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }


        loadBannerAd(unitId);

        return true;
    }

    private void loadBannerAd(final String unitId) {
        log("loadBannerAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One ad with video support is requested; each call creates a new handler and
                // replaces the reference to the previous one.
                Map<String, Object> properties = MBNativeHandler.getNativeProperties("", unitId);
                properties.put("ad_num", 1);
                properties.put("videoSupport", true);
                mMBNativeHandler = new MBNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                mMBNativeHandler.load();
            }
        });

    }


    @Override
    public void startShowAd() {
        // Nothing is shown unless a handler, a built view and a campaign all exist.
        if (mMBNativeHandler != null && mNativeBannerView != null && campaign != null) {
            // The view is registered with the campaign before it is added, and it is centred, full
            // width and content height.
            mMBNativeHandler.registerView(mNativeBannerView, campaign);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addAdView(mNativeBannerView, adParams);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onFinishClearCache() {
        // The handler is released whether or not its ad was shown; close is notified only after
        // an impression has been logged.
        if (mMBNativeHandler != null) {
            // The listener is detached after release so no further callbacks reach this adapter;
            // close is notified only when the handler existed and an impression was logged.
            mMBNativeHandler.release();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
            if (isShowed) {
                isShowed = false;
                notifyCloseAd();
            }
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        @Override
        public void onLoggingImpression(int adSourceType) {
            log("onLoggingImpression");
            // The impression is what later lets onFinishClearCache report a close.
            notifyShowAd();
            isShowed = true;
        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: " + message);
            // Errors after a timeout or while the activity is closing are not reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            log("onAdLoaded");
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // A null or empty list, or a first campaign without an app name, fails the request.
            if (campaigns != null && !campaigns.isEmpty()) {
                campaign = campaigns.get(0);
                if (!(campaign != null
                        && !TextUtils.isEmpty(campaign.getAppName()))) {
                    log("素材加载错误");
                    notifyRequestAdFail("素材加载错误");
                    return;
                }
            } else {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }

            // The banner's media comes from this URL, so a campaign without an image is rejected.
            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail("url is null");
                return;
            }
            String title = campaign.getAppName();
            String desc = campaign.getAppDesc();
            String cta = campaign.getAdCall();
            // Only a null call-to-action gets the fallback text; an empty string is kept.
            if (cta == null) {
                cta = "look over now";
            }

            MBAdChoice mbAdChoice = new MBAdChoice(ctx);
            mbAdChoice.setCampaign(campaign);
            // The timeout and activity checks are repeated just before building, after the
            // ad-choice view has been created.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
            // Render type 0 gives the builder a media URL instead of a media view; the banner type
            // comes from the ad zone config.
            mNativeBannerView =
                    builder.setRenderType(0)
                            .setNativeAdLayout(new RelativeLayout(ctx))
                            .setTitle(title)
                            .setMediaUrl(campaign.getImageUrl())
                            .setDesc(desc)
                            .setCtaText(cta)
                            .setAdOptionsView(mbAdChoice)
                            .setBannerType(adzConfig.bannerType)
                            .build(ctx);
            mNativeBannerView.render(new NativeBannerView.RenderCallback() {
                @Override
                public void onRenderSuccess(final NativeBannerView bannerView) {

                    log("onRenderSuccess");
                    notifyRequestAdSuccess();
                    // isloaded becomes true only here, after the success notification.
                    isloaded = true;
                }

                @Override
                public void onRenderFail(String errMsg) {
                    log("onRenderFail: " + errMsg);
                    notifyRequestAdFail("onRenderFail");
                }
            });
        }

        @Override
        public void onAdFramesLoaded(List<Frame> frames) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
            if (mNativeBannerView != null) {
                // After reporting the click, calls collasp on the banner view when one exists.
                mNativeBannerView.collasp();
            }
        }
    };

}
