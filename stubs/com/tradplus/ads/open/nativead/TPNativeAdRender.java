/*
 * Stand-in for the TradPlus SDK's native ad render (see com.tradplus.ads.open.TradPlusSdk): the
 * app builds the ad's layout; the views it marks clickable, and its click views, take the clicks.
 */
package com.tradplus.ads.open.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class TPNativeAdRender {
    private final List<View> clickViews = new ArrayList<>();

    public abstract ViewGroup createAdLayoutView();

    public List<View> getClickViews() {
        return clickViews;
    }

    public void setTitleView(View view, boolean clickable) {
        mark(view, clickable);
    }

    public void setSubTitleView(View view, boolean clickable) {
        mark(view, clickable);
    }

    public void setCallToActionView(View view, boolean clickable) {
        mark(view, clickable);
    }

    private void mark(View view, boolean clickable) {
        if (clickable && view != null) {
            clickViews.add(view);
        }
    }
}
