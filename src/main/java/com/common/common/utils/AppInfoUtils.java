/*
 * Keeps the app's channel and launch extras in one string map guarded by the instance lock.
 * saveInfo stores the map as a JSON object under app_info in the preferences, and restoreInfo
 * merges it back. AppCleaner calls saveInfo and then clearCache at exit. The class also reads an
 * online parameter as a map, reads the version name and empties the cache directory.
 */
package com.common.common.utils;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.common.common.UserAppHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's running info: its channel and the extras it was launched with. saveInfo keeps it in
 * the preferences and restoreInfo reads it back after the process was recreated.
 */
public class AppInfoUtils {
    private static final AppInfoUtils instance = new AppInfoUtils();
    private static final String INFO_KEY = "app_info";
    /**
     * Every value is a string; setChannel, handleIntent, saveInfo and restoreInfo each lock the
     * instance before touching the map.
     */
    private final Map<String, String> info = new HashMap<>();

    public static AppInfoUtils getInstance() {
        return instance;
    }

    public synchronized void setChannel(String channel) {
        info.put("channel", channel);
    }

    public String getVersionName() {
        Application app = UserAppHelper.getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The online parameter under the name, read as a JSON object; empty when it is missing or not
     * an object.
     */
    public Map<String, Object> getConfigMap(String name) {
        Map<String, Object> map = new HashMap<>();
        String value = config.LocalConfigStore.getValue(name);
        // A missing or empty parameter returns the empty map and logs nothing.
        if (value == null || value.isEmpty()) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(value);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values keep their JSON types, so {"n":1,"o":{}} gives an Integer and a
                // JSONObject.
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            LogUtil.error("COM-AppInfoUtils", "config " + name + " is not an object");
        }
        return map;
    }

    public synchronized void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra is kept as its String.valueOf text, so 5 becomes "5"; an extra named
                // channel replaces setChannel's value.
                info.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    public synchronized void saveInfo(Application application) {
        SharedPreferencesUtil.getInstance().setString(application, INFO_KEY, new JSONObject(info).toString());
    }

    public synchronized void restoreInfo(Application application) {
        String saved = SharedPreferencesUtil.getInstance().getString(application, INFO_KEY, "");
        if (saved.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Stored entries replace current ones with the same key, and keys absent from the
                // stored copy stay.
                info.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            LogUtil.error("COM-AppInfoUtils", "stored app info unreadable");
        }
    }

    public void clearCache(Application application) {
        // Only the contents are removed; the cache directory itself remains.
        deleteChildren(application.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        // listFiles gives null for a plain file, which ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are deleted first so that a directory is empty when its own delete runs; a
            // failed delete is not reported.
            deleteChildren(file);
            file.delete();
        }
    }
}
