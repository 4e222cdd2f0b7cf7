/*
 * Stand-in for the ironSource SDK (com.ironsource.mediationsdk), an ad service no registry here
 * serves: the start-up of its LevelPlay mediation and of its demand-only mode, demand-only banners,
 * and the impression data of shown ads (see adstandin.StandInAds). A test may set how long a load
 * takes (loadDelayMs) and the revenue of one show that the ads report (revenue).
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import adstandin.StandInAds;

public class IronSource {
    public static long loadDelayMs;
    public static double revenue = 0.002;
    private static volatile boolean mediationStarted;
    private static volatile boolean demandOnlyStarted;
    private static final List<ImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();
    private static final Map<String, ISDemandOnlyBannerLayout> banners = new ConcurrentHashMap<>();

    public interface InitializationListener {
        void onInitializationComplete();
    }

    public interface ImpressionDataListener {
        void onImpressionSuccess(ImpressionData impressionData);
    }

    /**
     * Starts the LevelPlay mediation.
     */
    public static void init(Context context, String appKey, InitializationListener listener) {
        StandInAds.post(() -> {
            if (!TextUtils.isEmpty(appKey)) {
                mediationStarted = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static void initISDemandOnly(Context context, String appKey, InitializationListener listener) {
        StandInAds.post(() -> {
            if (!TextUtils.isEmpty(appKey)) {
                demandOnlyStarted = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static boolean isMediationStarted() {
        return mediationStarted;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    /**
     * An ad of the SDK was shown: the impression listeners hear of it.
     */
    public static void reportImpression(ImpressionData data) {
        for (ImpressionDataListener listener : impressionListeners) {
            listener.onImpressionSuccess(data);
        }
    }

    /**
     * Nothing of the stand-in runs while the app is in the background, so there is nothing to
     * pause or resume.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        if (!demandOnlyStarted) {
            StandInAds.post(() -> layout.loadFailed(instanceId, "demand-only SDK not started"));
            return;
        }
        banners.put(instanceId, layout);
        StandInAds.load(instanceId, loadDelayMs, () -> layout.loaded(instanceId), msg -> layout.loadFailed(instanceId, msg));
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout layout = banners.remove(instanceId);
        if (layout != null) {
            layout.removeAllViews();
        }
    }
}
