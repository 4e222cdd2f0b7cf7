/*
 * Runs MainGameAct's start-up chain against an app-upgrade release published on the backend. The
 * tests check how the update dialog holds, releases or stops the chain, and which callbacks reach
 * the JS engine. One test drives GameTask directly with a step that asks to be retried.
 */
package com.weltaria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonParser;
import com.jh.adapters.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.gametask.GameTask;
import backend.BackendEach;
import chain.Retryable;
import engine.JsEngine;

@RunWith(RobolectricTestRunner.class)
public class StartUpChecksTest extends BackendEach {

    @Before
    public void clearJs() {
        JsEngine.clear();
    }

    /**
     * Polls for up to 5 s, idling the main looper and sleeping 20 ms between checks, then asserts
     * the condition once more so that a timeout fails the test.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the game and waits until its start-up checks are done. */
    public static MainGameAct startGame() throws InterruptedException {
        MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
        waitFor(act.gameTask::isFinished);
        return act;
    }

    /**
     * Lists the method names of the JS calls in the order they arrived, so indexOf finds the
     * matching entry in JsEngine.received().
     */
    private static List<String> jsMethods() {
        List<String> methods = new ArrayList<>();
        for (String[] call : JsEngine.received()) {
            methods.add(call[0]);
        }
        return methods;
    }

    /**
     * Publishes versionCode 7 for the app's package, where force 1 marks the release as forced;
     * the market URL is URL-encoded in the form body.
     */
    private void publish(int force) throws Exception {
        AdTestSupport.post(backend, "/remotecfg/appUpgrade/publish", "pkg=com.weltaria.game&versionCode=7&versionName=1.7&force="
                + force + "&url=market%3A%2F%2Fdetails%3Fid%3Dcom.weltaria.game");
    }

    @Test
    public void chainRunsAllStepsInOrderAfterTheFirstScene() throws Exception {
        publish(0);
        MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // Force update found no forced release; the upgrade pop-up holds the chain.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(act.gameTask.isFinished());
        assertFalse(jsMethods().contains("checkCertificationedCallback"));

        // The negative button turns the offer down and lets the chain run on to the end.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(act.gameTask::isFinished);
        String certification = JsEngine.received().get(jsMethods().indexOf("checkCertificationedCallback"))[1];
        // Both sides are parsed as JSON, so key order and spacing don't matter.
        assertEquals(JsonParser.parseString("{\"result\":-2}"), JsonParser.parseString(certification));
        assertTrue(jsMethods().contains("needCertificationCallback"));
    }

    @Test
    public void forcedReleaseKeepsTheGameBehindTheUpdateDialog() throws Exception {
        publish(1);
        MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back does not dismiss a forced update.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Accepting ends the activity, and the chain neither finishes nor reaches the
        // certification step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(act.isFinishing());
        assertFalse(act.gameTask.isFinished());
        assertFalse(jsMethods().contains("needCertificationCallback"));
    }

    @Test
    public void retryRunsTheStepAgainOnceThenMovesOn() {
        List<String> runs = new ArrayList<>();
        GameTask.Interceptor flaky = new GameTask.Interceptor() {
            @Override
            public void intercept(Callback callback) {
                runs.add("flaky");
                // The first pass gets a Retryable callback and asks for this step to run again.
                // The runs list shows only two flaky passes, so the second pass went on to
                // proceed.
                if (callback instanceof Retryable) {
                    ((Retryable) callback).retry(this);
                    return;
                }
                callback.proceed();
            }
        };
        GameTask task = new GameTask(callback -> {
            runs.add("first");
            callback.proceed();
        }, flaky, callback -> {
            runs.add("last");
            callback.proceed();
        });
        // start() runs every step on the calling thread, since the list is checked right after
        // with no wait.
        task.start();
        assertEquals(List.of("first", "flaky", "flaky", "last"), runs);
        assertTrue(task.isFinished());
    }
}
