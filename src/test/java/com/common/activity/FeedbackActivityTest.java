/*
 * Opens the feedback screen from the running game against a per-test backend, fills its three
 * fields, taps commit, and checks the dialog that appears, what the backend's feedback endpoint
 * recorded, and whether the game's JS side was told. submit is the shared path: it waits on the
 * main looper for a new dialog, and tip reads the text that dialog shows. A BitmapFactory shadow
 * is set for the whole class so that decoding the success dialog's image gives null instead of
 * throwing.
 */
package com.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import com.weltaria.game.MainGameAct;
import com.weltaria.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import backend.BackendEach;
import backend.FeedbackEndpoints;
import engine.JsEngine;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedbackActivityTest.DeviceBitmapFactory.class)
public class FeedbackActivityTest extends BackendEach {
    /**
     * The success dialog decodes an image that is not a valid PNG: a device's BitmapFactory gives
     * null for it, where Robolectric's legacy one throws.
     */
    @Implements(BitmapFactory.class)
    public static class DeviceBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeByteArray(byte[] data, int offset, int length) {
            // Decoding is left to the base shadow; only a RuntimeException is turned into null.
            try {
                return ShadowBitmapFactory.decodeByteArray(data, offset, length);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    private FeedbackActivity screen;

    @Before
    public void openFromGame() throws Exception {
        MainGameAct game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // The intent is only recorded by Robolectric; getNextStartedActivity then gives it back,
        // so the feedback screen starts as if the game had opened it.
        game.startActivity(new Intent(game, FeedbackActivity.class));
        screen = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Cleared after both activities are set up, so calls made while the game started do not
        // count as feedback notices.
        JsEngine.clear();
    }

    private Dialog submit(String content, String email, String contact) throws InterruptedException {
        // The dialog showing before the click; a different latest dialog below means the submit
        // produced a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.et_content)).setText(content);
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_facebook)).setText(contact);
        screen.findViewById(R.id.tv_commit).performClick();
        // Waits up to 10 s, running the main looper every 20 ms. On timeout it returns the same
        // dialog as before, which can be null.
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == before && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return ShadowDialog.getLatestDialog();
    }

    private boolean gameToldOfFeedback() {
        // Each received call is an array whose first element is the JS method name.
        return JsEngine.received().stream().anyMatch(call -> "feedbackOverCallback".equals(call[0]));
    }

    private String tip(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void validSubmitReachesBackendAndShowsSuccess() throws Exception {
        Dialog dialog = submit("The game stops at level 3", "player@example.com", "player3");
        // Only the success dialog is expected to have iv_tip.
        assertNotNull(dialog.findViewById(R.id.iv_tip));
        List<Map<String, String>> got = FeedbackEndpoints.submitted();
        assertEquals(1, got.size());
        assertEquals("The game stops at level 3", got.get(0).get("content"));
        assertEquals("player@example.com", got.get(0).get("email"));
        // The third field, et_facebook, reaches the backend under the key qq.
        assertEquals("player3", got.get(0).get("qq"));
        assertEquals("1.1", got.get(0).get("devver"));
        // After a success the content field is emptied.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_content)).getText().toString());
        assertTrue(gameToldOfFeedback());
    }

    @Test
    public void emptyContentAndInvalidEmailShowTipsAndSendNothing() throws Exception {
        assertEquals(screen.getString(R.string.com_feedback_content_null), tip(submit("", "", "")));
        assertEquals(screen.getString(R.string.com_feedback_contact_email_invalid), tip(submit("Hello", "not-an-email", "")));
        // The pause gives any stray request time to reach the backend before checking that nothing
        // was sent.
        Thread.sleep(300);
        assertTrue(FeedbackEndpoints.submitted().isEmpty());
    }

    @Test
    public void serverFailureShowsFailureTip() throws Exception {
        String fail = screen.getString(R.string.com_feedback_request_fail);
        // The server refuses content of spaces alone with a code other than "0000".
        assertEquals(fail, tip(submit("   ", "", "")));
        assertFalse(gameToldOfFeedback());
        // With the backend down, the request fails before any answer, and the screen must show the
        // same failure tip as for a refusal.
        backend.stop();
        assertEquals(fail, tip(submit("Hello", "", "")));
    }
}
