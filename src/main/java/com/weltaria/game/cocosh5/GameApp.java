package com.weltaria.game.cocosh5;

import com.weltaria.common.AppType;
import com.weltaria.common.UserApp;

public class GameApp extends com.weltaria.game.GameApp {

    @Override
    public void onCreate() {
        // Set before super.onCreate() so the app type is already in place while the parent
        // initialises.
        UserApp.setAppType(AppType.JS_GAME_APP);
        super.onCreate();
    }
}
