/*
 * Stand-in for the Maticoo ad SDK's native ad (com.maticoo.sdk): plain texts and a coloured media
 * placeholder; once registered, it reports its display when its container is on screen and a
 * click when a registered view is tapped, until it is destroyed.
 */
package com.maticoo.sdk.ad.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.maticoo.sdk.ad.nativead.view.MediaView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final String placementId;
    private final NativeAdListener listener;
    private boolean destroyed;

    NativeAd(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public Drawable getMediaContent() {
        return new ColorDrawable(Color.rgb(240, 140, 30));
    }

    public String getHeadline() {
        return "Maticoo native " + placementId;
    }

    public String getBody() {
        return "A native ad of placement " + placementId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(View container, MediaView mediaView, List<View> clickViews) {
        List<View> views = new ArrayList<>(clickViews);
        views.add(mediaView);
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (!destroyed) {
                    listener.onAdClicked(placementId);
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!destroyed) {
                        listener.onAdDisplayed(placementId);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
