/*
 * Sets the app type to the JS game type, then runs the inherited application startup.
 */
package com.weltaria.game.cocosh5;

import com.common.common.AppType;
import com.common.common.UserAppHelper;

public class GameApp extends com.weltaria.game.GameApp {

    @Override
    public void onCreate() {
        UserAppHelper.setAppType(AppType.JS_GAME_APP);
        super.onCreate();
    }
}
