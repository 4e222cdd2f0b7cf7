package com.jh.adapters;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

/**
 * Starts the TradPlus SDK for the TradPlus adapters, with the app key of the first request.
 */
public class TradplusInitManager extends AppBaseInitManager {
    private static TradplusInitManager instance;

    private TradplusInitManager() {
        TAG = "TradplusInitManager";
    }

    public static synchronized TradplusInitManager getInstance() {
        if (instance == null) {
            instance = new TradplusInitManager();
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        TradPlusSdk.setTradPlusInitListener(() -> OnInitSuccess(FIRSTID));
        TradPlusSdk.initSdk(ctx, FIRSTID);
    }

    /**
     * The unit loads only when an adapter asks, not again by itself after a show.
     */
    public void closeAutoLoad(String pid) {
        TradPlusSdk.setAutoLoad(pid, false);
    }

    /**
     * The placement of the network that filled the ad, under which its prices and virtual ids are
     * kept.
     */
    public String getTpPlacementId(TPAdInfo adInfo, int adzType) {
        return adInfo.adSourceId;
    }
}
