package com.common.common.utils;

import com.common.common.UserAppHelper;

/**
 * The Google advertising id, kept once the ads module fetched it ("" until then).
 */
public class GaidHelper {
    private static final GaidHelper instance = new GaidHelper();

    public static GaidHelper getInstance() {
        return instance;
    }

    public String getGaid() {
        return SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "dbt_gaid", "");
    }
}
