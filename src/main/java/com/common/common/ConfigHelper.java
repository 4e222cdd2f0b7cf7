/*
 * Resolves one setting through three sources, and the first that yields a value wins.
 */
package com.common.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import config.LocalConfigStore;

/**
 * A setting that may come from the manifest's meta-data, the online parameters or AdsConstant,
 * in that order.
 */
public class ConfigHelper {

    public static String getConfigValue(String metaKey, String onlineKey, String constantKey) {
        Context context = UserAppHelper.getApplication();
        try {
            // A manifest entry wins even if it is empty, because only a missing key or a missing
            // package falls through.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(metaKey) != null) {
                return String.valueOf(metaData.get(metaKey));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String value = LocalConfigStore.getValue(onlineKey);
        // An empty online value falls back to AdsPayConstants, which defaults to an empty string.
        return value.isEmpty() ? AdsPayConstants.getAdsString(constantKey, "") : value;
    }
}
