package com.weltaria.game;

import android.app.Activity;
import android.os.Bundle;

import com.common.common.UserAppHelper;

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
    }
}
