package com.jh.utils;

import com.common.common.AdsPayConstants;

/**
 * The user's age status the ad SDKs are told: a family build (AdsConstant.AdsFamilyProject)
 * treats every user as under age.
 */
public class AgeRestrictionUtil {

    public static boolean isAgeRestrictedUser() {
        return AdsPayConstants.getAdsBoolean("AdsFamilyProject", false);
    }

    /**
     * The age status comes from the build, so it can always be told.
     */
    public static boolean canReturnAge() {
        return true;
    }
}
