/*
 * Writes one string per key to a private preferences file named extra_data with apply, so the
 * write finishes in the background.
 */
package com.common.common.utils;

import android.content.Context;

public class ExtraDataUtils {
    private static final ExtraDataUtils instance = new ExtraDataUtils();

    public static ExtraDataUtils getInstance() {
        return instance;
    }

    public void saveExtra(Context context, String key, String value) {
        context.getSharedPreferences("extra_data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
