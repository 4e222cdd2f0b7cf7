/*
 * Static helpers shared by the SDK modules. Online parameters are read from LocalConfigStore, and
 * events go to ConfigReporter as an event id with a parameter map. The install version is
 * remembered in shared preferences, and orientation and keyboard helpers act on the given view or
 * activity.
 */
package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;

import config.LocalConfigStore;
import stats.ConfigReporter;

/**
 * Online parameters, events and the small view helpers the SDK modules share.
 */
public class AnalyticsReporter {

    /**
     * Returns whatever LocalConfigStore holds for the key.
     */
    public static String getOnlineConfigParams(String key) {
        return LocalConfigStore.getValue(key);
    }

    /**
     * Reported under the fixed event id app_error with the message under "error"; the application
     * is not used.
     */
    public static void reportError(Application application, String error) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("error", error);
        ConfigReporter.reportMap("app_error", params);
    }

    /**
     * The label is the only parameter sent.
     */
    public static void onEvent(String eventId, String label) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("label", label);
        ConfigReporter.reportMap(eventId, params);
    }

    /**
     * Sends the event with an empty parameter map.
     */
    public static void onNewEvent(String eventId) {
        ConfigReporter.reportMap(eventId, new HashMap<>());
    }

    /**
     * The version name the app had when it first ran on this device; stored on the first call.
     */
    public static String getInstallVersion(Context context) {
        // An empty string means nothing is stored yet. The first call stores the current version,
        // and every later call returns that stored value even after the app is updated.
        String installVersion = SharedPreferencesUtil.getInstance().getString(context, "install_version", "");
        if (installVersion.isEmpty()) {
            installVersion = UserAppHelper.getAppVersionName(context);
            SharedPreferencesUtil.getInstance().setString(context, "install_version", installVersion);
        }
        return installVersion;
    }

    public static boolean isPortrait(Activity activity) {
        // Landscape, square and undefined orientations all give false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service, nothing happens.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
