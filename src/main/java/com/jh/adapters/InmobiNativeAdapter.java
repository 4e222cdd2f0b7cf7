/*
 * Requests one InMobi native ad and wraps it as a NativeAdInfo for the caller. startRequestAd
 * parses an app id and placement id, starts SDK init, and loads an InMobiNative on the UI thread
 * only if init already reports done. The shared listener checks the required assets on success,
 * builds a container holding the SDK's primary view plus an "Ad" label, and reports a one-item
 * list. mFinish is reset by each request and set by onFinishClearCache, so success callbacks after
 * a clear are ignored. Impressions and clicks forward to notifyShowAd and notifyClickAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.common.common.utils.DensityUtils;
import com.jh.controllers.AdzConfigs;
import com.jh.utils.LogUtil;
import com.weltaria.ad.FeedAdsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.NativeEventListener;

/**
 * 说明：inmobi 原生
 */
public class InmobiNativeAdapter extends BaseNativeAdapter {
    public static final int ADPLAT_ID = 106;
    /**
     * Placement id parsed as a long and handed to the InMobiNative constructor.
     */
    private Long mPid;
    /**
     * Set when the cache is cleared; onAdLoadSucceeded returns early while it is true.
     */
    private boolean mFinish = false;
    private InMobiNative mNative;


    public InmobiNativeAdapter(Context context, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, NativeEventListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }


    @Override
    public boolean startRequestAd(int index) {
        // Cleared first so a new request made after onFinishClearCache can report its result.
        mFinish = false;
        log("广告开始");
        // Needs at least two entries: "app1,1500000" gives appId "app1" and placement 1500000; a
        // single entry makes the method return false.
        String[] adIdStrs = adPlatConfig.adIdVals.split(",");
        if (adIdStrs.length >= 2) {
            String appId = adIdStrs[0];
            String placementId = adIdStrs[1];
            // Long.parseLong accepts only a decimal long, so a non-numeric placement throws
            // NumberFormatException from this method.
            mPid = Long.parseLong(placementId);
            log("pid : " + mPid);

            if (TextUtils.isEmpty(appId) || mPid == null) {
                return false;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            InmobiInitManager inmobiInit = InmobiInitManager.getInstance();
            // No init listener is passed; the ad loads only if isInit reports true right after
            // this call, otherwise the method returns false without loading.
            inmobiInit.initSDK(ctx, appId, null);
            if (inmobiInit.isInit()) {
                log("start request");
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built on the UI thread; each request replaces mNative and reuses the
                        // single listener field below.
                        mNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                        mNative.load();


                    }
                });

                log("return true");
                return true;
            }
        }
        return false;
    }

    /**
     * Event listener for ad callback events
     */
    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative) {

            // The activity state is checked before mFinish, so both a finishing activity and a
            // cleared cache drop the result.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                if (mFinish) {
                    log("onAdLoadSucceeded mFinish true");
                    return;
                }

                // Icon, title, description and CTA text must all be present. If any is null, the
                // request fails.
                if (inMobiNative.getAdIconUrl() != null && inMobiNative.getAdTitle() != null
                        && inMobiNative.getAdDescription() != null && inMobiNative.getAdCtaText() != null) {
                    NativeAdInfo nativeAdInfo = setNativeAdInfo(ctx,inMobiNative);
                    if (nativeAdInfo == null){
                        notifyRequestAdFail("无填充");
                        return;
                    }

                    // Success is always reported as a list holding exactly this one entry.
                    List<NativeAdInfo> arrayList = new ArrayList<>();
                    arrayList.add(nativeAdInfo);
                    log("onAdLoadSucceeded  request success");
                    notifyRequestAdSuccess(arrayList);
                } else {
                    log("onAdLoadSucceeded is null ");
                    notifyRequestAdFail("无填充");
                }
            } else {
                log("onAdLoadSucceeded mFinish true");

            }
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            // Failure is gated by the base isTimeOut flag and activity state, not by mFinish.
            if (!isTimeOut && (ctx != null && !((Activity) ctx).isFinishing())) {
                log("onAdLoadFailed");
                notifyRequestAdFail("onAdLoadFailed");
            }
        }

        @Override
        public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
            log("onAdImpressed");
            // Impressions and clicks are forwarded without the activity or mFinish checks used for
            // load results.
            notifyShowAd();

        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            log("onAdClicked");
            notifyClickAd();

        }

        @Override
        public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
            log("onAdStatusChanged");

        }

        @Override
        public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
            log("onUserWillLeaveApplication");

        }

        @Override
        public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
            log("onAdFullScreenWillDisplay");


        }

        @Override
        public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
            log("onAdFullScreenDisplayed");

        }

        @Override
        public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
            log("onAdFullScreenDismissed");
        }
    };


    private void log(String s) {
        String tag = adPlatConfig.platId + "------Inmobi Native ";
        LogUtil.LogDByDebug(tag + s);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Only sets the flag; a load success arriving afterwards is dropped.
        mFinish = true;

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }


    private NativeAdInfo setNativeAdInfo(Context context, InMobiNative inMobiNative) {
        // The grey container is the view handed out as parent_view; the media and label are its
        // children.
        ViewGroup parentLayout = new RelativeLayout(context);
        parentLayout.setBackgroundColor(Color.parseColor("#BBBBBB"));
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        int mediaWidthPixels = DensityUtils.getScreenWidth(context);
        // Media is 68% of screen width, truncated: a 1080 px screen gives 734.4, stored as 734 px.
        int mediaWidth = (int) (mediaWidthPixels * 0.68);
        // parentLayout is passed as both the view to reuse and the parent for the SDK's primary
        // view.
        View primaryView = inMobiNative.getPrimaryViewOfWidth(context, parentLayout, parentLayout, mediaWidth);
        parentLayout.addView(primaryView, rlParams);
        // The label is added after the primary view, so RelativeLayout draws it on top.
        addAdText(context, parentLayout);


        // Text fields come straight from the SDK, and type marks the entry as a data view built
        // from these keys.
        final HashMap<String, Object> content = new HashMap<>();
        content.put("parent_view", parentLayout);
        content.put("media_view", primaryView);
        content.put("title", inMobiNative.getAdTitle());
        content.put("sub_title", inMobiNative.getAdDescription());
        content.put("icon_url", inMobiNative.getAdIconUrl());
        content.put("click_button_txt", inMobiNative.getAdCtaText());
        content.put("rating", inMobiNative.getAdRating());
        content.put("click_url", inMobiNative.getAdLandingPageUrl());
        content.put("company", "Inmobi");
        content.put("type", FeedAdsType.DATA_VIEW);
        NativeAdInfo jhNativeAdInfo = new NativeAdInfo(new NativeAdInfo.Callback() {
            @Override
            public void onClickNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onClickNativeAd");
                // Clicks go through the SDK call that both records the click and opens the landing
                // page.
                inMobiNative.reportAdClickAndOpenLandingPage();
            }

            @Override
            public void onShowNativeAd(View view) {
                log("  onShowNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onRemoveNativeAd");
            }
        });
        jhNativeAdInfo.setContent(content);
        return jhNativeAdInfo;
    }

    private void addAdText(Context context, ViewGroup parentLayout) {
        TextView txtAd = new TextView(context);
        txtAd.setText("Ad");
        txtAd.setBackgroundColor(Color.argb(180, 30, 30, 30));
        txtAd.setTextColor(Color.rgb(180, 180, 180));
        // The single-argument setTextSize uses sp units.
        txtAd.setTextSize(9);
        //Provide layout params for the ad text view
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the label sits 2 px in from the top and end edges.
        layoutParams.setMargins(0, 2, 2, 0);
        // Anchored to the top end corner of the container, over the media view.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parentLayout.addView(txtAd, layoutParams);
    }
}
