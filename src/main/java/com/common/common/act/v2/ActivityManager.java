package com.common.common.act.v2;

import com.common.common.UserAppHelper;
import com.common.common.utils.ActivityStackUtils;

/**
 * Whether the app's activities are up.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * True while an activity of the app is open.
     */
    public boolean isReady() {
        return UserAppHelper.getApplication() != null
                && ActivityStackUtils.getInstance(UserAppHelper.getApplication()).getTopActivity() != null;
    }
}
