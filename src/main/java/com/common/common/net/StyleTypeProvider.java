package com.common.common.net;

import config.LocalConfigStore;

/**
 * The style type the app reports to the servers: the online parameter styletype, empty until the
 * config server sets it.
 */
public class StyleTypeProvider {
    private static final StyleTypeProvider instance = new StyleTypeProvider();

    public static StyleTypeProvider getInstance() {
        return instance;
    }

    public String getStyleType() {
        return LocalConfigStore.getValue("styletype");
    }
}
