package com.common.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.route.UserGameHelperImp;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were created; the last one is on top. When
 * the first activity starts or the last one stops, the game hears that the app came to the
 * foreground or went to the background.
 */
public class ActivityStackUtils implements Application.ActivityLifecycleCallbacks {
    private static ActivityStackUtils instance;
    private final List<Activity> activities = new ArrayList<>();
    private final Application application;
    private int startedCount;

    private ActivityStackUtils(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Tracking starts with the first call for an Application; a new Application starts a new stack.
     */
    public static synchronized ActivityStackUtils getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new ActivityStackUtils(application);
        }
        return instance;
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean isEmpty() {
        return activities.isEmpty();
    }

    public synchronized List<Activity> getActivityList() {
        return new ArrayList<>(activities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // A resumed activity is the one in front.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            UserGameHelperImp.getInstance().onAppEnterForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            UserGameHelperImp.getInstance().onAppEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
