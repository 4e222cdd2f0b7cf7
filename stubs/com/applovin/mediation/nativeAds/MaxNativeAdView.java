/*
 * Stand-in for AppLovin MAX's native ad view (com.applovin:applovin-sdk): it holds the binder's
 * view, into which the loader renders an ad: texts into the bound text views, a plain media and
 * icon, and a click on the call to action or the view.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.mainView.getParent() instanceof ViewGroup) {
            ((ViewGroup) binder.mainView.getParent()).removeView(binder.mainView);
        }
        addView(binder.mainView);
    }

    void bind(MaxNativeAd ad, View.OnClickListener onClick) {
        setText(binder.titleTextViewId, ad.title);
        setText(binder.bodyTextViewId, ad.body);
        setText(binder.callToActionButtonId, ad.callToAction);
        View media = findViewById(binder.mediaContentViewGroupId);
        if (media instanceof ViewGroup) {
            View content = new View(getContext());
            content.setBackgroundColor(Color.rgb(40, 90, 160));
            ((ViewGroup) media).addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View icon = findViewById(binder.iconImageViewId);
        if (icon instanceof ImageView) {
            icon.setBackgroundColor(Color.rgb(230, 150, 30));
        }
        View cta = findViewById(binder.callToActionButtonId);
        if (cta != null) {
            cta.setOnClickListener(onClick);
        }
        binder.mainView.setOnClickListener(onClick);
    }

    private void setText(int id, String text) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
