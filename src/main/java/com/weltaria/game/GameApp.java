package com.weltaria.game;

import android.app.Application;

import app.ranklist.RankListProviderImpl;

import com.common.common.UserAppHelper;
import com.common.common.act.v2.PlatToAssistUtility;
import com.common.route.ranklist.RankListProvider;
import com.weltaria.game.callback.JSGameCallback;

import registry.ServiceRegistry;

/**
 * The game's Application: sets the SDK going once the process starts.
 */
public class GameApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UserAppHelper.getInstance().init(this);
        ServiceRegistry.getInstance().register(RankListProvider.class, new RankListProviderImpl());
        // The SDK's events reach the JS game through this callback.
        PlatToAssistUtility.getInstance2().setGameCallback(JSGameCallback.getInstance());
    }
}
