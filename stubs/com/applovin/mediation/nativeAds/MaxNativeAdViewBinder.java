/*
 * Stand-in for AppLovin MAX's native view binder (com.applovin:applovin-sdk): the app's own view
 * and the ids of the views in it that the ad's parts go into.
 */
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdViewBinder {
    final View mainView;
    int mediaContentViewGroupId;
    int titleTextViewId;
    int bodyTextViewId;
    int iconImageViewId;
    /**
     * The stub's MaxNativeAdView never fills this group, where the SDK places the ad's options
     * view.
     */
    int optionsContentViewGroupId;
    int callToActionButtonId;

    private MaxNativeAdViewBinder(View mainView) {
        this.mainView = mainView;
    }

    public static class Builder {
        private final MaxNativeAdViewBinder binder;

        public Builder(View mainView) {
            binder = new MaxNativeAdViewBinder(mainView);
        }

        public Builder setMediaContentViewGroupId(int id) {
            binder.mediaContentViewGroupId = id;
            return this;
        }

        public Builder setTitleTextViewId(int id) {
            binder.titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            binder.bodyTextViewId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            binder.iconImageViewId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            binder.optionsContentViewGroupId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            binder.callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return binder;
        }
    }
}
