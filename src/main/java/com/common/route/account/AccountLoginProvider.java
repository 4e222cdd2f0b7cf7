/*
 * Declares, as a service.BaseService, the account calls the game makes: setup with the Application
 * and after the first in-game scene, login in several forms, logout, switching and deleting the
 * account, the user centre, and cloud data kept by key.
 */
package com.common.route.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import service.BaseService;

/**
 * The game's account calls: login, logout, account deletion, the user centre and cloud data.
 */
public interface AccountLoginProvider extends BaseService {
    /**
     * Takes the Application, not an Activity, so it can run before any screen exists.
     */
    void init(Application application);

    void initInGameFirstSceneLoadEnd(Context context);

    /**
     * Takes the host Activity's result arguments as they are.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    int serverLoginState();

    String serverLoginSupportItemInfo();

    void serverLoginThirdSDK();

    void serverLoginAppOtherType(int loginType);

    void serverNoUiLoginApp(String type, String id, String token);

    void serverLoginApp();

    void serverLoginExit();

    void serverLoginShowUserCenter();

    String serverLoginGetUserInfo(boolean useAccountApi);

    void serverTouristBindThridLogin();

    void serverChangeLoginAccount();

    void doAccountLoginOff();

    void serverLoginClearInfoStatic();

    void serverClearUserData();

    void serverLoginUploadData(String key, String data);

    void serverLoginUploadData1_5(String key, String data);

    /**
     * Returns nothing, so the stored data cannot come back through this call.
     */
    void serverLoginGetData(String key);

    void serverLoginGetData1_5(String key);

    void serverLoginGetUnionCode(String code, String extra);

    void loginComStatic(int loginMode, String info);

    void forceLogin();

    void removeInterruptView();
}
