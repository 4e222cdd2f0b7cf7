/*
 * Passes the pay module's log lines on to the common LogUtil.log.
 */
package com.common.pay;

import com.common.common.utils.LogUtil;

/**
 * The pay module's log.
 */
public class PayLogger {

    public static void logMessage(String tag, String msg) {
        LogUtil.log(tag, msg);
    }
}
