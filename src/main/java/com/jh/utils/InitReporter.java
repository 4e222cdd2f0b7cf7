package com.jh.utils;

/**
 * Logs each ad SDK's start-up state (init, success, fail).
 */
public class InitReporter {
    private static final InitReporter instance = new InitReporter();

    public static InitReporter getInstance() {
        return instance;
    }

    public void addInitSDKInfo(String tag, String state) {
        LogUtil.LogDByDebug("init " + tag + " " + state);
    }
}
