package com.common.common;

/**
 * The kind of app that hosts the SDK. Callers compare by {@link #name}.
 */
public final class AppType {
    public static final AppType SDK = new AppType("SDK");
    public static final AppType C_GAME_APP = new AppType("C_GAME_APP");
    public static final AppType JS_GAME_APP = new AppType("JS_GAME_APP");

    public final String name;

    private AppType(String name) {
        this.name = name;
    }
}
