/*
 * Turns the window flag FLAG_SECURE on (status 1) or off (status 0) for every activity now on the
 * app's activity stack; the flag blocks screenshots and screen recording. The choice is saved in
 * shared preferences under "screen_shot_status", and getScreenShotStatus reads it back from there.
 */
package com.weltaria.common.utils;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;
import com.common.common.utils.ActivityStackUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.List;

@Keep
public class ScreenShotUtil {
    public static final String TAG = "DBT-ScreenShotUtil";

    public static void setScreenShotStatus(int status){
        log("setScreenShotStatus---status:" + status);
        // Any other value is ignored: nothing is stored and no window changes.
        if (status != 0 && status != 1)
            return;

        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.getApplication(), "screen_shot_status", status);
        // Only activities in this list at call time are changed; an activity created later is not
        // touched by this method.
        List<Activity> activities = ActivityStackUtils.getInstance(UserAppHelper.getApplication()).getActivityList();
        if (activities != null){
            for(Activity activity: activities){
                if (activity == null)
                    continue;

                // Window flags change on the UI thread, whichever thread the game calls from.
                activity.runOnUiThread(() -> {
                    if (status == 1){
                        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
                    }
                    else{
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                });
            }
        }
    }

    public static int getScreenShotStatus() {
        log("getScreenShotStatus");
        // Defaults to 0, so before the first setScreenShotStatus call the status reads as off.
        int status = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.getApplication(), "screen_shot_status", 0);
        log("getScreenShotStatus---status:" + status);
        return status;
    }

    private static void log(String log){
        LogUtil.debug(TAG, log);
    }
}
