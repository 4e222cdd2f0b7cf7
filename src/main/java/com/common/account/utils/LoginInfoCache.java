package com.common.account.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Login info handed over by an earlier login module ("token", "userId"), read until a login of
 * this module is saved.
 */
public class LoginInfoCache {
    private static final LoginInfoCache INSTANCE = new LoginInfoCache();
    private final Map<String, Object> infoMap = new HashMap<>();

    public static LoginInfoCache getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getInfoMap() {
        return infoMap;
    }

    public void clear() {
        infoMap.clear();
    }
}
