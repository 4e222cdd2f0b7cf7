/*
 * Sets the SDK up when the process starts. The app helper is initialised with this Application
 * first. Then each service implementation is registered in ServiceRegistry under the interface
 * class it serves, and the JS game callback is set between the rank list and account entries.
 */
package com.weltaria.game;

import android.app.Application;

import com.common.common.UserAppHelper;
import com.common.account.view.LoginFormView;
import com.common.account.view.LoginViewApi;
import com.common.common.act.v2.PlatToAssistUtility;
import com.common.route.account.AccountLoginProvider;
import com.common.route.ranklist.RankListProvider;
import com.weltaria.common.login.SyncInfoManager;
import com.weltaria.game.callback.JSGameCallback;
import com.weltaria.syncInfo.DBTSyncInfoUtil;

import app.login.impl.AccountLoginProviderImpl;
import app.login.impl.LoginViewProviderImpl;
import app.ranklist.RankListProviderImpl;
import loginui.LoginViewProvider;
import registry.ServiceRegistry;

/**
 * The game's Application: sets the SDK going once the process starts.
 */
public class GameApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before every registration below, with this Application as its context.
        UserAppHelper.getInstance().init(this);
        ServiceRegistry.getInstance().register(RankListProvider.class, new RankListProviderImpl());
        // The SDK's events reach the JS game through this callback.
        PlatToAssistUtility.getInstance().setGameCallback(JSGameCallback.getInstance());
        // The account provider is registered under its interface before its init is called with
        // this Application.
        AccountLoginProvider account = new AccountLoginProviderImpl();
        ServiceRegistry.getInstance().register(AccountLoginProvider.class, account);
        account.init(this);
        ServiceRegistry.getInstance().register(LoginViewApi.class, new LoginViewProviderImpl());
        ServiceRegistry.getInstance().register(LoginViewProvider.class, new LoginFormView.Provider());
        // The cloud data manager registered here is the shared DBTSyncInfoUtil instance, not a new
        // object.
        ServiceRegistry.getInstance().register(SyncInfoManager.class, DBTSyncInfoUtil.getInstance());
    }
}
