package com.common.common.net;

import config.LocalConfigStore;

/**
 * The server group this app is served by, from the online parameters.
 */
public class NetConfig {
    private static final NetConfig instance = new NetConfig();

    public static NetConfig getInstance() {
        return instance;
    }

    public String getGroup() {
        return LocalConfigStore.getValue("group");
    }
}
