package com.common.common.act.v2.template;

import android.app.Activity;

/**
 * A scene of the app and the activity that shows it.
 */
public class ActivityTemplate {
    private final Activity act;

    public ActivityTemplate(Activity act) {
        this.act = act;
    }

    public Activity getAct() {
        return act;
    }
}
