/*
 * Checks that the Application is the game's GameApp and is registered with UserAppHelper under the
 * type JS_GAME_APP. It also checks that building MainGameAct makes it the helper's top activity
 * and context, with a shown decor view.
 */
package com.weltaria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.common.UserAppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendFirst;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendFirst {

    @Test
    public void appStartsAndShowsTheGameActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof com.weltaria.game.cocosh5.GameApp);
        assertSame(app, UserAppHelper.getApplication());
        assertEquals("JS_GAME_APP", UserAppHelper.getAppTypeName());

        // setup() takes the activity through create, start and resume, so it is on top when the
        // checks run.
        MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
        assertSame(act, UserAppHelper.getTopActivity());
        assertSame(act, UserAppHelper.getInstance().getContext());
        assertTrue(act.getWindow().getDecorView().isShown());
    }
}
