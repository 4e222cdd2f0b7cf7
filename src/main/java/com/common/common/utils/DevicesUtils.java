package com.common.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.common.common.UserAppHelper;

/**
 * Device identifiers the platform still gives an app. IMEI and MAC are no longer readable by apps,
 * so they come back empty and as the platform's fixed value.
 */
public class DevicesUtils {

    public static String getImei() {
        return "";
    }

    public static String getOaid() {
        return "";
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || "robolectric".equals(Build.FINGERPRINT);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    /**
     * The standard form is the platform's ANDROID_ID; the other form is upper case.
     */
    public static String getAndroidId(boolean standard) {
        Context context = UserAppHelper.getApplication();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "";
        }
        return standard ? id : id.toUpperCase();
    }

    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name == null ? Build.MODEL : name;
    }

    public static String getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels + "," + dm.densityDpi;
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : String.valueOf(tm.getNetworkOperator());
    }

    /**
     * The name of the SDK's log file that feedback attaches.
     */
    public static String getLogFileName() {
        return "sdk_log.txt";
    }
}
