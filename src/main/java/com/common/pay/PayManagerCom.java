package com.common.pay;

/**
 * The pay platform this build pays through.
 */
public class PayManagerCom {
    static final String PLAT_KEY = "googleplay";

    public static String getPlatKeyStatic() {
        return PLAT_KEY;
    }
}
