package app.login.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.net.ServerHost;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.account.AccountLoginProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltaria.game.MainGameAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;
import engine.JsEngine;
import registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private Backend backend;
    private AccountLoginProvider account;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
        Robolectric.buildActivity(MainGameAct.class).setup();
        account = ServiceRegistry.getInstance().getService(AccountLoginProvider.class);
        account.serverLoginClearInfoStatic();
        JsEngine.clear();
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    /** Runs the main looper until the JS side received the event, and returns its params. */
    static JsonObject await(String event) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            for (String[] call : JsEngine.received()) {
                if (call[0].equals(event)) {
                    JsEngine.clear();
                    return JsonParser.parseString(call[1]).getAsJsonObject();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        throw new AssertionError("no " + event + " in " + JsEngine.received().size() + " calls");
    }

    private String guestLogin() throws InterruptedException {
        account.serverLoginAppOtherType(1);
        assertEquals("1", await("serverNoUiLoginCallBack").get("state").getAsString());
        return JsonParser.parseString(account.serverLoginGetUserInfo(true)).getAsJsonObject().get("userId").getAsString();
    }

    @Test
    public void guestLoginReachesTheGameAndTheSavedTokenLogsInAfterARestart() throws Exception {
        String userId = guestLogin();
        assertEquals(1, account.serverLoginState());
        // A restart keeps the stored token and loses what was in memory.
        String token = SharedPreferencesUtil.getInstance().getString("dbt_login_token", "");
        account.serverLoginClearInfoStatic();
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", token);
        assertEquals(2, account.serverLoginState());

        account.serverLoginApp();
        assertEquals(1, await("serverLoginResultCallBack").get("type").getAsInt());
        assertEquals(1, account.serverLoginState());
        assertTrue(account.serverLoginGetUserInfo(true).contains(userId));
        assertNotEquals(token, SharedPreferencesUtil.getInstance().getString("dbt_login_token", ""));
    }

    @Test
    public void wrongTokenFails() throws Exception {
        account.serverNoUiLoginApp("2", "", "not-a-token");
        JsonObject result = await("serverNoUiLoginCallBack");
        assertEquals("2", result.get("state").getAsString());
        assertEquals("1002", result.get("serverCode").getAsString());
        assertEquals(0, account.serverLoginState());
    }

    @Test
    public void logoutAndDeletionReportToTheGame() throws Exception {
        String userId = guestLogin();
        account.serverLoginExit();
        await("serverNoUiLoginAccountExitCallBack");
        assertEquals(0, account.serverLoginState());

        assertEquals(userId, guestLogin());
        account.doAccountLoginOff();
        await("serverLoginUserOverCallBack");
        assertEquals(0, account.serverLoginState());
        // The deleted guest account is gone: this device's guest is a new user.
        assertNotEquals(userId, guestLogin());
    }

    @Test
    public void uploadedDocumentIsFetchedBack() throws Exception {
        guestLogin();
        account.serverLoginUploadData("save", "{\"level\":3}");
        JsonObject upload = await("serverLoginUploadDataCallBack");
        assertEquals(1, upload.get("code").getAsInt());
        account.serverLoginGetData("save");
        JsonObject data = await("serverLoginGetDataCallBack");
        assertEquals(1, data.get("code").getAsInt());
        assertEquals("{\"level\":3}", data.get("value").getAsString());
    }

    @Test
    public void tokenUsedOnAnotherDeviceTriggersOffline() throws Exception {
        guestLogin();
        String token = SharedPreferencesUtil.getInstance().getString("dbt_login_token", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(backend.url() + "/account/v3/login").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("type=2&deviceId=other&token=" + token).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());

        account.serverLoginGetData("save");
        await("serverNoUiLoginTokenInvalidCallBack");
        assertEquals(0, account.serverLoginState());
    }
}
