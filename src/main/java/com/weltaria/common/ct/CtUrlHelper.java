package com.weltaria.common.ct;

import android.content.Context;

/**
 * Looks up the app's strings by name.
 */
public class CtUrlHelper {

    /**
     * The string of that name, or "" when the app has none.
     */
    public static String getAndroidResourceString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
