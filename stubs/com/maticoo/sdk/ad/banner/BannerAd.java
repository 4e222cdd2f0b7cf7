/*
 * Stand-in for the Maticoo ad SDK's banner (com.maticoo.sdk): it loads (fails on an empty
 * placement id) a plain banner view, which reports its show once it is on screen and a click
 * when tapped; events reach the listener on the main looper until the banner is destroyed.
 */
package com.maticoo.sdk.ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.maticoo.sdk.ad.utils.error.Error;

public class BannerAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final BannerAdOptions options;
    private BannerAdListener listener;

    public BannerAd(Context context, BannerAdOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(String requestId) {
        final String placementId = options.placementId;
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onBannerAdFailed(placementId, new Error(1, "empty placement id"));
                return;
            }
            TextView view = new TextView(context);
            view.setText("Maticoo banner " + placementId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(20, 110, 60));
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerAdClicked(placementId);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    main.post(() -> {
                        if (listener != null) {
                            listener.onBannerAdShow(placementId);
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onBannerAdReady(placementId, view);
        });
    }

    public void destroy() {
        listener = null;
    }
}
