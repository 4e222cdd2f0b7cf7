/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: native ads.
 * A load fails on an empty unit id, else gives "ad_num" campaigns of the unit, whose image is at
 * the ad network's creative server (com.common.common.net.ServerHost points it at this machine).
 * A registered view logs an impression each time it is attached to a window, and a tap on it is a
 * click. Callbacks come on the main thread.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.common.common.net.ServerHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MBNativeHandler {
    private static final String CREATIVE_URL = "https://cdn.mbridge.example/mbridge/creative?unit=";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private final int adNum;
    private NativeListener.NativeAdListener listener;
    private String requestId = "";

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        Object unit = properties.get("unit_id");
        Object num = properties.get("ad_num");
        unitId = unit == null ? "" : unit.toString();
        adNum = num instanceof Integer ? (Integer) num : 1;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        fill(unitId);
    }

    /**
     * Loads the campaigns the bid (a token or the bid server's payload) is for.
     */
    protected void fill(String bid) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(bid)) {
                listener.onAdLoadError("no fill: empty unit id or bid");
                return;
            }
            requestId = UUID.randomUUID().toString();
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 0; i < adNum; i++) {
                campaigns.add(new Campaign("Mintegral " + unitId, "An ad of unit " + unitId,
                        ServerHost.resolve(CREATIVE_URL + Uri.encode(unitId)), "Install"));
            }
            listener.onAdLoaded(campaigns, 0);
        });
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onLoggingImpression(0);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void release() {
        listener = null;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCreativeIdWithUnitId() {
        return unitId + "_" + requestId;
    }
}
