package com.weltaria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.common.UserAppHelper;
import com.common.common.net.ServerHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static Backend backend;

    /** Before the Application is created, so that the app's start-up fetches reach the backend. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void appStartsAndShowsTheGameActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof com.weltaria.game.cocosh5.GameApp);
        assertSame(app, UserAppHelper.getApplication());
        assertEquals("JS_GAME_APP", UserAppHelper.getAppTypeName());

        MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
        assertSame(act, UserAppHelper.getTopActivity());
        assertSame(act, UserAppHelper.getInstance().getContext());
        assertTrue(act.getWindow().getDecorView().isShown());
    }
}
