package com.common.game;

import android.app.Activity;

import com.common.common.act.v2.template.ActivityTemplate;

/**
 * The game's scene, shown by the game activity.
 */
public class GameScene extends ActivityTemplate {

    public GameScene(Activity act) {
        super(act);
    }
}
