package com.common.common.utils;

import com.common.common.UserAppHelper;

/**
 * The attribution partner's device id, set by the attribution module when it has one.
 */
public class AdIdHelper {

    public static String getAdid() {
        return SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "dbt_adid", "");
    }
}
