package com.jh.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.common.common.AnalyticsReporter;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Online parameters and the device facts the ad reports carry.
 */
public class CommonUtil {

    public static String getOnlineParamsFormLaunch(String key) {
        return AnalyticsReporter.getOnlineConfigParams(key);
    }

    /**
     * The device's memory in MB.
     */
    public static long getDevMemory() {
        Context context = UserAppHelper.getApplication();
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }

    /**
     * 1 for Sunday to 7 for Saturday.
     */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Whether today is the day the app first ran.
     */
    public static boolean isNewUser() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        String first = SharedPreferencesUtil.getInstance().getString("ads_first_day", "");
        if (first.isEmpty()) {
            SharedPreferencesUtil.getInstance().setString("ads_first_day", today);
            return true;
        }
        return first.equals(today);
    }

    /**
     * Adds where the report comes from: the app, its version and the platform.
     */
    public static void putApiSourceMessage(HashMap<String, Object> params) {
        params.put("appId", UserAppHelper.getAppId());
        params.put("appVer", UserAppHelper.getVersionName());
        params.put("os", "android");
    }
}
