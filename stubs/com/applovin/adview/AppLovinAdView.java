/*
 * Stand-in for the AppLovin SDK's banner view (com.applovin:applovin-sdk), an ad service no
 * registry here serves. loadNextAd answers on the main looper: no fill (204) for an empty zone
 * id, -1 before the SDK has started; otherwise the view shows the banner and a tap on it is a
 * click. It does not refresh by itself, so pause and resume have nothing to stop.
 */
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final String zoneId;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadListener == null) {
                return;
            }
            if (!AppLovinSdk.getInstance(getContext()).isInitialized()) {
                loadListener.failedToReceiveAd(-1);
                return;
            }
            if (TextUtils.isEmpty(zoneId)) {
                loadListener.failedToReceiveAd(204);
                return;
            }
            final AppLovinAd ad = new AppLovinAd();
            TextView banner = new TextView(getContext());
            banner.setText("AppLovin banner " + zoneId);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.rgb(40, 90, 160));
            banner.setGravity(Gravity.CENTER);
            banner.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            });
            removeAllViews();
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loadListener.adReceived(ad);
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
        clickListener = null;
        loadListener = null;
    }
}
