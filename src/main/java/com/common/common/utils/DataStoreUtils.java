/*
 * Writes an info string and named boolean flags to a private preferences file called data_store,
 * kept apart from SharedPreferencesUtil's file; removeData looks up the Application itself.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

/**
 * A small store of the app's saved info string and named flags.
 */
public class DataStoreUtils {
    private static final DataStoreUtils instance = new DataStoreUtils();

    public static DataStoreUtils getInstance() {
        return instance;
    }

    private SharedPreferences store(Context context) {
        return context.getSharedPreferences("data_store", Context.MODE_PRIVATE);
    }

    public void saveInfo(Context context, String info) {
        // apply writes in the background, and reads in the same process see the value at once.
        store(context).edit().putString("info", info).apply();
    }

    public void saveFlag(Context context, String key, boolean value) {
        store(context).edit().putBoolean(key, value).apply();
    }

    public void clearData(Context context, String key) {
        store(context).edit().remove(key).apply();
    }

    public void removeData(String key) {
        Context context = UserAppHelper.getApplication();
        // Before an Application exists, the call does nothing.
        if (context != null) {
            clearData(context, key);
        }
    }
}
