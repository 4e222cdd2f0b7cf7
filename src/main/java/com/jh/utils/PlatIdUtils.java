package com.jh.utils;

import com.jh.adapters.PlatformAdsAdapter;

/**
 * Platform ids: an id above 10000 is a sub-id of the platform id / 100.
 */
public class PlatIdUtils {

    public static int getRealPlatId(int platId) {
        return platId > 10000 ? platId / 100 : platId;
    }

    /**
     * Whether the id belongs to the platform whose banners PlatformAdsAdapter starts.
     */
    public static boolean isAdmobBannerRealPlatId(int platId) {
        int realId = getRealPlatId(platId);
        for (int id : PlatformAdsAdapter.PLAT_IDS) {
            if (id == realId) {
                return true;
            }
        }
        return false;
    }
}
