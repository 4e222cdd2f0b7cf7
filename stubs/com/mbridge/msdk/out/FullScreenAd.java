/*
 * Part of the stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves:
 * what its full-screen handlers (video, interstitial, bid interstitial) share. A load fails on an
 * empty unit id or bid; a shown ad covers the activity with the ad (a tap on it is a click) and a
 * Close button, which ends the video, watched to its end, and closes the ad. Callbacks come on the
 * main thread, to the listener set at that time.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;
import java.util.function.Consumer;

import adstandin.AdScreen;

public abstract class FullScreenAd<L> {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    protected final MBridgeIds ids;
    protected L listener;
    private boolean ready;
    private String requestId = "";

    protected FullScreenAd(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    protected abstract void loaded(L l);

    protected abstract void loadFailed(L l, String msg);

    protected abstract void shown(L l);

    protected abstract void showFailed(L l, String msg);

    protected abstract void clicked(L l);

    protected abstract void closed(L l);

    private void emit(Consumer<L> event) {
        main.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCreativeIdWithUnitId() {
        return ids.getUnitId() + "_" + requestId;
    }

    public void load() {
        fill(ids.getUnitId());
    }

    /**
     * Loads the ad the bid (a token or the bid server's payload) is for.
     */
    protected void fill(String bid) {
        if (TextUtils.isEmpty(ids.getUnitId()) || TextUtils.isEmpty(bid)) {
            emit(l -> loadFailed(l, "no fill: empty unit id or bid"));
            return;
        }
        main.post(() -> {
            requestId = UUID.randomUUID().toString();
            ready = true;
            if (listener != null) {
                loaded(listener);
            }
        });
    }

    public void show() {
        if (!ready || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            emit(l -> showFailed(l, "no ad ready"));
            return;
        }
        ready = false;
        AdScreen.show((Activity) context, "Mintegral ad " + ids.getUnitId(), () -> emit(this::clicked), () -> emit(this::closed));
        emit(this::shown);
    }
}
