package com.common.account.utils;

import account.login.AccountProcessor;

/**
 * Account set-up that waits for the game's first scene.
 */
public class AccountUtils {
    private static final AccountUtils INSTANCE = new AccountUtils();

    public static AccountUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the stored user once the game's first scene is up.
     */
    public void init() {
        AccountProcessor.getInstance().init();
    }
}
