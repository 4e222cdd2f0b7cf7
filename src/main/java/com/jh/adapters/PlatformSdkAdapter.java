/*
 * Registers four platform ids and routes SDK setup and privacy updates to the Vungle SDK manager.
 * It asks to be initialized ahead of the splash screen.
 */
package com.jh.adapters;

import android.app.Application;

public class PlatformSdkAdapter extends AdAppRegistry {

    /**
     * 当前 sdk 的平台 id 列表
     */
    public static final int[] PLAT_IDS = {111,790,195,196};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    /**
     * 统一初始化方法
     *
     * @param application
     * @param appID       appkey id
     */
    @Override
    public void initAdsSdk(Application application, String appID) {
        // Passes null as the third argument to initSDK.
        VungleSdkManager.getInstance().initSDK(application, appID, null);
    }

    /**
     * 是否需要提前初始化
     */
    @Override
    public boolean splashInitAdvance() {
        return true;
    }

    /**
     * 已初始化时同步隐私状态
     */
    @Override
    public void updatePrivacyStates() {
        // Privacy state is pushed only after the SDK reports it is initialized.
        if (VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
