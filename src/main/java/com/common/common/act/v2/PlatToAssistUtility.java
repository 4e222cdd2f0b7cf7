/*
 * A process-wide holder for the game callback, which is stored untyped.
 */
package com.common.common.act.v2;

/**
 * Holds the game callback the game registered at start.
 */
public class PlatToAssistUtility {
    private static final PlatToAssistUtility instance = new PlatToAssistUtility();
    /**
     * volatile, so a callback set on one thread is seen on the others.
     */
    private volatile Object gameCallback;

    public static PlatToAssistUtility getInstance() {
        return instance;
    }

    public Object getGameCallback() {
        return gameCallback;
    }

    public void setGameCallback(Object callback) {
        this.gameCallback = callback;
    }
}
