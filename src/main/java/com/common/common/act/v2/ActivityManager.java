package com.common.common.act.v2;

import com.common.common.act.v2.template.ActivityTemplate;

/**
 * Holds the scene that is up: the game activity sets it once the game's first scene shows.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private volatile ActivityTemplate currentScene;

    public static ActivityManager getInstance() {
        return instance;
    }

    public ActivityTemplate getCurrentScene() {
        return currentScene;
    }

    public void setCurrentScene(ActivityTemplate scene) {
        this.currentScene = scene;
    }

    /**
     * Whether the game's first scene is up.
     */
    public boolean isReady() {
        return currentScene != null;
    }
}
