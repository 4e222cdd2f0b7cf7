package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.common.utils.Base64Util;
import com.common.game.GameCallbackDispatcher;
import com.jh.adapters.BaseAdapter2;
import com.jh.sdk.AdapterRegistry;
import com.jh.utils.LogUtil;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the format controllers: finds a zone's adapter classes in the registry and runs
 * its bidding platforms (the zone's platforms whose id is a C2S or S2S id): a bid round, loading
 * what was priced, and the win and loss notices once an ad is shown.
 */
public abstract class BaseBidController {
    protected AdzConfigs.AdzConfig config;
    /**
     * The format, one of the registry's categories; also keys the format's stored values.
     */
    protected String AdType = "";
    protected Context ctx;
    protected Handler mHandler;
    protected Map<Integer, BaseAdapter2> cacheAdapters = new ConcurrentHashMap<>();
    /**
     * The bidding adapters whose round is still open.
     */
    protected Map<Integer, BaseAdapter2> requestPlatIdAdapters = new ConcurrentHashMap<>();
    private final Map<Integer, BaseAdapter2> bidAdapters = new ConcurrentHashMap<>();

    public void init(Context context) {
        ctx = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void reSetConfig(AdzConfigs.AdzConfig config) {
        this.config = config;
    }

    /**
     * The waterfall adapter class of a platform id; bidding ids are run by the bid rounds.
     */
    protected Class<?> getAdapterClass(int platId) {
        if (AdapterRegistry.getInstance().getBidType(platId) != AdsBidType.WTF) {
            return null;
        }
        return AdapterRegistry.getInstance().getAdapterClass(AdType, platId);
    }

    public abstract BaseAdapter2 newDAUAdsdapter(Class<?> adapterClass, AdzConfigs.AdPlatConfig adPlatConfig);

    /**
     * Creates an adapter through its format's constructor; null when the class has none.
     */
    protected BaseAdapter2 newAdapter(Class<?> adapterClass, Class<?>[] types, Object... args) {
        try {
            return (BaseAdapter2) adapterClass.getConstructor(types).newInstance(args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtil.LogE(AdType + " cannot create " + adapterClass.getName() + " " + e);
            return null;
        }
    }

    /**
     * The game hears of a shown ad and its revenue.
     */
    protected void notifyGameShow(BaseAdapter2 adapter) {
        GameCallbackDispatcher.adsShowValue(config.adzCode, adapter.getAdPrice());
    }

    protected void notifyGameClick() {
        GameCallbackDispatcher.adsClickCallback(config.adzType);
    }

    /**
     * Makes the bidding adapters match the zone's bidding platforms.
     */
    protected void setBidConfig() {
        List<Integer> ids = new ArrayList<>();
        if (config != null) {
            for (AdzConfigs.AdPlatConfig platConfig : config.adPlatDistribConfigs) {
                Class<?> cls = AdapterRegistry.getInstance().getBidType(platConfig.platId) == AdsBidType.WTF
                        ? null : AdapterRegistry.getInstance().getAdapterClass(AdType, platConfig.platId);
                if (cls == null) {
                    continue;
                }
                ids.add(platConfig.platId);
                BaseAdapter2 adapter = bidAdapters.get(platConfig.platId);
                if (adapter != null) {
                    adapter.reSetConfig(config, platConfig);
                    continue;
                }
                adapter = newDAUAdsdapter(cls, platConfig);
                if (adapter != null) {
                    adapter.setReqOutTime(Base64Util.convertTime(config.skipOutTime * 1000d, 3 * 1000));
                    bidAdapters.put(platConfig.platId, adapter);
                }
            }
        }
        for (Map.Entry<Integer, BaseAdapter2> entry : bidAdapters.entrySet()) {
            if (!ids.contains(entry.getKey())) {
                entry.getValue().stopLoad();
                bidAdapters.remove(entry.getKey());
            }
        }
    }

    /**
     * Starts a bid round for each bidding adapter that is idle, or holds an ad but may request
     * again, and whose earlier instance is not still loading.
     */
    protected void setRequestBid() {
        for (BaseAdapter2 adapter : bidAdapters.values()) {
            int platId = adapter.getAdPlatId();
            if (adapter.getStateRequest() || requestPlatIdAdapters.containsKey(platId)
                    || (adapter.getStateSuccess() && !adapter.isCacheRequest())
                    || adapter.isRequestingC2SInstanceAds()) {
                continue;
            }
            requestPlatIdAdapters.put(platId, adapter);
            if (!adapter.handle(0)) {
                requestPlatIdAdapters.remove(platId);
            }
        }
        LogUtil.LogDByDebug(AdType + " bid round " + requestPlatIdAdapters.keySet());
    }

    /**
     * A bidding adapter got its price: it loads its ad.
     */
    protected void notifyBidAdapterLoad(BaseAdapter2 adapter) {
        adapter.handle(1);
    }

    /**
     * An ad at winPrice was shown: the shown bidder hears it won at the next price; the bidders
     * still holding ads hear they lost.
     */
    protected void notifyBidResult(double winPrice) {
        double secondPrice = 0;
        String secondPlat = "";
        for (BaseAdapter2 adapter : cacheAdapters.values()) {
            if (adapter.getAdPrice() > secondPrice) {
                secondPrice = adapter.getAdPrice();
                secondPlat = String.valueOf(adapter.getAdPlatId());
            }
        }
        for (BaseAdapter2 adapter : bidAdapters.values()) {
            boolean cached = cacheAdapters.containsValue(adapter);
            HashMap<String, Object> ext = new HashMap<>();
            if (!cached && adapter.getAdPrice() > 0 && adapter.getAdPrice() == winPrice) {
                ext.put("losePlat", secondPlat);
                adapter.receiveBidResult(true, secondPrice, "", ext);
            } else if (cached) {
                adapter.receiveBidResult(false, winPrice, "lower price", ext);
            }
        }
    }

    /**
     * A shown bidder's ad is gone: its next bid round starts.
     */
    protected void closeBid(BaseAdapter2 adapter) {
        if (adapter.isBidding()) {
            setRequestBid();
        }
    }
}
