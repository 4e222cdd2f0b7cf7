/*
 * Stand-in for Bigo's banner ad (com.bigossp:bigo-ads): its view, which counts the impression
 * when it is on screen and the clicks on it, its creative and its bid.
 */
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BannerAd {
    private static int creatives;
    private final String creativeId;
    private final AdBid bid;
    private TextView view;
    private AdInteractionListener listener;
    private boolean impressed;

    BannerAd(Context context, String slotId, double price) {
        synchronized (BannerAd.class) {
            // Creative ids here come from a local counter, unlike Bigo, where they name the
            // creative that was served.
            creativeId = "bigo-creative-" + (++creatives);
        }
        bid = new AdBid(price);
        view = new TextView(context);
        view.setText("Bigo banner " + slotId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(120, 60, 160));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!impressed && listener != null) {
                    impressed = true;
                    listener.onAdImpression();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View adView() {
        return view;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public AdBid getBid() {
        return bid;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        view = null;
    }
}
