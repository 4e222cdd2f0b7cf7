/*
 * Ties the platform ids 108, 807, 881 and 144 to PlatformInitManager, which does SDK
 * initialization and privacy updates for them all.
 */
package com.jh.adapters;

import android.app.Application;

public class PlatformAdsAdapter extends AdAppRegistry {
    public static final int[] PLAT_IDS = {
            108,
            807,
            881,
            144
    };
    /**
     * 更新隐私状态
     */
    @Override
    public void updatePrivacyStates() {
        // Privacy updates are skipped until initialization has finished.
        if (PlatformInitManager.getInstance().isInit()){
            PlatformInitManager.getInstance().updatePrivacyStates();
        }
    }

    /**
     * 广告 SDK 初始化
     */
    @Override
    public void initAdsSdk(Application application, String params) {
        PlatformInitManager.getInstance().initSDK(application,params,null);
    }

    /**
     * 返回平台对应的 ID 列表
     */
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }
}
