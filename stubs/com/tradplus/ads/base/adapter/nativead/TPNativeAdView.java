/*
 * Stand-in for the TradPlus SDK's native ad assets (see com.tradplus.ads.open.TradPlusSdk): the
 * stand-in's ads have texts and a media view, and no separate images or ad-choices mark.
 */
package com.tradplus.ads.base.adapter.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;

public class TPNativeAdView {
    private final String title;
    private final String subTitle;
    private final String callToAction;
    private final View mediaView;

    public TPNativeAdView(String title, String subTitle, String callToAction, View mediaView) {
        this.title = title;
        this.subTitle = subTitle;
        this.callToAction = callToAction;
        this.mediaView = mediaView;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public View getMediaView() {
        return mediaView;
    }

    public Drawable getMainImage() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getAdChoiceUrl() {
        return null;
    }

    public Drawable getAdChoiceImage() {
        return null;
    }

    public View getAdChoiceView() {
        return null;
    }

    public float getAspectRatio() {
        return 0;
    }
}
