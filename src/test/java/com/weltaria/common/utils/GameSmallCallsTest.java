/*
 * Checks three small game-facing utilities in the running app. The screenshot switch turns
 * FLAG_SECURE on the game activity's window on and off, the performance timer writes a debug log
 * line, and online parameters published on the backend before start are read back through four
 * config getters.
 */
package com.weltaria.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.WindowManager;

import com.common.common.AnalyticsReporter;
import com.common.common.AppRuntimeConfig;
import com.jh.adapters.AdTestSupport;
import com.weltaria.game.MainGameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Executors;

import backend.BackendFirst;
import engine.JsEngine;
import remote.config.RemoteConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class GameSmallCallsTest extends BackendFirst {

    @Test
    public void screenshotSwitchSetsAndClearsSecureFlagFromAnyThread() throws Exception {
        MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // The game calls from its own thread; a failure there fails get().
        Executors.newSingleThreadExecutor().submit(() -> ScreenShotUtil.setScreenShotStatus(1)).get();
        // Idling the main looper lets any work posted there run before the window flags are read.
        ShadowLooper.idleMainLooper();
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(1, ScreenShotUtil.getScreenShotStatus());

        // Switching off from the test thread clears the flag again.
        ScreenShotUtil.setScreenShotStatus(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void timerReportsItsDuration() throws Exception {
        // The check reads the log, so debug output is turned on first.
        AppRuntimeConfig.debugEnabled = true;
        PerformanceTimer.getInstance().start("load");
        Thread.sleep(5);
        PerformanceTimer.getInstance().stop("load");
        // The line must start with dbt_performance and carry both the timer's name and a
        // _duration_ms field.
        assertTrue(ShadowLog.getLogsForTag("COM-ConfigReporter").stream()
                .anyMatch(l -> l.msg.startsWith("dbt_performance") && l.msg.contains("name=load") && l.msg.contains("_duration_ms=")));
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void onlineParametersPublishedBeforeStartAreReadBack() throws Exception {
        JsEngine.clear();
        AdTestSupport.publishAndStart(backend, "level_cap", "40");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, AdTestSupport.call("onlineParamLoadStateCallBack").get("code").getAsInt());
        // Platform values 1 and 0, the version-matched getter and the analytics reporter all
        // return the published 40.
        assertEquals("40", RemoteConfigHelper.getConfigForPlatform("level_cap", 1));
        assertEquals("40", RemoteConfigHelper.getConfigForPlatform("level_cap", 0));
        assertEquals("40", RemoteConfigHelper.getConfigIfVersionMatches(app, "level_cap"));
        assertEquals("40", AnalyticsReporter.getOnlineConfigParams("level_cap"));
    }
}
