package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.common.common.UserAppHelper;

import java.util.UUID;

/**
 * The app's ids: the app id from the manifest's meta-data, kept in the preferences once set, and
 * the install id (dbtId) made once per install.
 */
public class AppConfigUtils {
    private static final AppConfigUtils instance = new AppConfigUtils();

    public static AppConfigUtils getInstance() {
        return instance;
    }

    /**
     * The manifest's APP_ID meta-data; the stored id when the manifest has none.
     */
    public String getAppId() {
        Context context = UserAppHelper.getApplication();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("APP_ID") != null) {
                return String.valueOf(metaData.get("APP_ID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error("COM-AppConfigUtils", e.getMessage());
        }
        return getAppId(context);
    }

    public static void setAppId(Context context, String appId) {
        SharedPreferencesUtil.getInstance().setString(context, "dbt_app_id", appId);
    }

    public static String getAppId(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "dbt_app_id", "");
    }

    public static synchronized String getDbtId(Context context) {
        String dbtId = SharedPreferencesUtil.getInstance().getString(context, "dbt_id", "");
        if (dbtId.isEmpty()) {
            dbtId = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtil.getInstance().setString(context, "dbt_id", dbtId);
        }
        return dbtId;
    }

    /**
     * The attribution id, set by the attribution module when it has one.
     */
    public static String getAfid(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "dbt_afid", "");
    }
}
