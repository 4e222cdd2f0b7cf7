/*
 * Keeps, for each category, the adapter classes in registration order and a map from platform id
 * to class. It also keeps one bid type per platform id. register fills all of these from each
 * class's public static int fields named ADPLAT_*. getInstance builds the single registry lazily,
 * and its constructor registers the build's classes. Lookups by platform id first fold sub-ids
 * into their platform id. The registry also holds the app id, the virtual-id maps the report
 * helpers read, and one NetConfig.
 */
package com.jh.sdk;

import com.jh.adapters.AmazonInterstitialC2SAdapter;
import com.jh.adapters.AppLovinBannerAdapter;
import com.jh.adapters.BigoBannerAdapter;
import com.jh.adapters.ConfigAdsAdapter;
import com.jh.adapters.FacebookBannerAdapter;
import com.jh.adapters.FacebookBksRewardedAdapter;
import com.jh.adapters.FastAppAdsSdk;
import com.jh.adapters.InmobiC2SInterstitialAdapter;
import com.jh.adapters.InmobiNativeAdapter;
import com.jh.adapters.LineInterstitialAd;
import com.jh.adapters.IronSourceBannerAdapter;
import com.jh.adapters.IronSourceInterstitialAdapter;
import com.jh.adapters.MaticooBannerAdapter;
import com.jh.adapters.MaticooBannerAdapter2;
import com.jh.adapters.MaticooInterstitialAdapter;
import com.jh.adapters.MaticooNativeBanner;
import com.jh.adapters.MaticooS2SNativeBanner;
import com.jh.adapters.MaticooS2SVideoAdapter;
import com.jh.adapters.MaxC2SSplashAdapter;
import com.jh.adapters.MaxC2sInterstitialAdapter;
import com.jh.adapters.MaxInterstitialAdapter;
import com.jh.adapters.MaxNativeBannerAdapter;
import com.jh.adapters.MaxRewardedVideoAdapter;
import com.jh.adapters.MintegralC2SNativeBannerAdapter;
import com.jh.adapters.MintegralInterstitialAdapter;
import com.jh.adapters.MintegralInterstitialVideoAdapter;
import com.jh.adapters.MintegralNativeBannerAdapter;
import com.jh.adapters.MintegralNewInterstitialAdapter;
import com.jh.adapters.MintegralRewardVideoAdapter;
import com.jh.adapters.MintegralS2SInterstitialVideo;
import com.jh.adapters.MintegralS2SNativeBanner;
import com.jh.adapters.OrtbS2SVideoAdapter;
import com.jh.adapters.OrtbS2sNativeBannerAdapter;
import com.jh.adapters.PlatformAdsAdapter;
import com.jh.adapters.PlatformSdkAdapter;
import com.jh.adapters.RewardVideoC2SAdapter;
import com.jh.adapters.SmaatoS2sBannerAdapter;
import com.jh.adapters.TradplusBannerAdapter;
import com.jh.adapters.TradplusInterstitialAdapter;
import com.jh.adapters.TradplusInterstitialAdapter2;
import com.jh.adapters.TradplusNativeBanner;
import com.jh.adapters.TradplusRewardAdapter;
import com.jh.adapters.UnityBannerAdapter;
import com.jh.adapters.UnityVideoAdapter;
import com.jh.adapters.UnityVideoAdapter2;
import com.jh.adapters.VungleInterstitialAd;
import com.jh.adapters.VungleS2SBannerAdapter;
import com.jh.configmanager.NetConfig;
import com.jh.utils.LogUtil;
import com.jh.utils.PlatIdUtils;
import com.utils.AdsBidType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.VirtualIdInfo;

/**
 * The adapter classes of the build by category: "app" holds the SDK start-ups
 * (AdAppRegistry subclasses), the formats hold the adapters, found by the platform ids their
 * ADPLAT_* constants declare (ADPLAT_C2S_ID a client bid, ADPLAT_S2S_ID and ADPLAT_BKS_ID a server
 * bid, the others the waterfall). Also holds the ad config's virtual ids.
 */
public class AdapterRegistry {
    public static final String APP = "app";
    public static final String VIDEO = "video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String SPLASH = "splash";
    public static final String NATIVE = "native";
    public static final String BANNER = "banner";

    private static AdapterRegistry instance;
    /**
     * Read by GameSdk for every report; it stays empty until something sets it.
     */
    public String appId = "";
    /**
     * Child placement id to virtual id. MaxReportHelper reads it directly as a fallback, and it
     * may be null.
     */
    public Map<String, VirtualIdInfo> maxChildConfigs;
    /**
     * Ad unit id, then child placement id, to virtual id info, as MaxReportHelper looks it up.
     */
    private Map<String, Map<String, VirtualIdInfo>> virIds = new HashMap<>();
    private final HashMap<String, List<Class<?>>> adapterClass = new HashMap<>();
    /**
     * Per category, platform id to class. A later class declaring the same id replaces the earlier
     * one.
     */
    private final Map<String, Map<Integer, Class<?>>> classById = new HashMap<>();
    /**
     * Keyed by platform id alone across all categories, so the last class registered with an id
     * decides its bid type.
     */
    private final Map<Integer, AdsBidType> bidTypes = new HashMap<>();
    private final NetConfig netConfig = new NetConfig();

    /**
     * Order matters where two classes declare the same platform id: the later call wins in the id
     * maps. The category lists still keep every class, in order.
     */
    private AdapterRegistry() {
        register(APP, PlatformAdsAdapter.class);
        register(VIDEO, MaxRewardedVideoAdapter.class, MaxC2sInterstitialAdapter.class);
        register(INTERSTITIAL, MaxInterstitialAdapter.class);
        register(SPLASH, MaxC2SSplashAdapter.class);
        register(BANNER, MaxNativeBannerAdapter.class, AppLovinBannerAdapter.class);
        register(APP, FastAppAdsSdk.class);
        register(INTERSTITIAL, InmobiC2SInterstitialAdapter.class, LineInterstitialAd.class, AmazonInterstitialC2SAdapter.class);
        register(NATIVE, InmobiNativeAdapter.class);
        register(VIDEO, FacebookBksRewardedAdapter.class);
        register(BANNER, FacebookBannerAdapter.class, BigoBannerAdapter.class);
        register(BANNER, TradplusBannerAdapter.class, TradplusNativeBanner.class);
        register(INTERSTITIAL, TradplusInterstitialAdapter.class, TradplusInterstitialAdapter2.class);
        register(VIDEO, TradplusRewardAdapter.class, RewardVideoC2SAdapter.class);
        register(APP, PlatformSdkAdapter.class);
        register(BANNER, UnityBannerAdapter.class, VungleS2SBannerAdapter.class, IronSourceBannerAdapter.class);
        register(VIDEO, UnityVideoAdapter.class, UnityVideoAdapter2.class);
        register(SPLASH, VungleInterstitialAd.class);
        register(INTERSTITIAL, IronSourceInterstitialAdapter.class);
        register(APP, ConfigAdsAdapter.class);
        register(BANNER, MaticooBannerAdapter.class, MaticooBannerAdapter2.class, MaticooNativeBanner.class, MaticooS2SNativeBanner.class);
        register(INTERSTITIAL, MaticooInterstitialAdapter.class);
        register(VIDEO, MaticooS2SVideoAdapter.class);
        register(VIDEO, MintegralRewardVideoAdapter.class, MintegralInterstitialVideoAdapter.class, MintegralS2SInterstitialVideo.class);
        register(INTERSTITIAL, MintegralNewInterstitialAdapter.class, MintegralInterstitialAdapter.class);
        register(BANNER, MintegralNativeBannerAdapter.class, MintegralC2SNativeBannerAdapter.class, MintegralS2SNativeBanner.class);
        register(VIDEO, OrtbS2SVideoAdapter.class);
        register(BANNER, SmaatoS2sBannerAdapter.class, OrtbS2sNativeBannerAdapter.class);
    }

    public static synchronized AdapterRegistry getInstance() {
        if (instance == null) {
            instance = new AdapterRegistry();
        }
        return instance;
    }

    /**
     * Adds adapter classes to a category, each under every platform id it declares.
     */
    public synchronized void register(String category, Class<?>... classes) {
        // Both per-category containers are made on first use, so any category string works, not
        // only the constants above.
        List<Class<?>> list = adapterClass.computeIfAbsent(category, k -> new ArrayList<>());
        Map<Integer, Class<?>> byId = classById.computeIfAbsent(category, k -> new HashMap<>());
        for (Class<?> cls : classes) {
            // A class registered twice stays in the list once, but its ids are scanned again and
            // rewritten.
            if (!list.contains(cls)) {
                list.add(cls);
            }
            // getFields returns public fields, inherited ones included. So an ADPLAT_* constant
            // declared in a superclass also registers the subclass under that id.
            for (Field field : cls.getFields()) {
                String name = field.getName();
                if (!name.startsWith("ADPLAT_") || field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    int id = field.getInt(null);
                    byId.put(id, cls);
                    // "C2S" is checked first. For example, ADPLAT_C2S_ID gives C2S, ADPLAT_S2S_ID
                    // or ADPLAT_BKS_ID gives S2S, and ADPLAT_ID gives WTF.
                    bidTypes.put(id, name.contains("C2S") ? AdsBidType.C2S
                            : name.contains("S2S") || name.contains("BKS") ? AdsBidType.S2S : AdsBidType.WTF);
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and skipped; the remaining fields and
                    // classes are still registered.
                    LogUtil.LogE("register " + cls.getName() + " " + e);
                }
            }
        }
    }

    public synchronized HashMap<String, List<Class<?>>> getAdapterClass() {
        // Returns the live map, not a copy, so a caller's changes show in the registry. The lock
        // covers only reading the reference.
        return adapterClass;
    }

    /**
     * The category's adapter class for a platform id (a sub-id finds its platform's), or null.
     */
    public synchronized Class<?> getAdapterClass(String category, int platId) {
        Map<Integer, Class<?>> byId = classById.get(category);
        // With PlatIdUtils, for example, id 80512 is above 10000 and becomes 805, and then 805 is
        // looked up. A missing category or id gives null.
        return byId == null ? null : byId.get(PlatIdUtils.getRealPlatId(platId));
    }

    public synchronized AdsBidType getBidType(int platId) {
        AdsBidType type = bidTypes.get(PlatIdUtils.getRealPlatId(platId));
        // Ids never registered count as waterfall.
        return type == null ? AdsBidType.WTF : type;
    }

    public NetConfig getDAUNetConfig() {
        return netConfig;
    }

    /**
     * The virtual ids of an ad unit, or null.
     */
    public synchronized Map<String, VirtualIdInfo> getVirIds(String adUnitId) {
        return virIds.get(adUnitId);
    }

    public synchronized void setVirIds(Map<String, Map<String, VirtualIdInfo>> virIds, Map<String, VirtualIdInfo> maxChildConfigs) {
        // A null map is stored as an empty one, so getVirIds never fails on it. The given maps are
        // kept, not copied, and maxChildConfigs may stay null.
        this.virIds = virIds == null ? new HashMap<>() : virIds;
        this.maxChildConfigs = maxChildConfigs;
    }
}
