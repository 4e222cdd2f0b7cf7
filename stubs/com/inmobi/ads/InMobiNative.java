/*
 * Stand-in for InMobi's native ad (com.inmobi.monetization:inmobi-ads), an ad service no registry
 * here serves. A load answers on the main looper: it fails before the SDK has started or for
 * placement 0, else the ad's content is there (texts from the placement, an icon and landing page
 * address that are not fetched). Its primary view draws the texts; the impression is counted when
 * that view is on screen, and a reported click reaches the listener.
 */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;
    private boolean loaded;
    private boolean impressed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!InMobiSdk.isSDKInitialized() || placementId == 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("no fill"));
                return;
            }
            loaded = true;
            listener.onAdLoadSucceeded(this);
        });
    }

    public String getAdTitle() {
        return loaded ? "InMobi native " + placementId : null;
    }

    public String getAdDescription() {
        return loaded ? "An InMobi ad for placement " + placementId : null;
    }

    public String getAdIconUrl() {
        return loaded ? "https://inmobi.example/icon/" + placementId + ".png" : null;
    }

    public String getAdCtaText() {
        return loaded ? "Open" : null;
    }

    public float getAdRating() {
        return 4.5f;
    }

    public String getAdLandingPageUrl() {
        return "https://inmobi.example/landing/" + placementId;
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        LinearLayout view = new LinearLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!impressed) {
                    impressed = true;
                    listener.onAdImpressed(InMobiNative.this);
                }
            }
        };
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        view.setMinimumWidth(width);
        view.addView(text(context, getAdTitle(), Color.BLACK, Color.WHITE));
        view.addView(text(context, getAdDescription(), Color.DKGRAY, Color.WHITE));
        view.addView(text(context, getAdCtaText(), Color.WHITE, Color.rgb(30, 120, 220)));
        return view;
    }

    private static TextView text(Context context, String text, int color, int background) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        listener.onAdClicked(this);
    }
}
