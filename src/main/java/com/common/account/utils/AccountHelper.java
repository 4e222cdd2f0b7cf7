/*
 * Gives the account module one shared instance plus static helpers for logging, threads and the
 * top activity. Resources are looked up by name in the application's own package. A missing string
 * falls back to its own name, and a missing dimen falls back to 16sp. runOnMain runs a task inline
 * on the main thread and posts it from any other thread.
 */
package com.common.account.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;

/**
 * The account module's access to the app: log, threads, the top activity and the resources the
 * login screens look up by name.
 */
public class AccountHelper {
    private static final AccountHelper INSTANCE = new AccountHelper();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public static void log(String msg) {
        LogUtil.log("Account", msg);
    }

    public static void runOnMain(Runnable task) {
        // On the main thread the task finishes before runOnMain returns; from any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runTask(Runnable task) {
        UserAppHelper.getExecutor().execute(task);
    }

    public static Activity getTopActivity() {
        return UserAppHelper.getTopActivity();
    }

    private Context context() {
        return UserAppHelper.getApplication();
    }

    private int id(String type, String name) {
        // getIdentifier returns 0 when no resource has that name and type; both lookups below
        // treat 0 as missing.
        return context().getResources().getIdentifier(name, type, context().getPackageName());
    }

    public String getString(String resName) {
        int id = id("string", resName);
        // A missing string shows its key, e.g. "jh_uc_title" is shown as is.
        return id == 0 ? resName : context().getString(id);
    }

    /**
     * A dimen in sp, as setTextSize(COMPLEX_UNIT_SP, ...) takes it.
     */
    public float getTextSize(String dimenName) {
        int id = id("dimen", dimenName);
        if (id == 0) {
            return 16;
        }
        // getDimension gives pixels, and dividing by scaledDensity turns them back into sp, e.g.
        // 36px at 2.25 gives 16.
        return context().getResources().getDimension(id) / context().getResources().getDisplayMetrics().scaledDensity;
    }

    public void showToast(String text) {
        // Posted to the main thread, so it can be called from worker threads.
        runOnMain(() -> Toast.makeText(context(), text, Toast.LENGTH_SHORT).show());
    }
}
