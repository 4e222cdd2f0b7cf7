package com.weltaria.game;

import android.app.Application;

import com.common.common.UserAppHelper;

/**
 * The game's Application: sets the SDK going once the process starts.
 */
public class GameApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UserAppHelper.getInstance().init(this);
    }
}
