/*
 * Gates log, logMessage, debug and info lines on the shared AppRuntimeConfig.debugEnabled flag,
 * and writes error lines to the platform log in every case.
 */
package com.common.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.common.common.AppRuntimeConfig;

/**
 * The SDK's log: log and info lines show in debug builds, errors always.
 */
public class LogUtil {

    /**
     * A debuggable build turns debug mode on.
     */
    public static void init(Application application) {
        // Only switches the flag on; a non-debuggable build keeps any value set earlier, such as
        // by DensityUtils.setDebugEnabled.
        if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AppRuntimeConfig.debugEnabled = true;
        }
    }

    public static boolean isDebugEnabled() {
        // Read on every call, so a change to the flag applies from the next line logged.
        return AppRuntimeConfig.debugEnabled;
    }

    public static void log(String tag, String msg) {
        if (isDebugEnabled()) {
            // String.valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logMessage(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
