/*
 * Reads and writes strings, ints and booleans in the private common_prefs file, which also holds
 * AppConfigUtils' and AppInfoUtils' keys such as dbt_id and app_info. The forms without a context
 * call UserAppHelper.getApplication(). The WithTag forms open a file named by the tag instead.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

/**
 * The app's preferences. The forms without a context use the Application; the "WithTag" forms
 * keep a module's values in a file of their own.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "common_prefs";
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    /**
     * MODE_PRIVATE makes the file readable only by this app.
     */
    private SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs(Context context) {
        return prefs(context, FILE_NAME);
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void setString(Context context, String key, String value) {
        // apply saves in the background, and a get right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    public int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        // The Application must be set before this call.
        return getString(UserAppHelper.getApplication(), key, defValue);
    }

    public void setString(String key, String value) {
        setString(UserAppHelper.getApplication(), key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean(UserAppHelper.getApplication(), key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(UserAppHelper.getApplication(), key, value);
    }

    /**
     * Removes the key from common_prefs only, never from a tagged file.
     */
    public void removeSharePrefParam(String key) {
        prefs(UserAppHelper.getApplication()).edit().remove(key).apply();
    }

    public boolean getBooleanWithTag(String tag, String key, boolean defValue) {
        // The tag is the file name, so the same key under two tags holds two separate values.
        return prefs(UserAppHelper.getApplication(), tag).getBoolean(key, defValue);
    }

    public void setBooleanWithTag(String tag, String key, boolean value) {
        prefs(UserAppHelper.getApplication(), tag).edit().putBoolean(key, value).apply();
    }
}
