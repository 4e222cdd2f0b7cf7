/*
 * Both methods pass the message to the common logger under the single tag "DAU-Ads".
 */
package com.jh.utils;

/**
 * The ad modules' log.
 */
public class LogUtil {
    private static final String TAG = "DAU-Ads";

    public static void LogDByDebug(String msg) {
        com.common.common.utils.LogUtil.debug(TAG, msg);
    }

    public static void LogE(String msg) {
        com.common.common.utils.LogUtil.error(TAG, msg);
    }
}
