package com.common.common.store;

/**
 * The common module store: holds the environment the host handed in at start.
 */
public class CMStore {
    private static StoreEnvironment environment;

    public static void init(android.content.Context context, StoreEnvironment env) {
        environment = env;
        env.log("COM-CMStore", "init, debug:" + env.isDebug() + ", package:" + context.getPackageName());
    }
}
