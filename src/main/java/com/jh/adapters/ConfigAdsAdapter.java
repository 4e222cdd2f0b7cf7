/*
 * Reports four platform ids to the registry and starts the SDK through the shared
 * MaticooInitManager instance, passing the app key and a null listener.
 */
package com.jh.adapters;

import android.app.Application;

public class ConfigAdsAdapter extends AdAppRegistry {
    public static final int CONFIG_LENGTH = 2;
    public static final int CONFIG_APP_KEY = 0;
    public static final int CONFIG_PLACEMENT_ID = 1;

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    public static final int[] PLAT_IDS = {256, 257, 258, 259};

    @Override
    public void initAdsSdk(Application application, String appKey) {
        MaticooInitManager.getInstance().initSDK(application, appKey, null);
    }
}
