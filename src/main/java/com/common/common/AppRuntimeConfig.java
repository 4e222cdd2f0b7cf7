package com.common.common;

/**
 * Process-wide runtime switches: the debug flag and the app type set at start.
 */
public class AppRuntimeConfig {
    public static boolean debugEnabled = false;
    public static AppType appType = AppType.SDK;
}
