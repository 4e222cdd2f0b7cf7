/*
 * Stand-in for Unity Ads' banner error (see com.unity3d.ads.UnityAds).
 */
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
