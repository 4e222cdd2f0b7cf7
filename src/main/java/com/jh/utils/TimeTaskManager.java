package com.jh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.common.common.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the controllers' request rounds on the main thread: at once, then again every PERIOD_MS,
 * skipping a round while there is no network. A task added under a key replaces the one before.
 */
public class TimeTaskManager {
    public static final long PERIOD_MS = 30 * 1000;
    private static final TimeTaskManager instance = new TimeTaskManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> tasks = new HashMap<>();

    public static TimeTaskManager getInstance() {
        return instance;
    }

    public synchronized void addTimeTask(final String key, final TimeTaskListener listener) {
        Runnable old = tasks.remove(key);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!isStopRequestWithNoNet()) {
                    listener.taskTimeDown();
                }
                handler.postDelayed(this, PERIOD_MS);
            }
        };
        tasks.put(key, task);
        handler.post(task);
    }

    /**
     * True while the device has no network, when requests are not worth starting.
     */
    public boolean isStopRequestWithNoNet() {
        Context context = UserAppHelper.getApplication();
        return context != null && "none".equals(NetworkUtils.getInstance().getNetworkType(context));
    }

    public interface TimeTaskListener {
        void taskTimeDown();
    }
}
