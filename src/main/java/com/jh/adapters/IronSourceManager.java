package com.jh.adapters;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the ironSource SDK: in demand-only mode for the ironSource banner (initSDK), or as the
 * LevelPlay mediation for the C2S interstitial (initIronsourceJhSDK). A demand-only start rules
 * the mediation out. Also keeps the banner instance in use and hands each shown ad's impression
 * data to the listener of its unit.
 */
public class IronSourceManager extends AppBaseInitManager {
    static IronSourceManager instance;
    private String bannerInstanceId;
    private boolean demandMode;
    private boolean mediationInit;
    private boolean mediationStarting;
    private final List<MediationInitCallback> mediationCallbacks = new CopyOnWriteArrayList<>();
    private final Map<String, ImpressionListener> impressionListeners = new ConcurrentHashMap<>();

    public interface MediationInitCallback {
        void onInitSuccess();
    }

    public interface ImpressionListener {
        void onImpressionSuccess(ImpressionData impressionData);
    }

    private IronSourceManager() {
        TAG = "IronSourceManager";
    }

    public static synchronized IronSourceManager getInstance() {
        if (instance == null) {
            instance = new IronSourceManager();
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        demandMode = true;
        IronSource.initISDemandOnly(ctx, FIRSTID, () -> OnInitSuccess(FIRSTID));
    }

    public boolean isDemandMode() {
        return demandMode;
    }

    public String getBannerInstanceId() {
        return bannerInstanceId;
    }

    public void setBannerInstanceId(String bannerInstanceId) {
        this.bannerInstanceId = bannerInstanceId;
    }

    /**
     * Starts the mediation once; the callback runs when it has started.
     */
    public void initIronsourceJhSDK(Context ctx, String appKey, MediationInitCallback callback) {
        if (mediationInit) {
            callback.onInitSuccess();
            return;
        }
        mediationCallbacks.add(callback);
        if (mediationStarting) {
            return;
        }
        mediationStarting = true;
        IronSource.addImpressionDataListener(data -> {
            ImpressionListener listener = impressionListeners.get(data.getMediationAdUnitId());
            if (listener != null) {
                listener.onImpressionSuccess(data);
            }
        });
        IronSource.init(ctx, appKey, () -> {
            mediationInit = true;
            for (MediationInitCallback waiting : mediationCallbacks) {
                waiting.onInitSuccess();
            }
            mediationCallbacks.clear();
        });
    }

    /**
     * The listener that hears the impressions of the unit's ads from now on.
     */
    public void registerImpressionDataListener(String unitId, ImpressionListener listener) {
        impressionListeners.put(unitId, listener);
    }
}
