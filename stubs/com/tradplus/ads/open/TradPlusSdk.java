/*
 * Stand-in for the TradPlus SDK (com.tradplus.ads), an ad mediation service no registry here
 * serves: its start-up, the per-unit auto-load setting, and the fill that TPBanner,
 * TPInterstitial, TPReward and TPNative answer a load with (see adstandin.StandInAds). A fill
 * comes from TradPlus' own exchange ("Adx") under the unit's id, at the eCPM (per thousand shows)
 * the stand-in is set to; a test may set that, and how long a load takes (loadDelayMs).
 */
package com.tradplus.ads.open;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import adstandin.StandInAds;

public class TradPlusSdk {
    public static long loadDelayMs;
    public static String ecpm = "1.0";
    private static final Set<String> noAutoLoad = ConcurrentHashMap.newKeySet();
    private static TradPlusInitListener initListener;

    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    public static void initSdk(Context context, String appId) {
        StandInAds.post(() -> {
            if (initListener != null) {
                initListener.onInitSuccess();
            }
        });
    }

    /**
     * With auto-load on (the default), a full-screen unit loads its next ad once one is closed.
     */
    public static void setAutoLoad(String unitId, boolean autoLoad) {
        if (autoLoad) {
            noAutoLoad.remove(unitId);
        } else {
            noAutoLoad.add(unitId);
        }
    }

    public static boolean isAutoLoad(String unitId) {
        return !noAutoLoad.contains(unitId);
    }

    public static void load(String unitId, Consumer<TPAdInfo> loaded, Consumer<TPAdError> failed) {
        StandInAds.load(unitId, loadDelayMs, () -> {
            TPAdInfo info = new TPAdInfo();
            info.adSourceName = "Adx";
            info.adSourceId = unitId;
            info.adNetworkId = "0";
            info.ecpm = ecpm;
            info.ecpmPrecision = "exact";
            info.isBiddingNetwork = true;
            loaded.accept(info);
        }, msg -> failed.accept(new TPAdError(1, msg)));
    }
}
