/*
 * Finds the running Application without a Context by reflection. getActivityThread calls the
 * static currentActivityThread on the framework ActivityThread class, and getApplication calls
 * getApplication on the object it returns. Any failure yields null.
 */
package com.tp.adx.sdk.common;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class ApplicationHelper {
    public static Context getApplication() {
        try {
            Object localActivityThread = getActivityThread();
            Method localMethod = localActivityThread.getClass().getMethod("getApplication");
            return (Application) localMethod.invoke(localActivityThread);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object getActivityThread() {
        Class<?> localClass = null;
        Method localMethod = null;
        Object activityThread = null;
        try {
            localClass = Class.forName("android.app.ActivityThread");
            localMethod = localClass.getMethod("currentActivityThread");
            localMethod.setAccessible(true);
            // Exceptions are swallowed here. A null result makes getClass throw in getApplication,
            // and that Throwable catch turns it into a null return.
            activityThread = localMethod.invoke(null);
        } catch (Exception e) {
        }
        return activityThread;
    }
}
