/*
 * Returns the language code of the resources' locale, such as "en", through the older locale
 * field, which is why the deprecation warning is suppressed.
 */
package com.common.common.utils;

import android.content.Context;

/**
 * The language the device shows the app in.
 */
public class LocaleUtils {
    private static final LocaleUtils instance = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
