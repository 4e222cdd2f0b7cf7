/*
 * Stand-in for the Maticoo ad SDK's banner settings (com.maticoo.sdk).
 */
package com.maticoo.sdk.ad.banner;

public class BannerAdOptions {
    final String placementId;
    final boolean autoRefresh;

    private BannerAdOptions(String placementId, boolean autoRefresh) {
        this.placementId = placementId;
        this.autoRefresh = autoRefresh;
    }

    public static class Builder {
        private final String placementId;
        private boolean autoRefresh = true;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(placementId, autoRefresh);
        }
    }
}
