/*
 * Sets up the fast-app ad SDK: it starts the Bigo SDK with the given app id, reports itself as a
 * fast app, and exposes its platform id list.
 */
package com.jh.adapters;

import android.app.Application;

public class FastAppAdsSdk extends AdAppRegistry {
    // 当前appsdk的渠道id 都在这里；
    public static final int[] PLAT_IDS = {
            154,
            224,
            238,
            239,
    };

    @Override
    public void initAdsSdk(Application application, String appid) {
        BigoSdkManager.getInstance().initSDK(application, appid, null);
    }

    @Override
    public boolean isFastApp() {
        return true;
    }
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }
}
