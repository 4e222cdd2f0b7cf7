/*
 * Stand-in for the Maticoo ad SDK (com.maticoo.sdk), an ad service no registry here serves: the
 * start-up settings.
 */
package com.maticoo.sdk;

import java.util.Map;

public class InitConfiguration {
    public final String appKey;
    public final boolean logEnable;
    public final Map<String, Object> localExtra;

    private InitConfiguration(Builder builder) {
        appKey = builder.appKey;
        logEnable = builder.logEnable;
        localExtra = builder.localExtra;
    }

    public static class Builder {
        private String appKey;
        private boolean logEnable;
        private Map<String, Object> localExtra;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder logEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder localExtra(Map<String, Object> localExtra) {
            this.localExtra = localExtra;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
