package app.login.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.account.AccountLoginProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.adapters.AdTestSupport;
import com.weltaria.game.MainGameAct;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.BackendEach;
import engine.JsEngine;
import registry.ServiceRegistry;

/**
 * Starts the backend and the game, and lets a test wait for the events the JS side receives.
 */
public abstract class AccountTestBase extends BackendEach {
    protected AccountLoginProvider account;
    protected MainGameAct game;

    @Before
    public void start() throws Exception {
        game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        account = ServiceRegistry.getInstance().getService(AccountLoginProvider.class);
        account.serverLoginClearInfoStatic();
        JsEngine.clear();
    }


    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the JS side received the event, and returns its params. */
    protected static JsonObject await(String event) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            for (String[] call : JsEngine.received()) {
                if (call[0].equals(event)) {
                    JsEngine.clear();
                    return JsonParser.parseString(call[1]).getAsJsonObject();
                }
            }
            idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no " + event + " in " + JsEngine.received().size() + " calls");
    }

    String guestLogin() throws InterruptedException {
        account.serverLoginAppOtherType(1);
        assertEquals("1", await("serverNoUiLoginCallBack").get("state").getAsString());
        return userId();
    }

    String userId() {
        return JsonParser.parseString(account.serverLoginGetUserInfo(true)).getAsJsonObject().get("userId").getAsString();
    }

    /** Another device logs in with this device's token, which replaces it. */
    void useTokenElsewhere() throws Exception {
        post("/account/v3/login", "type=2&deviceId=other&token=" + SharedPreferencesUtil.getInstance().getString("dbt_login_token", ""));
    }

    /** Posts a form to the backend as another device would. */
    protected void post(String path, String form) throws Exception {
        AdTestSupport.post(backend, path, form);
    }
}
