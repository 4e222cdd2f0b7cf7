package com.weltaria.game;

import android.app.Activity;
import android.os.Bundle;

import com.adv.core.AdsManager;
import com.common.common.UserAppHelper;

import app.consent.GdprUmpHelper;
import engine.JsEngine;

/**
 * The game activity: hosts the JS engine's view.
 */
public class MainGameAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(JsEngine.createView(this));
        UserAppHelper.getInstance().onAppStart(this);
        // The ads start once the user's consent is settled.
        GdprUmpHelper.getInstance().requestConsent(this, (code, region, msg) -> AdsManager.getInstance().start(this));
    }
}
