package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.common.UserAppHelper;
import com.common.game.GameCallbackDispatcher;
import com.google.gson.Gson;
import com.jh.adapters.AdAppRegistry;
import com.jh.controllers.AdzConfigs;
import com.jh.controllers.DAUBannerController;
import com.jh.controllers.DAUInterstitialController;
import com.jh.controllers.DAUNativeController;
import com.jh.controllers.DAUSplashController;
import com.jh.controllers.DAUVideoController;
import com.jh.sdk.AdapterRegistry;
import com.jh.utils.ErrorMsgManager;
import com.jh.utils.GameAdsReportManager;

import java.util.List;
import java.util.Map;

/**
 * The ads entry: starts the ad SDKs and the format controllers from the ad config, and takes the
 * game's requests to show each format. Results reach the game through GameCallbackDispatcher.
 */
public class AdsManager {
    public static final int ADZ_BANNER = 0;
    public static final int ADZ_INTERSTITIAL = 1;
    public static final int ADZ_SPLASH = 2;
    public static final int ADZ_NATIVE = 3;
    public static final int ADZ_VIDEO = 4;

    private static final AdsManager instance = new AdsManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;
    private Activity activity;
    private List<AdzConfigs.AdzConfig> zones;
    private DAUVideoController video;
    private DAUInterstitialController interstitial;
    private DAUSplashController splash;
    private DAUNativeController nativeAds;
    private DAUBannerController banner;
    private boolean bannerWanted;
    private FrameLayout bannerView;
    private FrameLayout splashView;
    private FrameLayout nativeView;

    public static AdsManager getInstance() {
        return instance;
    }

    /**
     * At the app's start: the SDK start-ups and the error counts.
     */
    public void init(Application application) {
        this.application = application;
        activity = null;
        zones = null;
        AdapterRegistry.getInstance().appId = UserAppHelper.getAppId();
        AdAppRegistry.getInstance().getAllAppPlatId();
        ErrorMsgManager.getInstance().init();
    }

    /**
     * The game activity is up and the consent flow is over: the SDKs hear the privacy state, the
     * ad config is requested, and the ads start once it is there.
     */
    public void start(Activity activity) {
        if (this.activity == activity) {
            return;
        }
        this.activity = activity;
        bannerView = addContainer(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ViewGroup.LayoutParams.WRAP_CONTENT);
        nativeView = addContainer(activity, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
        splashView = addContainer(activity, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView.setBackgroundColor(Color.BLACK);
        video = null;
        interstitial = null;
        splash = null;
        nativeAds = null;
        banner = null;
        for (AdAppRegistry app : AdAppRegistry.getInstance().getDAUAdsAppList()) {
            app.updatePrivacyStates();
        }
        AdapterRegistry.getInstance().getDAUNetConfig().startReqCfg();
    }

    private static FrameLayout addContainer(Activity activity, int gravity, int height) {
        FrameLayout view = new FrameLayout(activity);
        view.setVisibility(View.GONE);
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        return view;
    }

    /**
     * The ad config's zones, from NetConfig.
     */
    public void setAdzConfigs(List<AdzConfigs.AdzConfig> zones) {
        this.zones = zones;
        startControllers();
    }

    /**
     * Starts the SDKs the zones' platforms need, then one controller per format (a later zone of
     * a format replaces the earlier one's config), each loading at once.
     */
    private void startControllers() {
        if (activity == null || zones == null) {
            return;
        }
        for (AdzConfigs.AdzConfig zone : zones) {
            for (AdzConfigs.AdPlatConfig plat : zone.adPlatDistribConfigs) {
                AdAppRegistry.getInstance().setConfigPlatIdApp(plat.platId, plat.adIdVals, zone);
            }
            for (AdzConfigs.AdPlatConfig plat : zone.outAdPlatDistribConfigs) {
                AdAppRegistry.getInstance().setConfigPlatIdApp(plat.platId, plat.adIdVals, zone);
            }
        }
        for (Map.Entry<AdAppRegistry, String> app : AdAppRegistry.getInstance().getAppsMap().entrySet()) {
            app.getKey().initAdsSdk(application, app.getValue());
        }
        for (AdzConfigs.AdzConfig zone : zones) {
            switch (zone.adzType) {
                case ADZ_VIDEO:
                    if (video == null) {
                        video = new DAUVideoController(zone, activity);
                        video.load();
                    } else {
                        video.reSetConfig(zone);
                    }
                    break;
                case ADZ_INTERSTITIAL:
                    if (interstitial == null) {
                        interstitial = new DAUInterstitialController(zone, activity);
                        interstitial.load();
                    } else {
                        interstitial.reSetConfig(zone);
                    }
                    break;
                case ADZ_SPLASH:
                    if (splash == null) {
                        splash = new DAUSplashController(zone, activity, splashView);
                        splash.load();
                    } else {
                        splash.reSetConfig(zone);
                    }
                    break;
                case ADZ_NATIVE:
                    if (nativeAds == null) {
                        nativeAds = new DAUNativeController(zone, activity, nativeView);
                        nativeAds.load();
                    } else {
                        nativeAds.reSetConfig(zone);
                    }
                    break;
                case ADZ_BANNER:
                    if (banner == null) {
                        banner = new DAUBannerController(zone, activity, bannerView);
                        if (bannerWanted) {
                            banner.show();
                        }
                    } else {
                        banner.reSetConfig(zone);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    // ---- the game's requests

    public boolean isVideoReady() {
        return video != null && video.isLoaded();
    }

    /**
     * Shows a rewarded video; the game gets afterVideo with its videoFlag.
     */
    public void showVideo(final int videoFlag) {
        onMain(() -> {
            if (video == null) {
                GameCallbackDispatcher.afterVideoFailed(videoFlag);
            } else {
                video.show(videoFlag);
            }
        });
    }

    public boolean isInterstitialReady() {
        return interstitial != null && interstitial.isLoaded();
    }

    public void showInterstitial() {
        onMain(() -> {
            if (interstitial == null) {
                GameCallbackDispatcher.showInterstitialResultCallback(0);
            } else {
                interstitial.show();
            }
        });
    }

    public void showSplash() {
        onMain(() -> {
            if (splash != null) {
                splash.show();
            }
        });
    }

    /**
     * Shows banners from now on, from the moment the ads have started.
     */
    public void showBanner() {
        onMain(() -> {
            bannerWanted = true;
            if (banner != null) {
                banner.show();
            }
        });
    }

    public void hideBanner() {
        onMain(() -> {
            bannerWanted = false;
            if (banner != null) {
                banner.hide();
            }
        });
    }

    public void showNative() {
        onMain(() -> {
            if (nativeAds != null) {
                nativeAds.show();
            }
        });
    }

    public void hideNative() {
        onMain(() -> {
            if (nativeAds != null) {
                nativeAds.hide();
            }
        });
    }

    /**
     * The game's own ad unit (pid) and its config, as JSON of an ad zone.
     */
    public void setGameAdsConfig(String pid, String configJson) {
        GameAdsReportManager.getInstance().setAdConfig(pid, new Gson().fromJson(configJson, AdzConfigs.AdzConfig.class));
    }

    /**
     * An event of the game's own ad unit (1 request, 2 fill, 3 show, 4 click, 5 game request, 22
     * revenue in micros).
     */
    public void reportGameAds(String upType, String pid, String revenue) {
        GameAdsReportManager.getInstance().reportServer(upType, pid, revenue);
    }

    /**
     * A network's revenue for a shown ad of a zone type.
     */
    public void ecpmCallBack(int adzType, double revenue) {
        GameCallbackDispatcher.adECPMCallBack(adzType, revenue);
    }
}
