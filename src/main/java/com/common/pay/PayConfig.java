package com.common.pay;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.net.ServerHost;
import com.common.common.utils.AppConfigUtils;

/**
 * Who pays and where the pay server is.
 */
public class PayConfig {
    static final String SERVER_URL = "https://xvhuorjlq.sltlin.net:8603";

    public static String getAppId() {
        return UserAppHelper.getAppId();
    }

    /**
     * The player's id for orders: this install's id.
     */
    public static String getUserId(Context context) {
        return AppConfigUtils.getDbtId(context);
    }

    public static String getServerUrl() {
        return ServerHost.resolve(SERVER_URL);
    }
}
