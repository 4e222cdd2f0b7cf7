/*
 * Checks that game events reach the JS engine as a method name plus a JSON argument. The events
 * are raised through the route helper, the typed JS callback and GameCallbackHelper, including
 * while another activity is in front and when the app moves between background and foreground.
 * Each test starts the game activity, clears what JsEngine recorded, then reads the latest
 * recorded call.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.common.route.UserGameHelperImp;
import com.google.gson.JsonParser;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.callback.JSGameCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendFirst;
import engine.JsEngine;

@RunWith(RobolectricTestRunner.class)
public class GameCallbackTest extends BackendFirst {

    private ActivityController<MainGameAct> game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainGameAct.class).setup();
        JsEngine.clear();
    }

    /**
     * Each recorded call is [method name, JSON text], and the last one is the event just raised;
     * an empty record makes get(-1) throw.
     */
    private String[] last() {
        List<String[]> calls = JsEngine.received();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void routeEventReachesJsWithNameAndKeys() {
        UserGameHelperImp.getInstance().loginCallback(1, "{\"id\":\"u1\"}");
        assertEquals("loginCallback", last()[0]);
        // Parsed JSON is compared, so key order does not matter; userInfo arrives as a nested
        // string, not an object.
        assertEquals(JsonParser.parseString("{\"code\":1,\"userInfo\":\"{\\\"id\\\":\\\"u1\\\"}\"}"), JsonParser.parseString(last()[1]));
    }

    @Test
    public void listEventArrivesAsJsonArray() {
        Map<String, String> order = new HashMap<>();
        order.put("orderId", "o1");
        UserGameHelperImp.getInstance().getFixOrdersByPlatCallback(Arrays.asList(order));
        assertEquals("getFixOrdersByPlatCallback", last()[0]);
        // A one-entry list of maps becomes a one-element array of objects.
        assertEquals(JsonParser.parseString("[{\"orderId\":\"o1\"}]"), JsonParser.parseString(last()[1]));
    }

    @Test
    public void typedCallbackSendsItsJson() {
        JSGameCallback.getInstance().afterShareApp(2);
        assertEquals("afterShareApp", last()[0]);
        assertEquals(JsonParser.parseString("{\"platType\":2}"), JsonParser.parseString(last()[1]));
    }

    @Test
    public void uploadSuccessIsSentUnderItsOwnName() {
        GameCallbackHelper.getInstance().uploadGameDataSuccessCallback();
        assertEquals("uploadGameDataSuccessCallback", last()[0]);
    }

    @Test
    public void eventsReachJsWhileAnotherActivityIsOnTop() {
        Robolectric.buildActivity(Activity.class).setup();
        UserGameHelperImp.getInstance().setVideoButtonStatus(1);
        assertEquals("setVideoButtonStatus", last()[0]);
    }

    @Test
    public void appGoingToBackgroundAndBackIsReported() {
        // pause then stop takes the activity out of the foreground, and restart then resume brings
        // it back; each change is reported as its own event.
        game.pause().stop();
        assertEquals("onAppEnterBackground", last()[0]);
        game.restart().resume();
        assertEquals("onAppEnterForeground", last()[0]);
    }
}
