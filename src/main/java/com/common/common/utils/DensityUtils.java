/*
 * Gathers display, version and device helpers, and builds the shared request fields as a JSON
 * string from AppConfigUtils, NetworkUtils and DeviceInfoHelper.
 */
package com.common.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.common.common.AppRuntimeConfig;
import com.common.common.UserAppHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DensityUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dip at
        // density 2.75 gives 27.5, which becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getAppVersionName(Context context) {
        return NetworkUtils.getInstance().getVersionName(context);
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        AppRuntimeConfig.debugEnabled = debugEnabled;
    }

    public static String getCarrierName(Application application) {
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // A null operator name becomes the text "null".
        return tm == null ? "" : String.valueOf(tm.getNetworkOperatorName());
    }

    /**
     * The fields most requests carry, as one JSON object: app id, version, channel, device and OS.
     */
    public static String getCommonInfo() {
        Application app = UserAppHelper.getApplication();
        Map<String, String> info = new HashMap<>();
        // The stored id is used, so this is "" until setAppId has run, even when the manifest has
        // APP_ID.
        info.put("appId", AppConfigUtils.getAppId(app));
        info.put("appVer", getAppVersionName(app));
        // Empty until DeviceInfoHelper.init has read the manifest.
        info.put("chnl", DeviceInfoHelper.getInstance().getChannel());
        info.put("model", Build.MODEL);
        info.put("osVer", Build.VERSION.RELEASE);
        return new JSONObject(info).toString();
    }
}
