/*
 * Stand-in for the Maticoo ad SDK's native ad settings (com.maticoo.sdk).
 */
package com.maticoo.sdk.ad.nativead;

import com.maticoo.sdk.ad.utils.AdSize;

import java.util.List;

public class NativeAdOptions {
    public enum AdElement {
        TITLE, CALL_TO_ACTION, DESCRIBE
    }

    final String requestId;
    final AdSize adSize;
    final List<AdElement> requiredElements;
    final NativeAdListener listener;

    private NativeAdOptions(Builder builder) {
        requestId = builder.requestId;
        adSize = builder.adSize;
        requiredElements = builder.requiredElements;
        listener = builder.listener;
    }

    public static class Builder {
        private String requestId;
        private AdSize adSize;
        private List<AdElement> requiredElements;
        private NativeAdListener listener;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setRequiredElements(List<AdElement> requiredElements) {
            this.requiredElements = requiredElements;
            return this;
        }

        public Builder setLoadListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
