package com.common.ad;

import android.app.Activity;

import com.common.common.utils.LogUtil;

/**
 * The pay manager.
 */
public class PayManagerTemplate {
    private static final String TAG = "COM-PayManager";
    private static final PayManagerTemplate instance = new PayManagerTemplate();
    private Activity act;

    public static PayManagerTemplate getInstance() {
        return instance;
    }

    /**
     * The game's first scene is up on this activity.
     */
    public void initInGameFirstSceneLoadEnd(Activity act) {
        this.act = act;
        LogUtil.log(TAG, "game first scene loaded");
    }
}
