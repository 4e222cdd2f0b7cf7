/*
 * Hosts the JS engine's view as the game activity and runs the game's start-up in onCreate. It
 * sets the view, reports the app start and sets the current scene, then builds a GameTask from six
 * interceptors and starts it on a later pass of the main thread. Alongside that it requests
 * consent and starts the ads from the consent callback. Permission results go to PermissionChecker
 * by request code.
 */
package com.weltaria.game;

import android.app.Activity;
import android.os.Bundle;

import com.adv.core.AdsManager;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityManager;
import com.common.common.permission.PermissionChecker;
import com.common.game.GameScene;

import app.consent.GdprUmpHelper;
import app.gametask.CertificationCheckInterceptor;
import app.gametask.DevicePerformanceInterceptor;
import app.gametask.ForceUpdateInterceptor;
import app.gametask.GameTask;
import app.gametask.PayFirstSceneInterceptor;
import app.gametask.PermissionCheckInterceptor;
import app.gametask.UpgradeShowInterceptor;
import engine.JsEngine;

/**
 * The game activity: hosts the JS engine's view.
 */
public class MainGameAct extends Activity {
    /**
     * Built in onCreate and null until then.
     */
    GameTask gameTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(JsEngine.createView(this));
        UserAppHelper.getInstance().onAppStart(this);
        // The engine's view is the game's first scene; once it is up the start-up checks run.
        ActivityManager.getInstance().setCurrentScene(new GameScene(this));
        gameTask = new GameTask(new ForceUpdateInterceptor(), new UpgradeShowInterceptor(),
                new PermissionCheckInterceptor(), new CertificationCheckInterceptor(),
                new PayFirstSceneInterceptor(), new DevicePerformanceInterceptor());
        // Posting to the decor view delays the start until after onCreate has returned.
        getWindow().getDecorView().post(gameTask::start);
        // The ads start once the user's consent is settled.
        GdprUmpHelper.getInstance().requestConsent(this, (code, region, msg) -> AdsManager.getInstance().start(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code is forwarded; the permission names and grant results are not.
        PermissionChecker.onRequestPermissionsResult(requestCode);
    }
}
